/*
 * Builder for TableLayout: adds rows built through TableRowBuilder, sets column stretch and shrink
 * flags, and builds standalone tables through create.
 */
package com.solleza.framework.view.builders

import android.content.Context
import android.view.View
import android.widget.TableLayout
import android.widget.TableRow

import com.solleza.framework.events.ReceiverList

class TableLayoutBuilder(override val view: TableLayout, receivers: ReceiverList) :
    ViewGroupBuilder(view, receivers) {

    fun addRow(action: TableRowBuilder.(TableRowBuilder) -> Unit) {
        val row = TableRow(view.context)
        // The row joins the table before the action runs, so children are added to a row that is
        // already attached.
        view.addView(row)
        // The action gets the row builder both as receiver and as argument.
        TableRowBuilder(row, receivers).let { it.action(it) }
    }

    fun setColumnStretchable(column: Int, value: Boolean) {
        view.setColumnStretchable(column, value)
    }

    fun setColumnsStretchable(from: Int, to: Int, value: Boolean) {
        // The range is inclusive: from 0 to 2 sets columns 0, 1 and 2, and from greater than to
        // sets none.
        for (column in from..to) setColumnStretchable(column, value)
    }

    fun setColumnShrinkable(column: Int, value: Boolean) {
        view.setColumnShrinkable(column, value)
    }

    interface Editor : ViewEditor<TableLayoutBuilder>


    companion object {
        inline fun create(context: Context, receivers: ReceiverList, action: TableLayoutBuilder.() -> Unit): View =
            TableLayoutBuilder(TableLayout(context), receivers).apply(action).view
    }

}
