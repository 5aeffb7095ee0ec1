/*
 * Styles a header image view to fill its parent's height with adjusted view bounds and five units
 * of padding. It also gives the view a pressed-state gradient background in the ButtonPressed
 * color.
 */
package com.solleza.mathetraining.view.common

import com.solleza.framework.view.builders.ImageViewBuilder
import com.solleza.mathe.mathetraining.R

class HeaderIconFormat : ImageViewBuilder.Editor
{
    override fun edit(target: ImageViewBuilder)
    {
        target.setHeightMatchParent()
        target.setAdjustViewBounds()
        target.setPadding(5)
        target.setBackgroundStateList()
        {
            addStatePressedGradient()
            {
                setColorId(R.color.ButtonPressed)
            }
        }
    }
}
