/*
 * Draws a horizontal row of smiley images, one per slot of the shared solved counter, and redraws
 * each image whenever the solved counter or the failed count changes. Both values live in the
 * companion object, so every ScoreView instance shares them, and TrainingFragment.solve raises one
 * or the other after each round.
 */
package com.solleza.mathetraining.view.training

import com.solleza.framework.utils.IntOption
import com.solleza.framework.view.builders.ImageViewBuilder
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.common.PointCounter

class ScoreView : LinearLayoutBuilder.Editor {
    companion object {
        val solved = PointCounter(12, 4, "BoardPoints")
        val failed = IntOption("BoardFailed", 0)
    }

    override fun edit(target: LinearLayoutBuilder) {
        target.addLinearLayout {
            setOrientationHorizontal()
            setPadding(5)
            setHeightWrapContent()
            setWidthMatchParent()
            // One slot per entry of solved.fields.
            for (i in 0 until solved.size) {
                addImageView {
                    setScaleTypeFitCenter()
                    setAdjustViewBounds()
                    setSizeUx(8)
                    setPadding(1)
                    // Both receivers redraw the same slot, so a change to either value refreshes
                    // every image in the row.
                    addReceiver(solved) { update(this@addImageView, i) }
                    addReceiver(failed) { update(this@addImageView, i) }
                }
            }
        }
    }

    fun update(target: ImageViewBuilder, index: Int) {
        val points = solved.fields[index]
        // Any point value above 3 falls to smiley4.
        val drawable = when(points) {
            0 -> R.drawable.smiley0
            1 -> R.drawable.smiley1
            2 -> R.drawable.smiley2
            3 -> R.drawable.smiley3
            else -> R.drawable.smiley4
        }
        // The last empty slots show one failed smiley per failure; a filled last slot clears the failures
        val shown =
                if(drawable == R.drawable.smiley0) {
                    // With a size of 12 and failed at 3, empty slots 0 to 8 keep smiley0 and empty
                    // slots 9, 10 and 11 show the failed image.
                    if (solved.size - failed.get() > index)
                        drawable
                    else
                        R.drawable.smileyfailed
                } else {
                    if (index == solved.size - 1)
                        failed.set(0)
                    drawable
                }
        target.setDrawableId(shown)
    }
}
