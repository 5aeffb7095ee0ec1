/*
 * Resolves color, integer, boolean, font and string resources by id through the framework-wide
 * context, so callers need no context of their own.
 */
package com.solleza.framework.utils

import android.graphics.Typeface

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.solleza.framework.Framework

object Resources {
    fun getColor(id: Int): Int {
        return ContextCompat.getColor(Framework.context, id)
    }
    fun getInteger(id: Int): Int {
        return Framework.context.resources.getInteger(id)
    }
    fun getBoolean(id: Int): Boolean {
        return Framework.context.resources.getBoolean(id)
    }
    fun getFont(id: Int): Typeface {
        val font = ResourcesCompat.getFont(Framework.context, id)
        // The !! makes a null font result throw an exception instead of returning a nullable
        // Typeface.
        return font!!
    }
    fun getString(id: Int): String {
        return Framework.context.getString(id)
    }
}
