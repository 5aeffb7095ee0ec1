package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.BooleanOption

/**
 * Source of input for at least number solution
 */
object InputMode : OptionGroup() {
    val keyboard = BooleanOption("InputKeyboard", true)
    val search = BooleanOption("InputSearch", false)

    /**
     * Both input sources are passed to switchOneMinimum together.
     */
    val members = listOf(keyboard, search)

    override fun switch(option: BooleanOption) { switchOneMinimum(option, members) }
}
