/*
 * Builds one statistics row for a boolean option: a fixed-width label, then a strip of star images
 * separated by vertical lines, then a horizontal line below. The score stored under the option's
 * key seeds a PointViewer. Each image registers a receiver on that viewer and maps its own field
 * entry to a star drawable.
 */
package com.solleza.mathetraining.view.statistics

import com.solleza.framework.utils.BooleanOption
import com.solleza.framework.view.builders.ImageViewBuilder
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.common.PointViewer

class ScoreField(val option: BooleanOption, val label: String) : LinearLayoutBuilder.Editor {
    override fun edit(target: LinearLayoutBuilder) {
        val viewer = PointViewer(12, 6)
        // Read once when edit runs; a key missing from the map, e.g. before Scores.loadData has
        // filled it, starts the row at 0.
        viewer.init(Scores.scores[option.key] ?: 0)
        target.addLinearLayout {
            setOrientationHorizontal()
            setGravityCenter()
            addTextView {
                setWidth(50)
                setGravityCenter()
                setTextColorId(R.color.White)
                setTypeFaceSansSerifBold()
                setTextSize(16)
                setText(label)
            }
            // One image per entry of viewer.fields.
            for (i in 0 until viewer.size) {
                addVerticalLine(1, R.color.StatisticRaster)
                addImageView {
                    setWidth(10)
                    setScaleTypeFitCenter()
                    setAdjustViewBounds()
                    setLayoutWeight(1)
                    // The receiver's value argument is not used; each image reads viewer.fields at
                    // the index i captured for its own loop pass.
                    addReceiver(viewer) { value -> update(this@addImageView, viewer.fields[i]) }
                }
            }
        }
        target.addHorizontalLine(1, R.color.StatisticRaster)
    }

    /**
     * Maps a field value to a star: 0 blank, 1 to 5 bronze, silver, gold, green, blue in turn, and
     * any other value, negatives included, red.
     */
    private fun update(target: ImageViewBuilder, value: Int) {
        target.setDrawableId(
            when (value) {
                0 -> R.drawable.starblank
                1 -> R.drawable.starbronze
                2 -> R.drawable.starsilver
                3 -> R.drawable.stargold
                4 -> R.drawable.stargreen
                5 -> R.drawable.starblue
                else -> R.drawable.starred
            }
        )
    }
}
