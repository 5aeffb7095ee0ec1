/*
 * Logs an uncaught throwable's description, then each of its stack frames as a separate info
 * entry.
 */
package com.solleza.mathetraining.view.common

import com.solleza.framework.utils.Logger

class MainExceptionHandler : Thread.UncaughtExceptionHandler
{
    override fun uncaughtException(thread: Thread, throwable: Throwable)
    {
        Logger.info(this, throwable.toString())
        for (element in throwable.stackTrace)
            Logger.info(this, element.toString())
    }
}
