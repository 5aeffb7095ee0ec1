/*
 * Builds a LinearLayout with orientation setters, and an add that passes this builder to an
 * Editor.
 */
package com.solleza.framework.view.builders

import android.widget.LinearLayout

import com.solleza.framework.events.ReceiverList

class LinearLayoutBuilder(override val view: LinearLayout, receivers: ReceiverList) :
    ViewGroupBuilder(view, receivers) {

    fun add(editor: Editor) = editor.edit(this)

    /**
     * Set before adding children: a child's default size follows the orientation.
     */
    fun setOrientationVertical() {
        view.orientation = LinearLayout.VERTICAL
    }

    fun setOrientationHorizontal() {
        view.orientation = LinearLayout.HORIZONTAL
    }

    /**
     * Here gravity places the children inside the layout, not the layout within its parent.
     */
    override fun setGravity(value: Int) {
        view.gravity = value
    }

    interface Editor : ViewEditor<LinearLayoutBuilder>
}
