/*
 * Builds a 10 by 10 multiplication table screen. Tapping a cell pushes its position through one
 * shared Notifier, and the views built here react to it. edit assembles a top area with a reward
 * icon, a hint and two exercise lines, then the number grid, then page selection. Each of these
 * views registers a receiver on selection while it is built, so one tap hides the hint, shows the
 * icon and exercises, rewrites the equations and recolors every grid cell.
 */
package com.solleza.mathetraining.view.learning.muldiv

import com.solleza.framework.events.Notifier
import com.solleza.framework.utils.Position
import com.solleza.framework.view.builders.FrameLayoutBuilder
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.TextViewBuilder
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.learning.ExerciseFormat
import com.solleza.mathetraining.view.learning.LearningFragment
import com.solleza.mathetraining.view.learning.LearningHeader
import com.solleza.mathetraining.view.learning.NumberButtonFormat
import com.solleza.mathetraining.view.learning.PageSelection
import com.solleza.mathetraining.view.learning.RewardIcon

/****************************************************************************************
 *                                 M U L D I V F R A G M E N T 
 ****************************************************************************************/
class MulDivFragment : LearningFragment() {
    
    /**
     * Carries the tapped cell, with x as column and y as row, each 1 to 10 as created in
     * createNumbersArea. Pushing a position here is the only trigger for the UI updates below.
     */
    val selection = Notifier<Position>()
    
    // public methods ............................................................
    
    override
    fun edit(target: ViewSwitcherBuilder) {
        MainActivity.header.push(LearningHeader())

        target.setAnimationFade()
        target.addFrameLayout {
            setWidthMatchParent()
            addLinearLayout {
                setOrientationVertical()
                addFrameLayout {
                    // Height 1 with weight 2 here and weight 1 for page selection splits the
                    // height the square grid leaves over in a 2:1 ratio.
                    setHeight(1)
                    setLayoutWeight(2)
                    addImageView {
                        add(RewardIcon())
                        addReceiver(selection) {
                            setVisibleTrue()
                        }
                    }
                    // Hint and exercise area share one FrameLayout and swap on the first
                    // selection: the hint hides while the exercises appear.
                    createHint(this)
                    createExercisesArea(this)
                }
                createNumbersArea(this)
                addFrameLayout {
                    setHeight(1)
                    setLayoutWeight(1)
                    add(PageSelection(this@MulDivFragment))
                }
            }
        }
    }
    
    fun createHint(target: FrameLayoutBuilder) {
        target.addTextView {
            setWidthMatchParent()
            setGravityCenter()
            setTextColorId(R.color.White)
            setTextSize(22)
            setTypeFaceSansSerifBold()
            setTextId(R.string.SelectOneNumber)
            addReceiver(selection) {
                setVisibleFalse()
            }
        }
    }
    
    fun createExercisesArea(target: FrameLayoutBuilder) {
        target.addRelativeLayout {
            setGravityCenter()
            setSizeMatchParent()
            setPadding(5, 5)
            addLinearLayout {
                setOrientationHorizontal()
                setGravityCenter()
                // The fillers on both sides keep the rotate images and exercises centered
                // horizontally.
                addFiller()
                addImageView {
                    setDrawableId(R.drawable.rotate1)
                    setWidth(30)
                    setPadding(2, 6, 2, 2)
                    setAdjustViewBounds()
                }
                addLinearLayout {
                    setOrientationVertical()
                    setGravityCenter()
                    createExercise(this, 1)
                    createExercise(this, 2)
                }
                addImageView {
                    setDrawableId(R.drawable.rotate2)
                    setWidth(30)
                    setPadding(2, 6, 2, 2)
                    setAdjustViewBounds()
                }
                addFiller()
            }
            // Hidden until the first selection, because the exercise texts are empty before any
            // position is pushed.
            setVisibleFalse()
            addReceiver(selection) {
                setVisibleTrue()
            }
        }
    }
    
