/*
 * Runs the background function on a new thread, then posts its result to the main looper, where
 * the foreground callback receives it.
 */
package com.solleza.framework.utils

import android.os.Handler
import android.os.Looper

class BackgroundTask<T>(val background: () -> T) {

    fun onFinished(foreground: (T) -> Unit) {
        Thread {
            val result = background()
            Handler(Looper.getMainLooper()).post({
                foreground(result)
            })
        }.start()
    }
}
