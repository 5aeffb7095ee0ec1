/*
 * Holds four boolean options, one per arithmetic operation, each defaulting to true. Every toggle
 * is routed through the group's switchOneMinimum, with all four options passed as members.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.BooleanOption

object Operations : OptionGroup() {
    val addition = BooleanOption("AdditionOn", true)
    val subtraction = BooleanOption("SubtractionOn", true)
    val multiplication = BooleanOption("MultiplicationOn", true)
    val division = BooleanOption("DivisionOn", true)

    val members = listOf(addition, subtraction, multiplication, division)

    override fun switch(option: BooleanOption) {
        Operations.switchOneMinimum(option, members)
    }
}
