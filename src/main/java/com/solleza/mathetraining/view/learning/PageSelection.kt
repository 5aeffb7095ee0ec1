/*
 * Builds a centered horizontal row of two text buttons that switch the main view between the 1x1
 * and +/- learning pages. Each button compares the class of its page editor with that of content,
 * the page shown when the row was built. That comparison skips a needless switch and picks the
 * button's idle styling. A click passes the new editor to MainActivity.content.
 */
package com.solleza.mathetraining.view.learning

import com.solleza.framework.view.builders.FrameLayoutBuilder
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.learning.addsub.AddSubFragment
import com.solleza.mathetraining.view.learning.muldiv.MulDivFragment
import com.solleza.mathetraining.view.training.TrainingFragment

class PageSelection(val content:ViewSwitcherBuilder.Editor):FrameLayoutBuilder.Editor
{
    override fun edit(target: FrameLayoutBuilder)
    {
        target.addLinearLayout {
            setOrientationHorizontal()
            setGravityCenter()

            // Each button gets a fresh editor instance, so pages are told apart by class, not
            // identity.
            addText(this, "1x1", MulDivFragment())
            addText(this, "+/-", AddSubFragment())
        }
    }

    fun addText(target:LinearLayoutBuilder, value:String, selection:ViewSwitcherBuilder.Editor)
    {
        target.addTextView {
            setTextColorId(R.color.White)
            setMaxLines(1)
            setText(value)
            setTextSize(20)
            setMargins(3)
            setPadding(8,5)
            setTypeFaceSansSerifBold()

            setOnClickListener {
                // With content a MulDivFragment, tapping "1x1" leaves the view unchanged, while
                // tapping "+/-" switches it.
                if (content.javaClass != selection.javaClass)
                    MainActivity.content.set(selection)

                // Show the button in its selected look.
                this@addTextView.setBackgroundGradient {
                    setCornerRadius(5)
                    setStrokeId (1, R.color.BrightForeground)
                    setColorId( R.color.BrightBackground)
                    this@addTextView.setTextColorId(R.color.DarkForeground)
                }
            }

            setBackgroundStateList {
                addStatePressedGradient {
                    setCornerRadius(5)

                    // The pressed color is set inside a receiver on TrainingFragment.helpMode, so
                    // it comes from that callback rather than from building the list.
                    this@addTextView.addReceiver(TrainingFragment.helpMode) {
                        this@addStatePressedGradient.setColorId(R.color.ButtonPressed)
                    }
                }
                addStateWildcardGradient {
                    setCornerRadius(5)

                    // The idle look is fixed once at build time: the matching page gets the bright
                    // style, the other gets the disabled style.
                    if (content.javaClass == selection.javaClass) {
                        setStrokeId (1, R.color.BrightForeground)
                        setColorId( R.color.BrightBackground)
                        this@addTextView.setTextColorId(R.color.DarkForeground)
                    }
                    else {
                        setStrokeId (1, R.color.BrightForeground)
                        setColorId( R.color.OptionDisabledBackground)
                        this@addTextView.setTextColorId(R.color.BrightForeground)
                    }
                }
            }
        }
    }
}
