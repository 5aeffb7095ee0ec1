package com.solleza.framework.utils

import com.solleza.framework.events.IntObservable

/**
 * Starts from the value stored under key and stores every change there.
 */
open class IntOption(val key: String, default: Int): IntObservable(Preferences.getInt(key, default))
{
    override fun onChanged()
    {
        Preferences.setInt(key, value)
    }
}
