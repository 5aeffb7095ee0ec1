package com.solleza.framework.utils

import com.solleza.framework.events.BooleanObservable

/**
 * Starts from the value stored under key and stores every change there.
 */
open class BooleanOption(val key: String, default: Boolean): BooleanObservable(Preferences.getBoolean(key, default))
{
    override fun onChanged()
    {
        Preferences.setBoolean(key, value)
    }

    fun switch()
    {
        set(!get())
    }
}
