/*
 * Wraps SharedPreferences reads and writes. Each call opens the file by name through the framework
 * context in private mode. The overloads that take no file name all use the file named prefs.
 */
package com.solleza.framework.utils

import android.content.Context
import android.content.SharedPreferences

import com.solleza.framework.Framework

object Preferences {
    fun get(): SharedPreferences= get("prefs")
    fun get(name: String): SharedPreferences = Framework.context.getSharedPreferences(name, Context.MODE_PRIVATE)
    fun getEditor(): SharedPreferences.Editor = get().edit()
    /**
     * Appending an empty string turns the platform's nullable result into a non-nullable Kotlin
     * String.
     */
    fun getString(name: String, defaultValue: String): String = get().getString(name, defaultValue) + ""
    fun setString(name: String, value: String) {
        Logger.debug(this, "$name setString:" + value)
        // commit writes synchronously, so this setter and the ones below block until the value is
        // stored.
        getEditor().putString(name, value).commit()
    }
    fun getBoolean(name: String, defaultValue: Boolean): Boolean = get().getBoolean(name, defaultValue)
    fun setBoolean(name: String, value: Boolean) {
        getEditor().putBoolean(name, value).commit()
    }
    fun getInt(name: String, defaultValue: Int): Int = get().getInt(name, defaultValue)
    fun setInt(name: String, value: Int) {
        getEditor().putInt(name, value).commit()
    }
    fun getLong(name: String, defaultValue: Long): Long = get().getLong(name, defaultValue)
    fun setLong(name: String, value: Long) {
        getEditor().putLong(name, value).commit()
    }
}
