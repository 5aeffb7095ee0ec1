/*
 * Holds one app-wide Context, set by init, which must run before overrideLocale or any read of
 * context, plus a shared Random.
 */
package com.solleza.framework

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import java.util.Locale
import java.util.Random

class Framework {

    companion object
    {
        lateinit var context: Context

        fun init(app: Application)
        {
            context = app
        }

        fun overrideLocale(language: String)
        {
            val config = Configuration(context.resources.configuration)
            config.setLocale(Locale(language))

            // Later reads of context then resolve resources with the chosen language.
            context = context.createConfigurationContext(config)
        }

        var random = Random()
    }

}
