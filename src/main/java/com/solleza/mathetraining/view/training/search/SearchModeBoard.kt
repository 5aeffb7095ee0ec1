/*
 * Builds the search-mode screen inside a view switcher. It first installs the control panel that
 * matches the shared state, then a full-size frame with a background and one horizontal row per
 * exercise, holding one Field per character. Fillers around the rows and the fields centre the
 * content. The companion object keeps the OPEN/FINISHED state for all instances.
 */
package com.solleza.mathetraining.view.training.search

import com.solleza.framework.events.Observable
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathetraining.view.training.Background
import com.solleza.mathetraining.view.training.ExerciseLineFormat
import com.solleza.mathetraining.view.training.ForwardFragment
import com.solleza.mathetraining.view.training.TrainingFragment

class SearchModeBoard : ViewSwitcherBuilder.Editor {

    override fun edit(target: ViewSwitcherBuilder) {
        prepareControl()
        // The fade applies only to the first rebuild after the flag is set; clearing it keeps
        // later rebuilds from fading.
        if (TrainingFragment.animating) {
            target.setAnimationFade()
            TrainingFragment.animating = false
        }
        target.addFrameLayout {
            setSizeMatchParent()
            add(Background())
            addLinearLayout {
                setOrientationVertical()
                createExercises(this)
            }
        }
    }

    fun prepareControl() {
        // OPEN shows the search Controls; any other state shows ForwardFragment instead.
        val control = when (state.get()) {
            State.OPEN ->
                Controls()
            else ->
                ForwardFragment()
        }
        TrainingFragment.controls.set(control)
    }

    fun createExercises(target: LinearLayoutBuilder) {
        // This filler and the one after the loop split the free height, so the rows sit vertically
        // centred.
        target.addFiller()
        for (exercise in TrainingFragment.exercises) {
            target.addLinearLayout {
                setOrientationHorizontal()
                add(ExerciseLineFormat())
                addFiller()
                for (character in exercise.characters) {
                    add(Field(character))
                }
                addFiller()
            }
        }
        target.addFiller()
    }

    companion object {
        /**
         * This is a companion var, so every board reads and changes the same observable.
         */
        var state = Observable(State.OPEN)

        fun reset() {
            // The state is reset before searchNext runs, so the next board built installs Controls
            // again.
            state.set(State.OPEN)
            Controls.searchNext()
        }
    }

    enum class State {
        OPEN,
        FINISHED
    }
}
