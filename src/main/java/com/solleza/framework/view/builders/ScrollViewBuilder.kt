/*
 * Builder for ScrollView: forwards the vertical scroll position to a callback, makes content fill
 * the viewport, and builds standalone scroll views through create.
 */
package com.solleza.framework.view.builders

import android.content.Context
import android.os.Build
import android.view.View
import android.widget.ScrollView

import com.solleza.framework.events.ReceiverList

class ScrollViewBuilder(override val view: ScrollView, receivers: ReceiverList) : ViewGroupBuilder(view, receivers) {

    fun setOnScrollYListener(action: (scrollY: Int) -> Unit) {
        // Scroll change listeners exist only from API 23, so on older devices no listener is set
        // and the action is never called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setOnScrollChangeListener({ v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                v?.let {
                    // Reads scrollY from the view itself; if the view is null, the action is
                    // skipped.
                    action(it.getScrollY())
                }
            })
        }
    }

    fun setFillViewPort() {
        // When the child is shorter than the scroll view, it is stretched to the scroll view's
        // height.
        view.isFillViewport = true
    }

    interface Editor : ViewEditor<ScrollViewBuilder>

    companion object {
        inline fun create(context: Context, receivers: ReceiverList, action: ScrollViewBuilder.() -> Unit): View =
            ScrollViewBuilder(ScrollView(context), receivers).apply(action).view
    }
}
