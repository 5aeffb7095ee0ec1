/*
 * Defines the division options as named BooleanOption values with their defaults. A click on any
 * of them is passed to switchOneMinimum together with the members list.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.BooleanOption

/**
 * Individual settings for the division
 */
object Division : OptionGroup() {
    val withRest = BooleanOption("DivisionWithRest", false)
    val row1 = BooleanOption("DivisionRow1", true)
    val row2 = BooleanOption("DivisionRow2", true)
    val row3 = BooleanOption("DivisionRow3", true)
    val row4 = BooleanOption("DivisionRow4", true)
    val row5 = BooleanOption("DivisionRow5", true)
    val row6 = BooleanOption("DivisionRow6", true)
    val row7 = BooleanOption("DivisionRow7", true)
    val row8 = BooleanOption("DivisionRow8", true)
    val row9 = BooleanOption("DivisionRow9", true)
    val row10 = BooleanOption("DivisionRow10", true)
    val row1x = BooleanOption("DivisionRow1x", false)

    /**
     * Holds eleven row options; withRest is not in this list, so switchOneMinimum never sees it.
     */
    val members = listOf(row1, row2, row3, row4, row5, row6, row7, row8, row9, row10, row1x)

    override fun switch(option: BooleanOption) { switchOneMinimum(option, members) }
}
