/*
 * Builds the operations part of the settings screen by appending views to a LinearLayoutBuilder: a
 * header, then one block per arithmetic operation. Each block holds an OperationSwitch, sometimes
 * a BooleanCheckbox, and a horizontally scrolling row of OptionView buttons. Every button passes
 * its operation's OptionGroup, so a click goes through that group's switch rather than toggling
 * the option directly.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.common.Header1
import com.solleza.mathetraining.view.common.Header2

class OperationsSection: LinearLayoutBuilder.Editor {

  override fun edit(target: LinearLayoutBuilder) {
    target.add(Header1(R.string.SettingsSectionOperations))
    target.addView(20)
    // The four blocks are appended in this order, which is the order they appear on screen from
    // top to bottom.
    createAdditionSection(target)
    createSubtractionSection(target)
    createMultiplicationSection(target)
    createDivisionSection(target)
  }

  private fun createAdditionSection(target: LinearLayoutBuilder) {
    target.add(OperationSwitch(Operations.addition, R.string.TextAddition, "+"))
    // The checkbox is bound to Addition.carryOver directly, so it toggles independently of the
    // range buttons below and is not passed through Addition's switch.
    target.add(BooleanCheckbox(Addition.carryOver, R.string.TextCarryOver))
    target.add(Header2(R.string.TextRange))
    target.addHorizontalScrollView {
      setMarginBottom(40)
      addLinearLayout{
        setOrientationHorizontal()
        // Labels are plain text; the range comes from the bound option, so label and option must
        // change together.
        add(OptionView(Addition, Addition.to10, "10"))
        add(OptionView(Addition, Addition.to20, "20"))
        add(OptionView(Addition, Addition.to30, "30"))
        add(OptionView(Addition, Addition.to50, "50"))
        add(OptionView(Addition, Addition.to100, "100"))
      }
    }
  }

  private fun createSubtractionSection(target: LinearLayoutBuilder) {
    // Same layout as addition, but every widget is bound to Subtraction and its options.
    target.add(OperationSwitch(Operations.subtraction, R.string.TextSubtraction, "-"))
    target.add(BooleanCheckbox(Subtraction.carryOver, R.string.TextCarryOver))
    target.add(Header2(R.string.TextRange))
    target.addHorizontalScrollView {
      setMarginBottom(40)
      addLinearLayout {
        setOrientationHorizontal()
        add(OptionView(Subtraction, Subtraction.to10, "10"))
        add(OptionView(Subtraction, Subtraction.to20, "20"))
        add(OptionView(Subtraction, Subtraction.to30, "30"))
        add(OptionView(Subtraction, Subtraction.to50, "50"))
        add(OptionView(Subtraction, Subtraction.to100, "100"))
      }
    }
  }

  private fun createMultiplicationSection(target: LinearLayoutBuilder) {
    target.add(OperationSwitch(Operations.multiplication, R.string.TextMultiplication, "·"))
    target.add(Header2(R.string.TextRow))
    // Unlike the other blocks this scroll view sets no bottom margin; the spacing is added by
    // addView(40) after the row-0 button instead.
    target.addHorizontalScrollView {
      addLinearLayout {
        setOrientationHorizontal()
        add(OptionView(Multiplication, Multiplication.row1, "1"))
        add(OptionView(Multiplication, Multiplication.row2, "2"))
        add(OptionView(Multiplication, Multiplication.row3, "3"))
        add(OptionView(Multiplication, Multiplication.row4, "4"))
        add(OptionView(Multiplication, Multiplication.row5, "5"))
        add(OptionView(Multiplication, Multiplication.row6, "6"))
        add(OptionView(Multiplication, Multiplication.row7, "7"))
        add(OptionView(Multiplication, Multiplication.row8, "8"))
        add(OptionView(Multiplication, Multiplication.row9, "9"))
        add(OptionView(Multiplication, Multiplication.row10, "10"))
        add(OptionView(Multiplication, Multiplication.row1x, ">10"))
      }
    }
    // Row 0 is added to the outer layout, outside the scrolling row, yet still belongs to the
    // Multiplication group.
    target.add(OptionView(Multiplication, Multiplication.row0, "0"))
    target.addView(40)
  }

  private fun createDivisionSection(target: LinearLayoutBuilder) {
    target.add(OperationSwitch(Operations.division, R.string.TextDivision, ":"))
    // Division offers a with-rest checkbox in place of carry-over, and, unlike multiplication, no
    // row-0 button.
    target.add(BooleanCheckbox(Division.withRest, R.string.DivisionWithRest))
    target.add(Header2(R.string.TextRow))
    target.addHorizontalScrollView {
      setMarginBottom(40)
      addLinearLayout {
        setOrientationHorizontal()
        add(OptionView(Division, Division.row1, "1"))
        add(OptionView(Division, Division.row2, "2"))
        add(OptionView(Division, Division.row3, "3"))
        add(OptionView(Division, Division.row4, "4"))
        add(OptionView(Division, Division.row5, "5"))
        add(OptionView(Division, Division.row6, "6"))
        add(OptionView(Division, Division.row7, "7"))
        add(OptionView(Division, Division.row8, "8"))
        add(OptionView(Division, Division.row9, "9"))
        add(OptionView(Division, Division.row10, "10"))
        add(OptionView(Division, Division.row1x,">10"))
      }
    }
  }
}
