/*
 * Builds a settings row for one BooleanOption: a bordered image that shows the check or blank
 * drawable according to the option's value, followed by a bold label read from a string resource.
 * A click anywhere on the row, not only on the image, calls handleClick, which subclasses can
 * override to change how the option is toggled.
 */
package com.solleza.mathetraining.view.settings.options

import com.solleza.framework.utils.BooleanOption
import com.solleza.framework.utils.Resources
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.mathe.mathetraining.R

open class BooleanCheckbox(val option: BooleanOption, val label: Int)
    : LinearLayoutBuilder.Editor
{
    override fun edit(target: LinearLayoutBuilder) { target
        .addLinearLayout {
            setOrientationHorizontal()
            setMarginTop(5)
            setGravityTop()
            addImageView {
                setSize(30)
                setMargins(2)
                // The receiver reacts to the option's value, so the image shows the option's state
                // rather than the click itself.
                addReceiver(option) {
                    if (it)
                        setDrawableId(R.drawable.check)
                    else
                        setDrawableId(R.drawable.blank)
                }
                setBackgroundGradient {
                    setCornerRadius(5)
                    setStrokeId(1, R.color.BrightForeground)
                }
            }
            addTextView {
                setMargins(5, 2)
                setTextColorId(R.color.BrightForeground)
                setTextSize(20)
                setTypeFaceSansSerifBold()
                setText(Resources.getString(label))
            }
            addSpacer()
            setOnClickListener { handleClick() }
        }
    }

    open fun handleClick() { option.switch() }
}
