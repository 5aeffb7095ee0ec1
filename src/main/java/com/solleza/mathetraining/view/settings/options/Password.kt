/*
 * Declares a string option keyed "SettingsPassword" with an empty default.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.StringOption

internal object Password : StringOption("SettingsPassword", "")
