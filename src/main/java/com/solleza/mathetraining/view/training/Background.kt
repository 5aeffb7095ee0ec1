/*
 * Builds a vertical background of a top and a bottom illustration with a filler between them, both
 * tinted with the illustration color. The drawable ids are chosen at random and kept in
 * companion-level observables, so all Background instances share one pair, and shuffle() replaces
 * both at once. edit reads the current pair with get() while building, so a shuffle made before
 * building decides which images appear.
 */
package com.solleza.mathetraining.view.training

import com.solleza.framework.Framework
import com.solleza.framework.events.IntObservable
import com.solleza.framework.view.builders.FrameLayoutBuilder
import com.solleza.mathe.mathetraining.R
import java.util.Collections

class Background : FrameLayoutBuilder.Editor {
    companion object {
        /**
         * Both ids are drawn once, when the companion object is first initialized, and afterwards
         * change through shuffle() or direct set calls.
         */
        var imageTop = IntObservable(getRandomImageTop())
        var imageBottom = IntObservable(getRandomImageBottom())

        fun shuffle() {
            imageTop.set(getRandomImageTop())
            imageBottom.set(getRandomImageBottom())
        }

        /**
         * Shuffles a fresh eleven-entry list with the shared Framework.random and returns its
         * first element; the list is never empty, so index 0 is always valid.
         */
        fun getRandomImageBottom(): Int {
            val drawables = mutableListOf(
                R.drawable.illustrationbottom05,
                R.drawable.illustrationbottom06,
                R.drawable.illustrationbottom07,
                R.drawable.illustrationbottom08,
                R.drawable.illustrationbottom09,
                R.drawable.illustrationbottom10,
                R.drawable.illustrationbottom11,
                R.drawable.illustrationbottom12,
                R.drawable.illustrationbottom13,
                R.drawable.illustrationbottom14,
                R.drawable.illustrationbottom15,
            )
            Collections.shuffle(drawables, Framework.random)
            return drawables[0]
        }

        /**
         * Same selection as the bottom variant, over its own list of eleven top drawables.
         */
        fun getRandomImageTop(): Int {
            val drawables = mutableListOf(
                R.drawable.illustrationtop05,
                R.drawable.illustrationtop06,
                R.drawable.illustrationtop07,
                R.drawable.illustrationtop08,
                R.drawable.illustrationtop09,
                R.drawable.illustrationtop10,
                R.drawable.illustrationtop11,
                R.drawable.illustrationtop12,
                R.drawable.illustrationtop14,
                R.drawable.illustrationtop15,
                R.drawable.illustrationtop16,
            )
            Collections.shuffle(drawables, Framework.random)
            return drawables[0]
        }
    }

    override fun edit(target: FrameLayoutBuilder) {
        target.addLinearLayout {
            setOrientationVertical()
            addImageView {
                setScaleTypeFitXY()
                setAdjustViewBounds()
                setColorFilterPorterDuff(R.color.Illustration)
                setDrawableId(imageTop.get())
            }
            addFiller()
            addImageView {
                setScaleTypeFitXY()
                setAdjustViewBounds()
                setColorFilterPorterDuff(R.color.Illustration)
                setDrawableId(imageBottom.get())
            }
        }
    }
}
