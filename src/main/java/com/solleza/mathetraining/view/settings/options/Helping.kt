package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.BooleanOption

/**
 * Setting for helping while exercising
 */
object Helping : BooleanOption("helping", true)
