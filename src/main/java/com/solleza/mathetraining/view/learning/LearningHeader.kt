/*
 * Builds the learning header into a view switcher. A frame layout stacks the title text under a
 * horizontal row. In that row a spacer pushes the close icon to the far end. The close icon swaps
 * the main content to the training screen.
 */
package com.solleza.mathetraining.view.learning

import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.common.HeaderIconFormat
import com.solleza.mathetraining.view.common.HeaderTextFormat
import com.solleza.mathetraining.view.training.TrainingFragment

class LearningHeader : ViewSwitcherBuilder.Editor
{
    override fun edit(target: ViewSwitcherBuilder)
    {
        with (target)
        {
            addFrameLayout {
                addTextView {
                    add(HeaderTextFormat())
                    setTextId(R.string.LearningFragmentTitle)
                }
                addLinearLayout {
                    setOrientationHorizontal()
                    // The row needs the full width so the spacer can push the icon to the header's
                    // edge.
                    setWidthMatchParent()
                    addSpacer()
                    addImageView {
                        setId(R.id.LearningCloseButton)
                        add(HeaderIconFormat())
                        setDrawableId(R.drawable.close)
                        // Each click sets MainActivity.content to a newly built TrainingFragment.
                        setOnClickListener { MainActivity.content.set(TrainingFragment()) }
                    }
                }
            }
        }
    }
}
