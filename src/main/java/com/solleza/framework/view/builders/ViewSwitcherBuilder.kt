/*
 * Builds the content of a ViewSwitcher. Each addFrameLayout call creates a fresh FrameLayout,
 * fills it through a FrameLayoutBuilder that registers into childReceivers, and switches to it,
 * keeping at most two children. add() passes this builder to an Editor and skips the call when
 * that editor is already current. Animations are cleared before edit, so any transition set during
 * edit applies to the next switch. childReceivers is registered into the inherited receivers once,
 * when the builder is constructed, and is emptied on every switch.
 */
package com.solleza.framework.view.builders

import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ViewSwitcher

import com.solleza.framework.events.ReceiverList
import com.solleza.framework.utils.Logger
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.common.EmptyView

class ViewSwitcherBuilder(override val view: ViewSwitcher, rootReceivers: ReceiverList) : ViewBuilder(view, rootReceivers) {
    /**
     * Created once and added to the inherited receivers; addFrameLayout only clears it, so this
     * registration stays in place across switches.
     */
    val childReceivers: ReceiverList = createChildReceivers()
    /**
     * Starts as an EmptyView, so the first add of any other editor goes ahead.
     */
    var current: Editor = EmptyView()

    fun createChildReceivers(): ReceiverList {
        val result = ReceiverList()
        receivers.add(result)
        return result
    }

    fun add(target: Editor) {
        Logger.info("kolog", "add: " + target)
        // Compares with equals, so re-adding the same editor rebuilds nothing and plays no
        // transition.
        if (current == target) {
            return
        }
        setAnimationNone()
        target.edit(this)
        current = target
    }

    fun addFrameLayout(action: FrameLayoutBuilder.(FrameLayoutBuilder) -> Unit) {
        // Drops receivers that the previous layout's builder registered before the new builder
        // adds its own.
        childReceivers.clear()
        // Example: children [A, B] with B shown; A is removed, giving [B]; C is added, giving [B,
        // C]; showNext then shows C.
        if (view.childCount > 1) {
            view.removeViewAt(0)
        }
        val layout = FrameLayout(view.context)
        view.addView(layout)
        FrameLayoutBuilder(layout, childReceivers).let { it.action(it) }
        if (view.childCount > -1) {
            view.showNext()
        }
        // the outgoing layout must not keep ids that collide with the new one
        if (view.childCount > 1) {
            // After showNext, index 0 holds the outgoing layout.
            resetIds(view.getChildAt(0))
        }
    }

    /**
     * Walks the whole subtree recursively, so every nested view also gets R.id.Default.
     */
    fun resetIds(target: View) {
        target.id = R.id.Default
        if (target is ViewGroup) {
            for (i in 0..target.childCount - 1) {
                resetIds(target.getChildAt(i))
            }
        }
    }

    fun setAnimationFromLeft() {
        // The incoming layout slides in from one width to the left while the outgoing one slides
        // out to the right, both over 500 ms.
        val width = screenWidth
        val inAnimation = TranslateAnimation(-width, 0f, 0f, 0f)
        inAnimation.duration = 500
        view.inAnimation = inAnimation
        val outAnimation = TranslateAnimation(0f, width, 0f, 0f)
        outAnimation.duration = 500
        view.outAnimation = outAnimation
    }

    fun setAnimationFromRight() {
        // Mirror of setAnimationFromLeft: the new layout enters from the right and the old one
        // leaves to the left.
        val width = screenWidth
        val inAnimation = TranslateAnimation(width, 0f, 0f, 0f)
        inAnimation.duration = 500
        view.inAnimation = inAnimation
        val outAnimation = TranslateAnimation(0f, -width, 0f, 0f)
        outAnimation.duration = 500
        view.outAnimation = outAnimation
    }

    fun setAnimationFade() {
        // Crossfade: the new layout fades in while the old one fades out, each over 500 ms.
        val inAnimation = AlphaAnimation(0f, 1f)
        inAnimation.duration = 500
        view.inAnimation = inAnimation
        val outAnimation = AlphaAnimation(1f, 0f)
        outAnimation.duration = 500
        view.outAnimation = outAnimation
    }

    fun setAnimationNone() {
        // With both animations set to null, the next switch happens instantly.
        view.inAnimation = null
        view.outAnimation = null
    }

    interface Editor : ViewEditor<ViewSwitcherBuilder>
}
