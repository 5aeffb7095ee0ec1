/*
 * Builds a clickable settings row: a pointing-finger glyph and a bold label from a string
 * resource, both in DarkBlueGrey, followed by a spacer. The row's background has one rounded
 * gradient for the pressed state and one for every other state. The row gets the given view id,
 * and a click runs action.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.Resources
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.mathe.mathetraining.R

class FunctionLink (val text: Int, val id: Int, val action: () -> Unit)
    : LinearLayoutBuilder.Editor
{
    override fun edit(target: LinearLayoutBuilder) { target
        .addLinearLayout {
            this.setOrientationHorizontal()
            setMargins(2, 10, 2, 2)
            setGravityTop()
            addTextView {
                setSizeWrapContent()
                setTextSize(20)
                setTextColorId(R.color.DarkBlueGrey)
                setTypeFaceSansSerifBold()
                setPadding(7, 5)
                setText("\u261E") // finger pointing right
            }
            addTextView {
                setSizeWrapContent()
                setTextSize(20)
                setTextColorId(R.color.DarkBlueGrey)
                setMarginRight(10)
                setTypeFaceSansSerifBold()
                setPadding(7, 5)
                setText(Resources.getString(text))
            }
            addSpacer()
            // A pressed row shows ButtonPressed; the wildcard entry covers every other state with
            // BrightBackground.
            setBackgroundStateList {
                addStatePressedGradient {
                    setCornerRadius(5)
                    setColorId(R.color.ButtonPressed)
                }
                addStateWildcardGradient {
                    setCornerRadius(5)
                    setColorId(R.color.BrightBackground)
                }
            }
            // text is a string resource id, while id becomes the row's own view id.
            setId(id)
            setOnClickListener(action)
        }
    }
}
