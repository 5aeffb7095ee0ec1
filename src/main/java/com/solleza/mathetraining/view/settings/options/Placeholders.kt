/*
 * Declares a boolean option keyed "SwitchQuest" that defaults to false; changedIndicator()
 * includes its value.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.BooleanOption

internal object Placeholders : BooleanOption("SwitchQuest", false)