    // variant 1 shows the multiplication, variant 2 the division
    fun createExercise(target: LinearLayoutBuilder, variant: Int) {
        target.addTextView {
            add(ExerciseFormat())
            addReceiver(selection, {
                // Example: selection (3,4) gives result 12, so variant 1 shows "3 · 4 = 12   4 · 3
                // = 12" and variant 2 shows "12 : 4 = 3   12 : 3 = 4". When x equals y only one
                // equation is shown, since the swapped one would be identical.
                val result = it.x * it.y
                if (it.x == it.y)
                    setText(when (variant) {
                        1 -> "${it.x} · ${it.y} = $result"
                        2 -> "$result : ${it.y} = ${it.x}"
                        else -> ""
                    });
                else
                    setText(when (variant) {
                        1 -> "${it.x} · ${it.y} = $result   ${it.y} · ${it.x} = $result"
                        2 -> "$result : ${it.y} = ${it.x}   $result : ${it.x} = ${it.y}"
                        else -> ""
                    });
                // The text switches between one and two equations, so its width changes and the
                // view is asked to measure itself again.
                view.requestLayout();
            } )
        }
    }
    
    fun createNumbersArea(target: LinearLayoutBuilder) {
        target.addConstraintLayout {
            setWidthMatchParent()
            setHeightWrapContent()
            addFrameLayout {
                setHeight(0)
                setWidthMatchParent()
                // Height 0 with a 1:1 ratio makes the grid a square as wide as the screen.
                constraintLayoutParams.dimensionRatio = "1:1"
                addLinearLayout {
                    setSizeMatchParent()
                    setOrientationVertical()
                    addHorizontalLine(1, R.color.StatisticRaster)
                    // y runs over rows and x over columns, with 1-pixel raster lines before,
                    // between and after all cells.
                    for (y in 1..10) {
                        addLinearLayout {
                            setLayoutWeight(1)
                            setOrientationHorizontal()
                            addVerticalLine(1, R.color.StatisticRaster)
                            for (x in 1..10) {
                                createNumberButton(this, Position(x, y))
                            }
                        }
                        addHorizontalLine(1, R.color.StatisticRaster)
                    }
                }
            }
        }
    }
    
    fun createNumberButton(target: LinearLayoutBuilder, position: Position) {
        target.addTextView {
            setId(R.id.LearningTableField)
            add(NumberButtonFormat())
            // The label is the product and is set once at build time. Only the colors change
            // later.
            setText("${(position.x * position.y)}")
            // Each of the 100 cells registers its own receiver, so every tap reruns
            // formatSelection for all of them.
            addReceiver(selection) { formatSelection(this, position, it) }
            setOnClickListener {
                selection.push(position)
            } 
        }
        target.addVerticalLine(1, R.color.StatisticRaster)
    }
    
    fun formatSelection(target: TextViewBuilder, position: Position, selection: Position) {
        // The checks run in order and each one returns. Example with selection (3,4): cell (3,4)
        // and the factor cells (3,1) and (1,4) get the target color. Cells (3,2), (3,3) and (2,4)
        // get the line color. All other cells are reset.
        if (position.x == selection.x && position.y == selection.y) {
            target.setBackgroundColorId(R.color.LearnTableTarget3)
            target.setTextColorId(R.color.DarkForeground);
            return;
        }
        if (position.x == selection.x && position.y == 1) {
            target.setBackgroundColorId(R.color.LearnTableTarget3)
            target.setTextColorId(R.color.DarkForeground);
            return;
        }
        if (position.y == selection.y && position.x == 1) {
            target.setBackgroundColorId(R.color.LearnTableTarget3)
            target.setTextColorId(R.color.DarkForeground);
            return;
        }
        // Cells in row 1 or column 1 have already returned above, so this only colors the column
        // cells strictly between row 1 and the selection.
        if (position.x == selection.x && position.y < selection.y) {
            target.setTextColorId(R.color.BrightForeground);
            target.setBackgroundColorId(R.color.LearnTableLine3);
        return;
        }
        if (position.y == selection.y && position.x < selection.x) {
            target.setTextColorId(R.color.BrightForeground);
            target.setBackgroundColorId(R.color.LearnTableLine3);
            return;
        }
        // Cells keep their colors from the previous tap, so every cell outside the highlighted
        // cross must be reset explicitly.
        target.setBackgroundColorId(R.color.Transparent)
        target.setTextColorId(R.color.BrightForeground)
        return
    }
    
}
