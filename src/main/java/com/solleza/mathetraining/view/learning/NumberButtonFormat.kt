/*
 * Styles a TextViewBuilder as a number button: weight 1 on a small base width shares the row's
 * width, the button fills the row's height, and its bright centred text autosizes.
 */
package com.solleza.mathetraining.view.learning

import com.solleza.framework.view.builders.TextViewBuilder
import com.solleza.mathe.mathetraining.R

class NumberButtonFormat : TextViewBuilder.Editor
{
    override fun edit(target: TextViewBuilder)
    {
        with (target) {
            setPadding(0,3,0,0)
            setWidth(10)
            setHeightMatchParent()
            setLayoutWeight(1)
            setFontId(R.font.nunito_bold)
            setGravityCenter()
            setTextAutosize()
            setTextColorId(R.color.BrightForeground)
        }
    }
}
