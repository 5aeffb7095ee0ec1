/*
 * Declares the addition settings as boolean options: five range limits and a carry-over flag.
 * switch hands the chosen option to switchOneMaximum together with members, which holds only the
 * range options.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.BooleanOption

object Addition : OptionGroup()
{
    val to10 = BooleanOption(
        "AdditionTo10",
        false
    )
    val to20 = BooleanOption(
        "AdditionTo20",
        false
    )
    val to30 = BooleanOption(
        "AdditionTo30",
        true
    )
    val to50 = BooleanOption(
        "AdditionTo50",
        false
    )
    val to100 = BooleanOption(
        "AdditionTo100",
        false
    )
    val carryOver = BooleanOption(
        "AdditionCarryOver",
        true
    )
    
    override fun switch(option: BooleanOption)
    {
        switchOneMaximum(option, members)
    }
    
    /**
     * carryOver is left out of members, so switching it never affects the ranges. members is
     * declared after the options it lists, so they are already initialized.
     */
    val members = listOf(
        to10,
        to20,
        to30,
        to50,
        to100
    )
}
