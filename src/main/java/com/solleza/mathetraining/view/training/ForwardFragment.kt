/*
 * Fills a view switcher with a full-width row of two image buttons that share size, padding and
 * ButtonFormat. The learning button replaces the main content with MulDivFragment. The forward
 * button resets TrainingFragment and loads its content again.
 */
package com.solleza.mathetraining.view.training

import com.solleza.framework.utils.ThreadSwitch
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.learning.muldiv.MulDivFragment

class ForwardFragment : ViewSwitcherBuilder.Editor
{
    override fun edit(target : ViewSwitcherBuilder)
    {
        // The right-side animation is set only when switching away from a ControlsFragment; from
        // any other current view this editor makes no animation call.
        if (target.current is ControlsFragment)
            target.setAnimationFromRight()

        target.addFrameLayout {

            setWidthMatchParent()
            addLinearLayout {

                setOrientationHorizontal()

                addImageView {

                    setId(R.id.LearningStartButton)
                    setWidth(100)
                    setPadding(10)
                    setHeightMatchParent()
                    // Both buttons have the same width and weight 1, so they split the row evenly.
                    setLayoutWeight(1)
                    setGravityCenter()
                    setAdjustViewBounds()
                    setDrawableId(R.drawable.learning)

                    add(ButtonFormat())

                    setOnClickListener {
                        // The content switch is wrapped in a ThreadSwitch and run with exec
                        // instead of being set directly inside the listener.
                        ThreadSwitch { MainActivity.content.set(MulDivFragment()) }.exec()
                    }
                }

                addImageView {

                    setId(R.id.ForwardButton)
                    setWidth(100)
                    setPadding(10)
                    setHeightMatchParent()
                    setLayoutWeight(1)
                    setGravityCenter()
                    setAdjustViewBounds()
                    setDrawableId(R.drawable.forward)

                    add(ButtonFormat())

                    setOnClickListener {

                        // Reset runs before loadContent(true), so loading always follows a reset.
                        TrainingFragment.reset()
                        TrainingFragment.loadContent(true)
                    }
                }
            }
        }
    }
}
