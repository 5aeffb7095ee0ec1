/*
 * Styles a header text view with bold sans-serif text of size 30 in the TextAccent color, with
 * margins of 2 and 5.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.view.builders.TextViewBuilder
import com.solleza.mathe.mathetraining.R

class HeaderFormat : TextViewBuilder.Editor {
    override fun edit(target: TextViewBuilder) {
        target.setMargins(2, 5)
        target.setTextSize(30)
        target.setTypeFaceSansSerifBold()
        target.setTextColorId(R.color.TextAccent)
    }

}
