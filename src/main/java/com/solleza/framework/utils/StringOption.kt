package com.solleza.framework.utils

import com.solleza.framework.events.Observable

/**
 * Starts from the value stored under key and stores every change there.
 */
open class StringOption(val key: String, default: String): Observable<String>(Preferences.getString(key, default))
{
    override fun onChanged()
    {
        Preferences.setString(key, value)
    }
}
