/*
 * Builds a StateListDrawable from gradients. Each added state gets a new GradientDrawable, which
 * the action configures before the drawable is added under that state's set, so entries keep the
 * order of the calls.
 */
package com.solleza.framework.view.builders

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.DisplayMetrics
import android.util.StateSet

class StateListDrawableBuilder(val drawable: StateListDrawable, private val metrics: DisplayMetrics) {

    fun addStatePressedGradient(action: GradientDrawableBuilder.(GradientDrawableBuilder) -> Unit) =
        addStateGradient(intArrayOf(android.R.attr.state_pressed), action)

    fun addStateWildcardGradient(action: GradientDrawableBuilder.(GradientDrawableBuilder) -> Unit) =
        addStateGradient(StateSet.WILD_CARD, action)

    private fun addStateGradient(states: IntArray, action: GradientDrawableBuilder.(GradientDrawableBuilder) -> Unit) {
        val builder = GradientDrawableBuilder(GradientDrawable(), metrics)
        builder.action(builder)
        // Android picks the first entry that matches, so a wildcard added first would hide any
        // states added after it.
        drawable.addState(states, builder.drawable)
    }
}
