/*
 * Renders one option as a clickable text view formatted from that option; clicks go to the group's
 * switch, which decides whether the option changes.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.BooleanOption
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.mathe.mathetraining.R

class OptionView(val group: OptionGroup, val option: BooleanOption, val label: String): LinearLayoutBuilder.Editor {

  override fun edit(target: LinearLayoutBuilder) {
    target.addTextView {
      add(TextButtonFormat(option))
      setText(label)
      setOnClickListener { group.switch(option) }
      // The id depends only on the group, so every button of one group shares the same id.
      setId(when(group) {
        Addition -> R.id.OptionAdditionVariant
        Subtraction -> R.id.OptionSubtractionVariant
        Multiplication -> R.id.OptionMultiplicationVariant
        Division -> R.id.OptionDivisionVariant
        else -> R.id.Default
      })
    }
  }
}
