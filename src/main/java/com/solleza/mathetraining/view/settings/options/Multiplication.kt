/*
 * Defines the multiplication options as named BooleanOption values, all on by default except
 * row1x. A click on any of them is passed to switchOneMinimum together with the members list.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.BooleanOption

/**
 * Exercise settings for the multiplication
 */
object Multiplication : OptionGroup() {
    val row0 = BooleanOption("MultiplicationRow0", true)
    val row1 = BooleanOption("MultiplicationRow1", true)
    val row2 = BooleanOption("MultiplicationRow2", true)
    val row3 = BooleanOption("MultiplicationRow3", true)
    val row4 = BooleanOption("MultiplicationRow4", true)
    val row5 = BooleanOption("MultiplicationRow5", true)
    val row6 = BooleanOption("MultiplicationRow6", true)
    val row7 = BooleanOption("MultiplicationRow7", true)
    val row8 = BooleanOption("MultiplicationRow8", true)
    val row9 = BooleanOption("MultiplicationRow9", true)
    val row10 = BooleanOption("MultiplicationRow10", true)
    val row1x = BooleanOption("MultiplicationRow1x", false)

    /**
     * Holds twelve entries, one more than Division, because row0 is included here; every option of
     * this object is a member.
     */
    val members = listOf(row0, row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row1x)

    override fun switch(option: BooleanOption) { switchOneMinimum(option, members) }
}
