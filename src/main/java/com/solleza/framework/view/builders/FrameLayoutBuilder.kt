/*
 * Builder for FrameLayout views that share a receiver list; add hands the builder to an Editor,
 * and create builds a standalone layout.
 */
package com.solleza.framework.view.builders

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.solleza.framework.events.ReceiverList

class FrameLayoutBuilder(override val view: FrameLayout, receivers: ReceiverList) :
    ViewGroupBuilder(view, receivers) {

    fun thisFrameLayout(): FrameLayoutBuilder = this

    fun add(editor: Editor) = editor.edit(this)

    interface Editor : ViewEditor<FrameLayoutBuilder>


    companion object {
        // Builds a new FrameLayout, applies the action, and returns the view rather than the
        // builder.
        inline fun create(context: Context, receivers: ReceiverList, action: FrameLayoutBuilder.() -> Unit): View =
            FrameLayoutBuilder(FrameLayout(context), receivers).apply(action).view
    }

}
