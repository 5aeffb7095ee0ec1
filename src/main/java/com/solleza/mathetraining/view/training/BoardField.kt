/*
 * Abstract builder for one board cell that shows a character's text centered in a frame 20 units
 * high. Hidden characters get a wider, padded frame, show their solution instead of their content,
 * receive the board-button id and are passed to the subclass's createButton to be made
 * interactive. setupBackground maps the character's current state to a text and background color
 * and is open for subclasses to change.
 */
package com.solleza.mathetraining.view.training

import com.solleza.framework.events.Observable
import com.solleza.framework.utils.Resources
import com.solleza.framework.view.builders.GradientDrawableBuilder
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.TextViewBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.core.Character
import com.solleza.mathetraining.core.Character.State

abstract class BoardField(val character : Character) : LinearLayoutBuilder.Editor
{
    // Observable, so the receiver in edit re-renders the text whenever a new value is set; the
    // starting value is chosen once from the hidden flag.
    val label = Observable(if (character.hidden) character.solution else character.content)

    override fun edit(target: LinearLayoutBuilder)
    {
        target.addFrameLayout {

            setWidthUx(if (character.hidden) 13 else 10)
            setHeightUx(20)
            setPaddingUx(if (character.hidden) 1 else 0, 2)



            addTextView {

                setSizeMatchParent()
                setGravityCenter()
                setTextSizeUx(11)
                setIncludeFontPadding(false)
                setPaddingUx(0, 0, 0, 2)
                setFontId(R.font.nunito_bold)
                setTextColorId(R.color.White)

                // When the check matches, the whole text is replaced by the symbol string, not
                // just the letter.
                addReceiver(label) {
                    // 'R' stands for the remainder of a division and gets its own symbol
                    if (label.contains('R'))
                        setText(Resources.getString(R.string.DivisionWithRestSymbol))
                    else
                        setText(it.toString())
                }

                if (character.hidden) {
                    setId(R.id.TrainingBoardButton)

                    // Called last, after the id and text styling are set, so the subclass can
                    // override anything configured above.
                    createButton(this)
                }
            }
        }
    }

    abstract fun createButton(target: TextViewBuilder)

    open fun setupBackground(text: TextViewBuilder, gradient: GradientDrawableBuilder)
    {
        when(character.state.get())
        {
            State.NONE ->
            {
                text.setTextColorId(R.color.White)
                gradient.setColorId(R.color.Transparent)
            }
            State.SOLVED ->
            {
                text.setTextColorId(R.color.White)
                gradient.setColorId(R.color.SolvedTrue)
            }
            State.FAILED ->
            {
                text.setTextColorId(R.color.White)
                gradient.setColorId(R.color.SolvedFalse)
            }
            State.VIEWED ->
            {
                text.setTextColorId(R.color.White)
                gradient.setColorId(R.color.NumberSolutionViewed)
            }
            // HELPED sets nothing, so the text and background keep whatever colors they already
            // had.
            State.HELPED -> {}
        }
    }
}
