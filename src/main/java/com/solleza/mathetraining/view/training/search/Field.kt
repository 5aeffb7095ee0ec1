/*
 * Turns a Character into a clickable board tile for search mode, where each click is checked
 * against the value held in Controls.search. A click on an unanswered tile stores that value as
 * the guess and flips the tile to solved or failed. A click on a failed tile flips it again to
 * show its real content. The background follows the character's state and the shared help-mode
 * flag. Each flip runs through rotate, which uses character.rotating so that only one animation
 * runs per tile at a time.
 */
package com.solleza.mathetraining.view.training.search

import android.view.View
import android.view.ViewGroup
import com.solleza.framework.view.builders.TextViewBuilder
import com.solleza.framework.view.builders.ViewAnimator
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.core.Character
import com.solleza.mathetraining.view.training.BoardField
import com.solleza.mathetraining.view.training.TrainingFragment

class Field(character: Character) : BoardField(character) {

    override fun createButton(target: TextViewBuilder) {
        createBackground(target)
        target.setOnClickListener {
            // Clicks are ignored while a flip is still running.
            if (character.rotating) {
                return@setOnClickListener
            }
            // Clearing help mode fires the helpMode receiver below, which puts back the
            // state-based background.
            TrainingFragment.helpMode.set(false)
            val value = Controls.search.get()
            val view = target.view.parent as ViewGroup
            if (character.state.contains(Character.State.NONE)) {
                character.solution = value
                if (character.content == value) {
                    rotate(view, value, Character.State.SOLVED)
                } else {
                    rotate(view, value, Character.State.FAILED)
                }
            }
            // a failed field reveals its real content on the next click
            if (character.state.contains(Character.State.FAILED)) {
                // If the branch above has just started a flip, rotating is already true, so this
                // call returns at rotate's guard.
                rotate(view, character.content, Character.State.VIEWED)
            }
        }
    }

    fun createBackground(target: TextViewBuilder) {
        target.setBackgroundGradient {
            setCornerRadius(5)
            setStrokeId(1, R.color.White)
            // Both receivers restyle the same gradient, passed as this, so whichever event fires
            // last sets the colour.
            target.addReceiver(character.state) {
                setupBackground(target, this)
            }
            target.addReceiver(TrainingFragment.helpMode) { help ->
                when {
                    // The highlight applies only while help is on and this character is listed in
                    // Controls.helpers.
                    help and Controls.helpers.get().contains(character) ->
                        setColorId(R.color.NumberSolutionViewed)
                    else ->
                        setupBackground(target, this)
                }
            }
        }
    }

    // flips the field away, swaps label and state, then flips it back
    private fun rotate(view: View, value: Char, state: Character.State) {
        if (character.rotating) {
            return
        }
        character.rotating = true
        ViewAnimator(view, "rotationX", 0f, 90f) {
            // This is read before the state changes, so searchNext runs after a first answer
            // (solved or failed) but not after a reveal.
            val success = character.state.contains(Character.State.NONE)
            label.set(value)
            character.state.set(state)
            if (success) {
                Controls.searchNext()
            }
            // The return half starts at 270, which looks the same as -90, so the tile turns from
            // edge-on back to flat with its new label.
            ViewAnimator(view, "rotationX", 270f, 360f) {
                character.rotating = false
            }.start()
        }.start()
    }
}
