/*
 * Styles a TextViewBuilder as one centred line of white text in the nunito_bold font at size 18.
 */
package com.solleza.mathetraining.view.learning

import com.solleza.framework.view.builders.TextViewBuilder
import com.solleza.mathe.mathetraining.R

class ExerciseFormat : TextViewBuilder.Editor
{
    override fun edit(target: TextViewBuilder)
    {
        with (target) {
            setGravityCenter()
            setMaxLines(1)
            setTextColorId(R.color.White)
            setFontId(R.font.nunito_bold)
            setTextSize(18)
        }
    }
}
