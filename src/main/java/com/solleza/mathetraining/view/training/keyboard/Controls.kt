/*
 * Builds the digit keyboard for the training screen as five columns of two keys each, plus a help
 * key when the Helping setting is on. Digit taps are published through the shared pressed
 * notifier. A help request spends one unit of helpCount and switches helpMode on. Key backgrounds
 * listen to helpMode, so entering help mode highlights the keys in the selected character's
 * column, and any digit tap turns help mode off again.
 */
package com.solleza.mathetraining.view.training.keyboard

import com.solleza.framework.events.Notifier
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.settings.options.Helping
import com.solleza.mathetraining.view.training.ButtonFormat
import com.solleza.mathetraining.view.training.ControlsFragment
import com.solleza.mathetraining.view.training.ForwardFragment
import com.solleza.mathetraining.view.training.TrainingFragment.Companion.helpCount
import com.solleza.mathetraining.view.training.TrainingFragment.Companion.helpMode
import com.solleza.mathetraining.view.training.keyboard.KeyboardModeBoard.Companion.selection

class Controls : ControlsFragment() {

    override fun edit(target: ViewSwitcherBuilder) {
        // The slide-from-right animation is set only when the view being replaced is a
        // ForwardFragment; otherwise no animation is chosen here.
        if (target.current is ForwardFragment) {
            target.setAnimationFromRight()
        }
        target.addFrameLayout {
            setSizeMatchParent()
            addLinearLayout {
                setOrientationHorizontal()

                createNumberColumn(this, '1', '6')
                createNumberColumn(this, '2', '7')
                createNumberColumn(this, '3', '8')
                createNumberColumn(this, '4', '9')
                createNumberColumn(this, '5', '0')

                createHelpButton(this)

                // Posting R.drawable.actionhelp on action spends help just as the help key does,
                // but this path does not check helpMode first, so repeated posts keep spending
                // units while help mode is already on.
                addReceiver(action) {
                    when (it) {
                        R.drawable.actionhelp -> {
                            if (helpCount.get() > 0) {
                                helpCount.increase(-1)
                                helpMode.set(true)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * label1 goes on top and label2 below it, and the column weight of 1 lets the columns split
     * the row width equally.
     */
    fun createNumberColumn(target: LinearLayoutBuilder, label1: Char, label2: Char) {
        target.addLinearLayout {
            setOrientationVertical()
            setHeightMatchParent()
            setWidth(10)
            setLayoutWeight(1)

            createNumberButton(this, label1)
            createNumberButton(this, label2)
        }
    }

    private fun createNumberButton(target: LinearLayoutBuilder, label: Char) {
        target.addTextView {
            setId(R.id.KeyboardButton)
            add(ButtonFormat())
            setTextColorId(R.color.DarkForeground)
            setFontId(R.font.nunito_bold)
            setIncludeFontPadding(false)
            setPaddingUx(0, 0, 0, 2)
            setTextSizeUx(8)
            setGravityCenter()
            setLayoutWeight(1)
            setText(label.toString())

            // Leaving help mode on every digit tap limits a help request to a single answer key.
            setOnClickListener {
                pressed.push(label)
                helpMode.set(false)
            }

            setBackgroundStateList {
                addStatePressedGradient {
                    setCornerRadius(5)
                    // The receiver reapplies the color whenever helpMode changes, not only once at
                    // build time.
                    addReceiver(helpMode) {
                        setColorId(R.color.ButtonPressed)
                    }
                }
                addStateWildcardGradient {
                    setCornerRadius(5)
                    addReceiver(helpMode) {
                        // The wildcard background is recomputed on each helpMode change, so the
                        // highlight follows whatever the selection is at that moment.
                        setColorId(getBackground(label))
                    }
                }
            }
        }
    }

    // In help mode, highlights the key sharing a column with the selected character
    private fun getBackground(label: Char): Int {
        if (helpMode.get()) {
            for (list in listOf(
                    listOf('1', '6'),
                    listOf('2', '7'),
                    listOf('3', '8'),
                    listOf('4', '9'),
                    listOf('5', '0')
            )) {
                // For example, if the selected content is '7', the pair ['2','7'] matches, so keys
                // 2 and 7 get ButtonPressed and every other key falls through to BrightBackground.
                if (list.contains(selection.get().content) and (label in list)) return R.color.ButtonPressed
            }
        }
        return R.color.BrightBackground
    }

    private fun createHelpButton(target: LinearLayoutBuilder) {
        // The setting is read only while the layout is built, and without it the row holds just
        // the five digit columns.
        if (!Helping.get()) return
        target.addFrameLayout {
            add(ButtonFormat())
            setHeightMatchParent()
            setWidth(10)
            setLayoutWeight(1)

            addImageView {
                setAdjustViewBounds()
                setSizeMatchParent()
                setDrawableId(R.drawable.actionhelp)
            }

            addRelativeLayout {
                setSizeMatchParent()
                setGravityBottomRight()

                addTextView {
                    setTextSizeUx(6)
                    setMargins(5)
                    setFontId(R.font.nunito_bold)
                    setTextColorId(R.color.DarkForeground)
                    addReceiver(helpCount) {
                        setText(it.toString())
                    }
                }
            }

            setOnClickListener {
                // This check stops a second unit from being spent while help is active, and this
                // path never drives helpCount below zero.
                if (!helpMode.get() && helpCount.get() > 0) {
                    helpCount.increase(-1)
                    helpMode.set(true)
                }
            }
        }
    }

    /**
     * These notifiers belong to the companion object, so every Controls instance and every outside
     * listener shares the same two streams.
     */
    companion object {
        val pressed = Notifier<Char>()
        val action = Notifier<Int>()
    }

}
