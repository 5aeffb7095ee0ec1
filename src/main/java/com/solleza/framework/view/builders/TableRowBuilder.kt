/*
 * Builds a TableRow with a ViewGroupBuilder's child adders; add passes it to an Editor.
 */
package com.solleza.framework.view.builders

import android.widget.TableRow

import com.solleza.framework.events.ReceiverList

class TableRowBuilder(override val view: TableRow, receivers: ReceiverList) : ViewGroupBuilder(view, receivers) {

    fun add(editor: Editor) = editor.edit(this)

    interface Editor : ViewEditor<TableRowBuilder>
}
