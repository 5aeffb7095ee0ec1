/*
 * Shows one exercise character as a tappable tile on the keyboard board and lets the player answer
 * it. Tapping an unanswered tile makes it the board-wide selection. Tapping a failed tile flips it
 * to show its content. A key press from Controls fills the selected tile. A two-half rotation
 * swaps the label while the tile is edge-on, then records SOLVED, FAILED or VIEWED.
 * Character.rotating acts as a lock checked by the click, key and rotate paths, so no second flip
 * can start mid-animation.
 */
package com.solleza.mathetraining.view.training.keyboard

import android.view.View
import android.view.ViewGroup
import com.solleza.framework.view.builders.GradientDrawableBuilder
import com.solleza.framework.view.builders.TextViewBuilder
import com.solleza.framework.view.builders.ViewAnimator
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.core.Character
import com.solleza.mathetraining.view.training.BoardField
import com.solleza.mathetraining.view.training.TrainingFragment

class Field(character: Character) : BoardField(character) {

    override fun createButton(target: TextViewBuilder) {
        createBackground(target)
        // Every Field receives every key press, and receiveKeyPressed drops the press unless this
        // tile is the current selection.
        target.addReceiver(Controls.pressed, { key ->
            receiveKeyPressed(target.view, key)
        })
        target.setOnClickListener({
            if (!character.rotating) {
                TrainingFragment.helpMode.set(false)
                // Only an unanswered tile can take the selection. A FAILED tile flips to reveal
                // character.content and becomes VIEWED instead.
                if (character.state.contains(Character.State.NONE)) {
                    KeyboardModeBoard.selection.set(character)
                }
                if (character.state.contains(Character.State.FAILED)) {
                    rotate(target.view.parent as ViewGroup, character.content, Character.State.VIEWED)
                }
            }
        })
    }

    private fun receiveKeyPressed(view: View, key: Char) {
        if (!character.rotating && KeyboardModeBoard.selection.contains(character)) {
            // The solution is stored before solved() is checked, so the check judges this key.
            character.solution = key
            val parent = view.parent as ViewGroup
            if (character.solved()) rotate(parent, key, Character.State.SOLVED) else rotate(parent, key, Character.State.FAILED)
        }
    }

    fun createBackground(target: TextViewBuilder) {
        target.setBackgroundGradient {gradient ->
            gradient.setCornerRadius(5)
            gradient.setStrokeId(1, R.color.White)
            // Both receivers repaint the same gradient, so a change of state or selection
            // immediately recolors the tile.
            target.addReceiver(character.state, {
                setupBackground(target, gradient)
            })
            target.addReceiver(KeyboardModeBoard.selection, {
                setupBackground(target, gradient)
            })
        }
    }

    override fun setupBackground(text: TextViewBuilder, gradient: GradientDrawableBuilder) {
        // The selection highlight overrides whatever state-based colors BoardField would apply.
        if (KeyboardModeBoard.selection.contains(character)) {
            text.setTextColorId(R.color.DarkForeground)
            gradient.setColorId(R.color.BrightBackground)
        }
        else {
            super.setupBackground(text, gradient)
        }
    }

    private fun rotate(view: View, value: Char, state: Character.State) {
        if (!character.rotating) {
            character.rotating = true
            // The first half turns 0 to 90 degrees, leaving the tile edge-on and invisible while
            // the label changes. The second half runs 270 to 360, so the tile ends face-up. The
            // lock is cleared only when the second half ends.
            ViewAnimator(view, "rotationX", 0f, 90f, {
                label.set(value)
                // This is checked before the new state is set, so only a fresh answer (from NONE)
                // advances the selection. Flipping a FAILED tile to VIEWED leaves the selection
                // where it is.
                if (character.state.contains(Character.State.NONE))
                    KeyboardModeBoard.selectNext()
                character.state.set(state)
                ViewAnimator(view, "rotationX", 270f, 360f, { character.rotating = false }).start()
            }).start()
        }
    }

}
