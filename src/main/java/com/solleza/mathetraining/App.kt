/*
 * Application entry point. It stores itself in a static instance for code that has no Context,
 * such as Database. It then installs a global crash handler, initializes the framework, applies
 * the saved locale and starts an update check, in that order.
 */
package com.solleza.mathetraining

import android.app.Application

import com.solleza.framework.Framework
import com.solleza.mathetraining.misc.UpdateManager
import com.solleza.mathetraining.view.common.MainExceptionHandler
import com.solleza.mathetraining.view.settings.locale.LocaleFragment

class App : Application() {
    companion object {
        lateinit var instance: Application
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        Thread.setDefaultUncaughtExceptionHandler(MainExceptionHandler())
        Framework.init(this)
        Framework.overrideLocale(LocaleFragment.code.get())
        UpdateManager.check()
    }
}
