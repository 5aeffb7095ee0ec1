/*
 * Wraps one view together with the receiver list shared by the whole tree being built. Layout
 * setters edit the view's margin layout params in place and then request a layout, so they work
 * only once the view sits in a parent. dp converts through the display metrics and ux scales by
 * the screen width. Backgrounds go through the drawable builders, and subclasses share the
 * receivers and conversions while adding setters for their own view kinds.
 */
package com.solleza.framework.view.builders

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.solleza.framework.events.Notifier
import com.solleza.framework.events.Receiver
import com.solleza.framework.events.ReceiverList
import com.solleza.framework.utils.Resources

/**
 * Sets up one view. Plain sizes are dp, "Ux" sizes hundredths of the screen width and "PX" sizes
 * pixels; two-number forms are (horizontal, vertical), four-number forms (left, top, right, bottom).
 */
open class ViewBuilder(open val view: View, val receivers: ReceiverList) {

    /**
     * Lets a reusable piece edit any ViewBuilder; subclasses declare their own Editor types with
     * matching add overloads.
     */
    interface Editor : ViewEditor<ViewBuilder>

    fun add(editor: Editor) = editor.edit(this)

    /**
     * Width of the display in pixels, read from the view's resources on each access.
     */
    val screenWidth: Float
        get() = view.resources.displayMetrics.widthPixels.toFloat()

    /**
     * Height over width: a 1080 by 2400 screen gives about 2.22, so hasScreenRatioOver(2f) is true
     * there.
     */
    val screenRatio: Float
        get() = view.resources.displayMetrics.heightPixels / screenWidth

    fun hasScreenRatioOver(ratio: Float) = screenRatio > ratio

