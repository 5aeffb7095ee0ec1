/*
 * A checkbox whose click goes through its OptionGroup's switch instead of flipping the option
 * directly.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.BooleanOption

open class BooleanCheckboxGroup(option: BooleanOption, val group: OptionGroup, label: Int)
    : BooleanCheckbox(option, label)
{
    override fun handleClick() { group.switch(option) }
}
