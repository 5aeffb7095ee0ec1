/*
 * Holds the stored boolean options for subtraction exercises and sends every toggle to
 * switchOneMaximum with the five range options as the group.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.BooleanOption

object Subtraction : OptionGroup() {
    val carryOver = BooleanOption("SubtractionCarryOver", true)
    val to10 = BooleanOption("SubtractionTo10", false)
    val to20 = BooleanOption("SubtractionTo20", false)
    val to30 = BooleanOption("SubtractionTo30", true)
    val to50 = BooleanOption("SubtractionTo50", false)
    val to100 = BooleanOption("SubtractionTo100", false)
    /**
     * carryOver is left out of this list, so it is never passed to switchOneMaximum as a group
     * member.
     */
    val members = listOf(to10, to20, to30, to50, to100)

    override fun switch(option: BooleanOption) {
        switchOneMaximum(option, members)
    }
}
