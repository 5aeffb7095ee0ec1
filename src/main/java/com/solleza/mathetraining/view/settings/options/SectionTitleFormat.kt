/*
 * Applies the section title style to a text view: size 22, margin 2, padding 5 and the
 * BrightBackground color.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.view.builders.TextViewBuilder
import com.solleza.mathe.mathetraining.R

internal class SectionTitleFormat : TextViewBuilder.Editor {
    override fun edit(target: TextViewBuilder) = with(target) {
        setTextSize(22)
        setMargins(2)
        setPadding(5)
        setTextColorId(R.color.BrightBackground)
    }
}
