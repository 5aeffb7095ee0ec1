/*
 * Styles a text view as a toggle button for one boolean option. It sets a fixed look and a rounded
 * gradient background. A receiver on the option repaints the fill and text color, so the button
 * follows the option's value.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.BooleanOption
import com.solleza.framework.view.builders.TextViewBuilder
import com.solleza.mathe.mathetraining.R

class TextButtonFormat(val option: BooleanOption) : TextViewBuilder.Editor {
    override fun edit(target: TextViewBuilder) {
        target.setSizeWrapContent()
        target.setTextSize(22)
        target.setTypeFaceSansSerifBold()
        target.setMargins(2)
        target.setPadding(7, 5)
        target.setBackgroundGradient {
            setCornerRadius(5)
            // Registered inside the gradient block so setStrokeId and setColorId act on the
            // gradient, while text color is set through target.
            target.addReceiver(option) {
                if (it) {
                    // On
                    setStrokeId(1, R.color.BrightForeground)
                    setColorId(R.color.BrightBackground)
                    target.setTextColorId(R.color.DarkForeground)
                } else {
                    // Off
                    setStrokeId(1, R.color.BrightForeground)
                    setColorId(R.color.OptionDisabledBackground)
                    target.setTextColorId(R.color.BrightForeground)
                }
            }
        }

    }
}
