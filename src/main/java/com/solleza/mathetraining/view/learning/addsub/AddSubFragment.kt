/*
 * Builds a learning screen where the child taps two numbers on a 10 by 10 grid of 1 to 100 and
 * sees the addition and subtraction that link them. Each tap stores its value in num1 or num2 in
 * turn and then pushes it through the selection notifier. Every view registered with addReceiver
 * then reads result, op1 and op2 and redraws. The first push makes the reward icon, the exercises
 * and the grid overlay visible and hides the hint. edit builds the whole tree through the private
 * create helpers, so all receivers are in place before the first tap.
 */
package com.solleza.mathetraining.view.learning.addsub

import com.solleza.framework.events.Notifier
import com.solleza.framework.utils.Logger
import com.solleza.framework.utils.Position
import com.solleza.framework.view.builders.ConstraintLayoutBuilder
import com.solleza.framework.view.builders.FrameLayoutBuilder
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.RelativeLayoutBuilder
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
import kotlin.math.max
import kotlin.math.min

class AddSubFragment :
    LearningFragment()
{
    /**
     * The last two picked values; each stays 0 until a tap writes it.
     */
    var num1 = 0
    var num2 = 0
    var position = Position(0,0)
    /**
     * Carries the clicked value to every receiver added with addReceiver, and each of them
     * recomputes its text, colour or visibility from the num fields.
     */
    val selection = Notifier<Int>()
    /**
     * When true the next tap writes num1, otherwise num2.
     */
    var selection1 = true

    /**
     * Order of picking does not matter: num1 = 3, num2 = 7 and num1 = 7, num2 = 3 both give result
     * 7, op1 3, op2 4. Before any pick all three are 0.
     */
    val result get() = max(num1, num2)
    val op1 get() = min(num1, num2)
    val op2 get() = result - op1


    override fun edit(target: ViewSwitcherBuilder)
    {
        // Pushes a LearningHeader onto the shared header before the fading content is built.
        MainActivity.header.push(LearningHeader())
        target.setAnimationFade()
        target.addFrameLayout {
            setSizeMatchParent()

            addLinearLayout {
                setOrientationVertical()

                addFrameLayout {
                    // A height of 1 with weight 2 gives this area two of the three weighted shares
                    // of height left after the number grid; the page selection gets the third
                    // share.
                    setHeight(1)
                    setLayoutWeight(2)

                    addImageView {
                        add(RewardIcon())
                        addReceiver(selection) {
                            setVisibleTrue()
                        }
                    }

                    // The hint and the exercises share this frame, and the exercises start hidden
                    // while the first push hides the hint, so one replaces the other in the same
                    // place.
                    createHint(this)
                    createExercisesArea(this)
                }

                createNumbersArea(this)

                addFrameLayout {
                    setHeight(1)
                    setLayoutWeight(1)
                    add(PageSelection(this@AddSubFragment))
                }
            }
        }
    }

    private fun createHint(target: FrameLayoutBuilder)
    {
        target.addTextView {
            setWidthMatchParent()
            setGravityCenter()
            setTextColorId(R.color.White)
            setTextSize(22)
            setTypeFaceSansSerifBold()
            setTextId(R.string.SelectTwoNumbers)
            addReceiver(selection) {
                setVisibleFalse()
            }
        }
    }

    private fun createExercisesArea(target: FrameLayoutBuilder)
    {
        target.addRelativeLayout {
            setGravityCenter()
            setSizeMatchParent()
            setPadding(5, 5)

            addLinearLayout {
                setOrientationHorizontal()
                setGravityCenter()

                addFiller()

                addImageView {
                    setDrawableId(R.drawable.rotate1)
                    setWidth(30)
                    setPadding(2, 6, 2, 2)
                    setAdjustViewBounds()
                }

                addLinearLayout {
                    setOrientationVertical()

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

            // Hidden until the first pick, since before then both exercises would read 0 + 0 = 0.
            setVisibleFalse()
            addReceiver(selection) {
                setVisibleTrue()
            }
        }
    }

    // variant 1 shows the addition, variant 2 the subtraction
    private fun createExercise(
        target: LinearLayoutBuilder,
        variant: Int
    )
    {
        target.addTextView {
            add(ExerciseFormat())
            addReceiver(selection) {
                // With op1 3, op2 4 and result 7, variant 1 shows "3 + 4 = 7" and variant 2 shows
                // "7 - 4 = 3".
                when(variant) {
                    1 -> setText("$op1 + $op2 = $result")
                    2 -> setText("$result - $op2 = $op1")
                }
                // Asks for a new layout pass so the view is measured again for the changed text.
                view.requestLayout()
            }
        }
    }

    private fun createNumbersArea(target: LinearLayoutBuilder)
    {
        target.addConstraintLayout {
            setWidthMatchParent()
            setHeightWrapContent()

            addFrameLayout {
                // A zero height with a 1:1 dimension ratio makes the frame as tall as it is wide,
                // so each cell is roughly a tenth of the width on both sides; the overlay
                // placement below relies on this.
                setHeight(0)
                setWidthMatchParent()
                constraintLayoutParams.dimensionRatio = "1:1"

                addLinearLayout {
                    setSizeMatchParent()
                    setOrientationVertical()

                    addHorizontalLine(1, R.color.StatisticRaster)

                    for (y in 1 .. 10) {
                        addLinearLayout {
                            setLayoutWeight(1)
                            setOrientationHorizontal()
                            addVerticalLine(1, R.color.StatisticRaster)

                            for (x in 1 .. 10) {
                                // Row y and column x map to 10 * (y - 1) + x, so y = 3, x = 4
                                // gives 24, and the grid runs from 1 at the top left to 100 at the
                                // bottom right.
                                createNumberButton(this, Position(x, y), y * 10 - 10 + x)
                            }
                        }
                        addHorizontalLine(1, R.color.StatisticRaster)
                    }
                }

                // Stacked over the grid at the same size; its padding decides where the overlay
                // text box appears.
                addFrameLayout {
                    setSizeMatchParent()

                    addTextView {
                        setTextColorId(R.color.DarkForeground)
                        setTextAutosize()
                        setGravityCenter()
                        setFontId(R.font.nunito_bold)
                        setBackgroundGradient {
                            setCornerRadius(5)
                            setStrokeId(1, R.color.BrightForeground)
                            setColorId(R.color.LearnTableTarget3)
                        }
                        // Hidden until the first pick, when it shows op2 above result.
                        setVisibleFalse()
                        addReceiver(selection) {
                            setVisibleTrue()
                            setText("$op2\n$result")

                            // Converts result to its grid cell: 37 gives x 7, y 4, while 40 gives
                            // x 0, which becomes 10, and y 5, which becomes 4, the last cell of
                            // row 4.
                            var x = result % 10
                            if (x == 0)
                                x = 10
                            var y = (result / 10) + 1
                            if (x == 10)
                                y--

                            Logger.info("addsub", "x: $x, y:$y")

                            // place the overlay over the result cell by padding the surrounding frame
                            val fieldSize = MainActivity.instance.getDisplayWidthPixels() / 10
                            // The box is one cell plus fieldSize/7 on each side wide and one cell
                            // plus fieldSize/5 above and below tall; with fieldSize 100 and x 5, l
                            // is 386 and r is 486.
                            var l = (x-1) * fieldSize - fieldSize/7
                            var t = (y-1) * fieldSize - fieldSize/5
                            var r = (10-x) * fieldSize - fieldSize/7
                            var b = (10-y) * fieldSize - fieldSize/5
                            // Each clamp moves the overshoot onto the opposite side, so l + r and
                            // t + b stay the same and the box keeps its size while it shifts back
                            // inside the frame; with fieldSize 100 and x 1, l -14 and r 886 become
                            // 0 and 872.
                            if (l < 0) {
                                r += l
                                l = 0
                            }
                            if (t < 0) {
                                b += t
                                t = 0
                            }
                            if (r < 0) {
                                l += r
                                r = 0
                            }
                            if (b < 0) {
                                t += b
                                b = 0
                            }
                            this@addFrameLayout.thisFrameLayout().setPaddingPX(l,t,r,b)
                        }
                    }
                }
            }
        }
    }

    private fun createNumberButton(
        target: LinearLayoutBuilder,
        pos: Position,
        value: Int
    ) {
        target.addTextView {
            add(NumberButtonFormat())
            setText("$value")

            // On the first tap num2 is still 0, so op1 is 0; tapping 5 makes cells 1 to 4 show 1
            // to 4 and cell 5 show "5" over "5". Tapping the same value twice makes op1 equal
            // result and op2 0.
            addReceiver(selection) {
                // Cells above op1 up to result show their distance from op1, so the result cell
                // shows op2 over its own value.
                if (value == result) {
                    // With op1 3 and result 7, cells 4, 5 and 6 show 1, 2 and 3, and cell 7 shows
                    // 4 above 7.
                    setText("${value-op1}\n$value")
                } else if ((value > op1) && (value < result)){
                    setText("${value-op1}")
                } else {
                    setText("${value}")
                }

                // The branches are tested in order, so the result cell takes its target colour
                // even when op1 equals result.
                if (value == result) {
                    setBackgroundColorId(R.color.LearnTableTarget3)
                } else if ((value < result) && (value > op1)) {
                    setBackgroundColorId(R.color.LearnTableLine3)
                } else if (value == op1) {
                    setBackgroundColorId(R.color.LearnTableTarget4)
                } else if (value < op1) {
                    setBackgroundColorId(R.color.LearnTableLine4)
                } else
                    setBackgroundColorId(R.color.Transparent)

                // Only the result cell uses the dark text colour, because it sits on its target
                // background.
                if (value == result) {
                   setTextColorId(R.color.DarkForeground)
                } else
                    setTextColorId(R.color.BrightForeground)
            }
            // Clicks alternate between num1 and num2, so the third click replaces num1. The value
            // is stored before the push because every receiver reads result, op1 and op2 from it.
            setOnClickListener {
                if (selection1)
                    num1 = value
                else
                    num2 = value
                // Records the grid Position of the tapped cell alongside its value.
                position = pos
                selection.push(value)
                selection1 = !selection1
            }
        }
        // Each cell is followed by a grid line, so with the line added before the first cell every
        // cell in the row has a line on both sides.
        target.addVerticalLine(1, R.color.StatisticRaster)
    }
}
