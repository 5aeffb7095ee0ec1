/*
 * Stores the theme color as an int option whose default parses the first entry of options, a list
 * of hex color strings.
 */
package com.solleza.mathetraining.view.settings.options

import android.graphics.Color

import com.solleza.framework.utils.IntOption

object ThemeColor : IntOption(
    "ThemeColor",
    Color.parseColor("#192929")
) {
    val options = listOf(
        "#192929",
        "#291922",
        "#232919",
        "#333229",
        "#454329",
        "#452329",
        "#254329",
    )
}
