/*
 * Sets up a GradientDrawable for use as a background. The color property stores the fill and also
 * pushes it to the drawable at once. Corner radius and stroke width are converted from dp into
 * pixels through the metrics given at construction.
 */
package com.solleza.framework.view.builders

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.DisplayMetrics
import android.util.TypedValue

import com.solleza.framework.utils.Resources

/**
 * Sizes are dp.
 */
class GradientDrawableBuilder(val drawable: GradientDrawable, private val metrics: DisplayMetrics) {

    var color: Int = Color.TRANSPARENT
        set(value) {
            field = value
            drawable.setColor(value)
        }

    private fun dp(value: Int) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), metrics)

    fun setColorId(id: Int) {
        color = Resources.getColor(id)
    }

    fun setCornerRadius(value: Int) {
        drawable.cornerRadius = dp(value)
    }

    fun setStrokeId(width: Int, colorId: Int) = drawable.setStroke(dp(width).toInt(), Resources.getColor(colorId))
}
