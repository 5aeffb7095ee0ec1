/*
 * Builds the keyboard-mode training screen: a background frame holding one centered row of Field
 * tiles per exercise. Its companion holds shared observables. selection names the single active
 * Character, with selectionDefault meaning none. state is OPEN or FINISHED. The board finishes
 * either through the solve action or when selectNext finds no unanswered tile. Both paths clear
 * the selection, set FINISHED and call TrainingFragment.solve(). reset() restores all three
 * observables to their initial values.
 */
package com.solleza.mathetraining.view.training.keyboard

import com.solleza.framework.events.Observable
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathetraining.core.Character
import com.solleza.mathetraining.view.training.Background
import com.solleza.mathetraining.view.training.ExerciseLineFormat
import com.solleza.mathetraining.view.training.ForwardFragment
import com.solleza.mathetraining.view.training.TrainingFragment
import com.solleza.mathe.mathetraining.R

class KeyboardModeBoard: ViewSwitcherBuilder.Editor {

    override fun edit(target: ViewSwitcherBuilder) {
        prepareControl()
        // The fade is used once per request. The flag is cleared so later rebuilds switch without
        // fading.
        if (TrainingFragment.animating) {
            target.setAnimationFade()
            TrainingFragment.animating = false
        }
        target.addFrameLayout({ frame ->
            frame.add(Background())
            frame.addLinearLayout({ layout ->
                layout.setOrientationVertical()
                createExercises(layout)
            })
            frame.addReceiver(Controls.action, { id: Int ->
                if (id == R.drawable.actionsolve) {
                    selection.set(selectionDefault)
                    TrainingFragment.solve()
                    state.set(KeyboardModeBoard.State.FINISHED)
                }
            })
        })
        // If nothing is selected after the build, the first button gets the selection. When the
        // board is FINISHED, selectNext does nothing.
        if (selection.contains(selectionDefault)) selectNext()
    }

    fun prepareControl() {
        // Input Controls are offered only while the board is OPEN. Otherwise the forward control
        // replaces them.
        val control = when (state.get()) {
            KeyboardModeBoard.State.OPEN -> Controls()
            else -> ForwardFragment()
        }
        TrainingFragment.controls.set(control)
    }

    fun createExercises(target: LinearLayoutBuilder) {
        // The fillers above and below center the rows vertically, and the fillers inside each row
        // center it horizontally.
        target.addFiller()
        for (exercise in TrainingFragment.exercises) {
            target.addLinearLayout({ layout ->
                layout.setOrientationHorizontal()
                layout.add(ExerciseLineFormat())
                layout.addFiller()
                for (character in exercise.characters) {
                    layout.add(Field(character))
                }
                layout.addFiller()
            })
        }
        target.addFiller()
    }

    enum class State {
        OPEN,
        FINISHED
    }

    companion object {
        val selectionDefault = Character('.', false)
        val selection = Observable<Character>(selectionDefault)
        var state = Observable<KeyboardModeBoard.State>(KeyboardModeBoard.State.OPEN)
        var filled = Observable<Boolean>(false)

        fun reset() {
            selection.set(selectionDefault)
            state.set(KeyboardModeBoard.State.OPEN)
            filled.set(false)
        }

        // Selects the next unanswered field after the current one, wrapping around;
        // when none is left the board is finished and solved.
        fun selectNext() {
            // Example with buttons A, B, C, where B is selected and A and C are NONE: the first
            // loop passes A, marks next at B, then picks C. If only A were NONE, the second loop
            // would pick A.
            if (state.contains(KeyboardModeBoard.State.OPEN)) {
                if (selection.contains(selectionDefault)) {
                    selection.set(TrainingFragment.buttons()[0])
                } else {
                    var next = false
                    for (character in TrainingFragment.buttons()) {
                        if (character.state.contains(Character.State.NONE) && next) {
                            selection.set(character)
                            return
                        }
                        // next is set after the check, so the first loop never picks the selected
                        // character itself.
                        if (selection.contains(character)) next = true
                    }
                    for (character in TrainingFragment.buttons()) {
                        // Excluding the current selection matters when Field.rotate calls this
                        // before its own state leaves NONE. Without the exclusion, that tile would
                        // be reselected.
                        if (character.state.contains(Character.State.NONE) && !selection.contains(character)) {
                            selection.set(character)
                            return
                        }
                    }
                    // No unanswered tile remains besides the current one, so the board ends here.
                    selection.set(selectionDefault)
                    state.set(KeyboardModeBoard.State.FINISHED)
                    TrainingFragment.solve()
                }
            }
        }
    }

}
