/*
 * Builds one tappable settings row for a single boolean option, with a label on the left and a
 * symbol on the right separated by a spacer. The two texts and the row background each register a
 * receiver on the option, so their colors follow its true or false value. A tap does not change
 * the view directly; it passes the option to Operations.switch, which decides the new state.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.BooleanOption
import com.solleza.framework.utils.Resources
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.mathe.mathetraining.R

class OperationSwitch(val option: BooleanOption, val label: Int, private val symbol: String) : LinearLayoutBuilder.Editor {
    override fun edit(target: LinearLayoutBuilder) {
        target.addLinearLayout {
            setOrientationHorizontal()
            setMargins(2, 0, 2, 2)
            addTextView {
                setSizeWrapContent()
                setTextSize(22)
                setTypeFaceSansSerifBold()
                setPadding(7, 5)
                // True gives the dark foreground and false the bright one, so the text contrasts
                // with the background fill chosen below.
                addReceiver(option) {
                    if (it) {
                        setTextColorId(R.color.DarkForeground)
                    } else {
                        setTextColorId(R.color.BrightForeground)
                    }
                }
                setText(Resources.getString(label))
            }
            addSpacer()
            addTextView {
                setSizeWrapContent()
                setTextSize(22)
                setTypeFaceSansSerifBold()
                setPadding(0, 5, 10, 5)
                setText(symbol)
                addReceiver(option) {
                    if (it) {
                        setTextColorId(R.color.DarkForeground)
                    } else {
                        setTextColorId(R.color.BrightForeground)
                    }
                }
            }
            setBackgroundGradient {
                setCornerRadius(5)
                // The receiver is registered on the outer layout through this@addLinearLayout.
                // Only the fill color depends on the value; the 1-wide bright stroke is the same
                // in both branches.
                this@addLinearLayout.addReceiver(option) {
                    if (it) {
                        setStrokeId(1, R.color.BrightForeground)
                        setColorId(R.color.BrightBackground)
                    } else {
                        setStrokeId(1, R.color.BrightForeground)
                        setColorId(R.color.OptionDisabledBackground)
                    }
                }
            }

            // The match compares against the four Operations fields, so any other option falls
            // back to R.id.Default, and two such rows would share that id.
            val viewId = when (option) {
                Operations.addition -> R.id.OptionAddition
                Operations.subtraction -> R.id.OptionSubtraction
                Operations.multiplication -> R.id.OptionMultiplication
                Operations.division -> R.id.OptionDivision
                else -> R.id.Default
            }
            setId(viewId)
            // The views are not recolored here; their colors come only from the receivers above.
            setOnClickListener {
                Operations.switch(option)
            }
        }
    }
}
