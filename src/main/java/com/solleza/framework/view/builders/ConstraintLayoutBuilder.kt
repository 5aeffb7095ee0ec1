/*
 * Builds a ConstraintLayout with a ViewGroupBuilder's setters and child adders; add passes this
 * builder to an Editor, which edits the layout in place.
 */
package com.solleza.framework.view.builders

import androidx.constraintlayout.widget.ConstraintLayout

import com.solleza.framework.events.ReceiverList

class ConstraintLayoutBuilder(override val view: ConstraintLayout, receivers: ReceiverList) :
    ViewGroupBuilder(view, receivers) {

    fun add(editor: Editor) = editor.edit(this)

    interface Editor : ViewEditor<ConstraintLayoutBuilder>
}
