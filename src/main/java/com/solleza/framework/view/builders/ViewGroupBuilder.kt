/*
 * Extends ViewBuilder with adders for child views of many kinds. Each adder makes the child view
 * with this view's context and wraps it in a builder that shares this tree's receiver list. It
 * then attaches the child and runs the block, so nested blocks build the tree from the top down.
 * Spacers, gaps and lines are plain Views set up through the same path.
 */
package com.solleza.framework.view.builders

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewSwitcher

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.ads.AdView
import com.solleza.framework.events.ReceiverList

/**
 * Adds children, each with the default layout params of this view's kind. A block gets the child's
 * builder both as receiver and as parameter.
 */
open class ViewGroupBuilder(override val view: ViewGroup, receivers: ReceiverList) : ViewBuilder(view, receivers) {

    /**
     * Adding first gives the child layout params from this parent, which the child's size and
     * margin setters cast and edit; run before attaching, they would find none.
     */
    private fun <B : ViewBuilder> addChild(builder: B, action: B.(B) -> Unit) {
        view.addView(builder.view)
        builder.action(builder)
    }

    fun addFrameLayout(action: FrameLayoutBuilder.(FrameLayoutBuilder) -> Unit) =
        addChild(FrameLayoutBuilder(FrameLayout(view.context), receivers), action)

    fun addLinearLayout(action: LinearLayoutBuilder.(LinearLayoutBuilder) -> Unit) =
        addChild(LinearLayoutBuilder(LinearLayout(view.context), receivers), action)

    fun addRelativeLayout(action: RelativeLayoutBuilder.(RelativeLayoutBuilder) -> Unit) =
        addChild(RelativeLayoutBuilder(RelativeLayout(view.context), receivers), action)

    fun addConstraintLayout(action: ConstraintLayoutBuilder.(ConstraintLayoutBuilder) -> Unit) =
        addChild(ConstraintLayoutBuilder(ConstraintLayout(view.context), receivers), action)

    fun addTextView(action: TextViewBuilder.(TextViewBuilder) -> Unit) =
        addChild(TextViewBuilder(TextView(view.context), receivers), action)

    fun addImageView(action: ImageViewBuilder.(ImageViewBuilder) -> Unit) =
        addChild(ImageViewBuilder(ImageView(view.context), receivers), action)

    fun addViewSwitcher(action: ViewSwitcherBuilder.(ViewSwitcherBuilder) -> Unit) =
        addChild(ViewSwitcherBuilder(ViewSwitcher(view.context), receivers), action)

    fun addVerticalScrollView(action: ScrollViewBuilder.(ScrollViewBuilder) -> Unit) =
        addChild(ScrollViewBuilder(ScrollView(view.context), receivers), action)

    /**
     * A HorizontalScrollView has no builder of its own, so it gets the general group builder.
     */
    fun addHorizontalScrollView(action: ViewGroupBuilder.(ViewGroupBuilder) -> Unit) =
        addChild(ViewGroupBuilder(HorizontalScrollView(view.context), receivers), action)

    fun addAdView(action: AdViewBuilder.(AdViewBuilder) -> Unit) =
        addChild(AdViewBuilder(AdView(view.context), receivers), action)

    fun addView(action: ViewBuilder.(ViewBuilder) -> Unit) =
        addChild(ViewBuilder(View(view.context), receivers), action)

    /**
     * An empty square of the given size in dp, as a gap.
     */
    fun addView(size: Int) = addView { setSize(size) }

    /**
     * Takes the free space along a linear layout, shared with other spacers.
     */
    fun addSpacer() = addView {
        // Zero in both directions, so along the layout's axis the weight alone sets the size, and
        // across it the spacer stays zero wide.
        setSize(0)
        setLayoutWeight(1)
    }

    fun addFiller() = addSpacer()

    /**
     * size is in dp, so 1 gives a rule one dp thick across the full width.
     */
    fun addHorizontalLine(size: Int, colorId: Int) = addView {
        setWidthMatchParent()
        setHeight(size)
        setBackgroundColorId(colorId)
    }

    /**
     * The vertical twin: size dp wide and the parent's full height.
     */
    fun addVerticalLine(size: Int, colorId: Int) = addView {
        setWidth(size)
        setHeightMatchParent()
        setBackgroundColorId(colorId)
    }
}
