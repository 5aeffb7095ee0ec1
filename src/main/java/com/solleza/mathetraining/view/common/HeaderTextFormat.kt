/*
 * Styles header text as bold, white, sans-serif text, centered in a view that fills its parent's
 * height. The text size is 6 Ux units, and the margins are given as 20 and 0 Ux units.
 */
package com.solleza.mathetraining.view.common

import com.solleza.framework.view.builders.TextViewBuilder
import com.solleza.mathe.mathetraining.R

class HeaderTextFormat : TextViewBuilder.Editor
{
    override fun edit(target: TextViewBuilder)
    {
        target.setHeightMatchParent()
        target.setGravityCenter()
        target.setTypeFaceSansSerifBold()
        target.setTextSizeUx(6)
        target.setMarginsUx(20, 0)
        target.setTextColorId(R.color.White)
    }
}
