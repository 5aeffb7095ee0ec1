/*
 * Builds a RelativeLayout. Its setGravity aligns the layout's children rather than the layout
 * itself, and add passes this builder to an Editor.
 */
package com.solleza.framework.view.builders

import android.widget.RelativeLayout

import com.solleza.framework.events.ReceiverList

class RelativeLayoutBuilder(override val view: RelativeLayout, receivers: ReceiverList) :
    ViewGroupBuilder(view, receivers) {

    fun add(editor: Editor) = editor.edit(this)

    override fun setGravity(value: Int) {
        view.gravity = value
    }

    interface Editor : ViewEditor<RelativeLayoutBuilder>
}