    /**
     * Rounded down to whole pixels: 3 dp at density 2.625 is 7.875, giving 7.
     */
    protected fun dp(value: Int) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), view.resources.displayMetrics).toInt()

    /**
     * Hundredths of the screen width, truncated: 7 on a 1080 px wide screen is 75.6, giving 75.
     */
    protected fun ux(value: Int) = (value * screenWidth / 100).toInt()

    /**
     * A child is added to its parent before its block runs, so it has the layout params of the
     * parent's kind.
     */
    private val layoutParams: ViewGroup.MarginLayoutParams
        get() = view.layoutParams as ViewGroup.MarginLayoutParams

    /**
     * The layout params are changed in place, which the view does not notice by itself, so
     * requestLayout is needed for the change to show.
     */
    private fun updateLayout(action: ViewGroup.MarginLayoutParams.() -> Unit) {
        layoutParams.action()
        view.requestLayout()
    }

    fun setId(id: Int) {
        view.id = id
    }

    /**
     * Each size setter changes only the dimensions it names and leaves the others as the parent's
     * defaults set them.
     */
    fun setWidth(value: Int) = updateLayout { width = dp(value) }
    fun setHeight(value: Int) = updateLayout { height = dp(value) }
    fun setSize(value: Int) = updateLayout { width = dp(value); height = dp(value) }
    fun setWidthUx(value: Int) = updateLayout { width = ux(value) }
    fun setHeightUx(value: Int) = updateLayout { height = ux(value) }
    fun setSizeUx(value: Int) = updateLayout { width = ux(value); height = ux(value) }
    /**
     * MATCH and WRAP are the negative marker constants of ViewGroup.LayoutParams, so they are
     * stored without conversion.
     */
    fun setWidthMatchParent() = updateLayout { width = MATCH }
    fun setHeightMatchParent() = updateLayout { height = MATCH }
    fun setSizeMatchParent() = updateLayout { width = MATCH; height = MATCH }
    fun setWidthWrapContent() = updateLayout { width = WRAP }
    fun setHeightWrapContent() = updateLayout { height = WRAP }
    fun setSizeWrapContent() = updateLayout { width = WRAP; height = WRAP }

    fun setMinimumHeight(value: Int) {
        view.minimumHeight = dp(value)
    }

    /**
     * Only LinearLayout params have a weight; under any other parent the call changes nothing but
     * still requests a layout.
     */
    fun setLayoutWeight(value: Int) = updateLayout { (this as? LinearLayout.LayoutParams)?.weight = value.toFloat() }

    fun setMargins(value: Int) = setMargins(value, value)
    /**
     * Two numbers expand to left and right from horizontal, and top and bottom from vertical: (4,
     * 8) gives 4, 8, 4, 8.
     */
    fun setMargins(horizontal: Int, vertical: Int) = setMargins(horizontal, vertical, horizontal, vertical)
    fun setMargins(left: Int, top: Int, right: Int, bottom: Int) =
        updateLayout { setMargins(dp(left), dp(top), dp(right), dp(bottom)) }
    fun setMarginsUx(horizontal: Int, vertical: Int) = setMarginsUx(horizontal, vertical, horizontal, vertical)
    fun setMarginsUx(left: Int, top: Int, right: Int, bottom: Int) =
        updateLayout { setMargins(ux(left), ux(top), ux(right), ux(bottom)) }
    fun setMarginTop(value: Int) = updateLayout { topMargin = dp(value) }
    fun setMarginBottom(value: Int) = updateLayout { bottomMargin = dp(value) }
    fun setMarginLeft(value: Int) = updateLayout { leftMargin = dp(value) }
    fun setMarginRight(value: Int) = updateLayout { rightMargin = dp(value) }

    fun setPadding(value: Int) = setPadding(value, value)
    fun setPadding(horizontal: Int, vertical: Int) = setPadding(horizontal, vertical, horizontal, vertical)
    /**
     * Every padding form ends in setPaddingPX; the dp and ux forms convert to pixels first.
     */
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) = setPaddingPX(dp(left), dp(top), dp(right), dp(bottom))
    fun setPaddingUx(horizontal: Int, vertical: Int) = setPaddingUx(horizontal, vertical, horizontal, vertical)
    fun setPaddingUx(left: Int, top: Int, right: Int, bottom: Int) = setPaddingPX(ux(left), ux(top), ux(right), ux(bottom))
    fun setPaddingPX(left: Int, top: Int, right: Int, bottom: Int) = view.setPadding(left, top, right, bottom)

    /**
     * Places the view within its parent; builders of views that lay out content override it.
     */
    open fun setGravity(value: Int) = updateLayout {
        // Only linear and frame layout params carry a gravity; for any other parent nothing is
        // set.
        when (this) {
            is LinearLayout.LayoutParams -> gravity = value
            is FrameLayout.LayoutParams -> gravity = value
        }
    }

    fun setGravityCenter() = setGravity(Gravity.CENTER)
    fun setGravityTop() = setGravity(Gravity.TOP)
    fun setGravityLeft() = setGravity(Gravity.LEFT)
    fun setGravityRight() = setGravity(Gravity.RIGHT)
    fun setGravityBottomRight() = setGravity(Gravity.BOTTOM or Gravity.RIGHT)

    /**
     * Throws ClassCastException unless the parent is a RelativeLayout.
     */
    fun setRelativeLayoutParams(action: RelativeLayout.LayoutParams.() -> Unit) =
        updateLayout { (this as RelativeLayout.LayoutParams).action() }

    /**
     * Handed out for direct editing; changes made through it are not followed by a layout request.
     */
    val constraintLayoutParams: ConstraintLayout.LayoutParams
        get() = view.layoutParams as ConstraintLayout.LayoutParams

    fun setVisible(value: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no space in the layout.
        view.visibility = if (value) View.VISIBLE else View.GONE
    }

    fun setVisibleTrue() = setVisible(true)
    fun setVisibleFalse() = setVisible(false)

    fun setBackgroundColor(color: Int) = view.setBackgroundColor(color)
    fun setBackgroundColorId(id: Int) = setBackgroundColor(Resources.getColor(id))

    /**
     * The drawable becomes the background before the action runs; the setters act on that same
     * drawable, so their changes still show.
     */
    fun setBackgroundGradient(action: GradientDrawableBuilder.(GradientDrawableBuilder) -> Unit) {
        val builder = GradientDrawableBuilder(GradientDrawable(), view.resources.displayMetrics)
        view.background = builder.drawable
        builder.action(builder)
    }

    /**
     * The first state added that matches wins, so the pressed state goes before the wildcard.
     */
    fun setBackgroundStateList(action: StateListDrawableBuilder.(StateListDrawableBuilder) -> Unit) {
        // Unlike setBackgroundGradient, the state list is filled completely before it becomes the
        // background.
        val builder = StateListDrawableBuilder(StateListDrawable(), view.resources.displayMetrics)
        builder.action(builder)
        view.background = builder.drawable
    }

    fun setOnClickListener(action: () -> Unit) = view.setOnClickListener { action() }

    /**
     * The default is only a value held here; no listener is put on the view until this property is
     * set.
     */
    var onTouchListener: (View?, MotionEvent?) -> Boolean = { _, _ -> false }
        set(value) {
            field = value
            // The view gets a wrapper around the given function, so setting the property again
            // replaces the listener.
            view.setOnTouchListener { v, event -> value(v, event) }
        }

    /**
     * The receiver is registered and released with this builder's list, and its action runs on the
     * main thread, since some notifiers are set from other threads.
     */
    fun <T> addReceiver(notifier: Notifier<T>, action: (T) -> Unit) {
        val receiver = Receiver(view, notifier, action)
        receiver.runInForeground = true
        receivers.add(receiver)
    }

    companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
        const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}
