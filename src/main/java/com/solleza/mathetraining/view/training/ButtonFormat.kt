/*
 * Gives a view a 2-unit margin and a rounded background that uses the pressed color while pressed
 * and the bright background color otherwise.
 */
package com.solleza.mathetraining.view.training

import com.solleza.framework.view.builders.ViewBuilder
import com.solleza.mathe.mathetraining.R

class ButtonFormat : ViewBuilder.Editor
{
    override fun edit(target: ViewBuilder)
    {
        target.setMargins(2)

        target.setBackgroundStateList {

            addStatePressedGradient {
                setCornerRadius(5)
                setColorId(R.color.ButtonPressed)
            }

            // Added after the pressed entry because a state list uses the first matching entry,
            // and a wildcard matches every state.
            addStateWildcardGradient {
                setCornerRadius(5)
                setColorId(R.color.BrightBackground)
            }
        }
    }
}
