/*
 * Runs a background action on a new thread, then a foreground action on the main thread;
 * onForeground chains, and exec starts both.
 */
package com.solleza.framework.utils

import android.os.Handler
import android.os.Looper

class ThreadSwitch(val background: () -> Unit) {
    /**
     * The default is a no-op, so exec alone runs only the background work.
     */
    var foreground: () -> Unit = {}

    fun onForeground(action: () -> Unit): ThreadSwitch {
        foreground = action
        return this
    }

    fun exec() {
        Thread {
            background()
            Handler(Looper.getMainLooper()).post(Runnable {
                foreground()
            })
        }.start()
    }
}
