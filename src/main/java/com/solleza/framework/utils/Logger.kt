package com.solleza.framework.utils

import android.util.Log

/**
 * A String sender is the tag itself; any other sender is tagged with its class name.
 */
object Logger
{
    fun info(sender: Any, text: String)
    {
        Log.i(tag(sender), text)
    }

    fun debug(sender: Any, text: String)
    {
        Log.d(tag(sender), text)
    }

    fun error(sender: Any, text: String)
    {
        Log.e(tag(sender), text)
    }

    private fun tag(sender: Any) = sender as? String ?: sender.javaClass.simpleName
}
