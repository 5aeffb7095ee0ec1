/*
 * Binds an action to one Notifier: register and release add it to or drop it from that parent, and
 * receive runs the action directly or posts it to the main looper.
 */
package com.solleza.framework.events

import android.os.Handler
import android.os.Looper
import android.view.View
import com.solleza.framework.utils.Logger

class Receiver<T>(val view: View, val parent: Notifier<T>, val action: (T) -> Unit): ReceiverBase
{
    override fun register()
    {
        Logger.info(this, "register: "+this)
        parent.register(this)
    }


    override fun release()
    {
        Logger.info(this, "release: "+this)
        parent.release(this)
    }


    fun receive(arg: T)
    {
        Logger.info(this, "invoke: "+arg)

        if(runInForeground)
        {
            // dispatch the action onto the main thread
            Handler(Looper.getMainLooper()).post {
                action(arg)
            }
        }
        else
        {
            action(arg)
        }
    }


    // Off by default, so the action runs on the pushing thread while the notifier's lock is held.
    var runInForeground: Boolean = false

}
