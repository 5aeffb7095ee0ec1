/*
 * Runs one training round. The companion object holds the round state that every instance shares:
 * five exercises, the chosen input mode, the help flags and the solved flag. It also holds the
 * observables that the embedded view switchers follow. reset starts a new round by detaching the
 * old characters, drawing new exercises and rotating the input mode. solve scores the round once,
 * records it in Database, moves ScoreView's counters and swaps the controls to ForwardFragment.
 * edit loads the board for the current mode into content and builds the layout around it.
 */
package com.solleza.mathetraining.view.training

import com.solleza.framework.Framework
import com.solleza.framework.events.IntObservable
import com.solleza.framework.events.Observable
import com.solleza.framework.utils.BooleanOption
import com.solleza.framework.utils.DateTime
import com.solleza.framework.utils.IntOption
import com.solleza.framework.view.builders.ViewSwitcherBuilder
import com.solleza.mathetraining.core.Character
import com.solleza.mathetraining.core.Database
import com.solleza.mathetraining.core.Exercise
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.common.EmptyView
import com.solleza.mathetraining.view.learning.LearningFragment
import com.solleza.mathetraining.view.settings.SettingsFragment
import com.solleza.mathetraining.view.settings.options.InputMode
import com.solleza.mathetraining.view.statistics.StatisticsFragment
import com.solleza.mathetraining.view.training.keyboard.KeyboardModeBoard
import com.solleza.mathetraining.view.training.search.SearchModeBoard

class TrainingFragment : ViewSwitcherBuilder.Editor {
    companion object {

        var animating = false

        fun reset() {
            // Clears the receivers on the old characters' state so that views built for the
            // previous exercises stop reacting.
            exercises.forEach { it.characters.forEach { it.state.receivers.clear() } }
            exercises = createRandomExercises()
            // This runs while content still holds the previous board, so with both modes enabled
            // the new mode is the other one.
            mode = createRotatingMode()
            helpMode.set(false)
            helpCount.set(3)
            solved = false
            animating = true
            KeyboardModeBoard.reset()
            SearchModeBoard.reset()
            Background.shuffle()
        }

        fun solve() {
            // The guard stops a second call from scoring the same round twice; only reset clears
            // it.
            if(solved) return
            solved = true
            var failedAmount = 0
            exercises.forEach {
                // Counts the characters of this exercise that are not solved.
                val failed = it.characters.filter { !it.solved() }.size
                if(failed == 0) {
                    Database.increaseSolved(it.option)
                    Database.increaseHistorySolved(DateTime.getDateNumber())
                } else Database.increaseHistoryFailed(DateTime.getDateNumber())
                failedAmount += failed
            }
            // The round earns a smiley only if every character of every exercise is solved.
            // Otherwise the failed count rises by one, whatever the number of wrong characters.
            if (failedAmount == 0) {
                ScoreView.solved.increase()
                Database.increaseHistorySmiled(DateTime.getDateNumber())
            } else ScoreView.failed.increase()
            controls.set(ForwardFragment())
        }

        val loaded = IntOption("TrainingFragmentLoaded", 0)
        var solved = false
        var exercises = createRandomExercises()
        val content = Observable<ViewSwitcherBuilder.Editor>(EmptyView())
        val controls = Observable<ViewSwitcherBuilder.Editor>(EmptyView())
        val helpMode = Observable(false)
        val helpCount = IntObservable(3)
        /**
         * This is declared after content because createRotatingMode reads content, and companion
         * properties initialize top to bottom.
         */
        var mode = createRotatingMode()

        // Alternates between the input modes when both are enabled
        fun createRotatingMode(): BooleanOption {
            // If only one mode is enabled, that mode is returned; if neither is enabled, search is
            // returned.
            if (!InputMode.keyboard.get() || !InputMode.search.get()) {
                if (InputMode.keyboard.get())
                    return InputMode.keyboard
                else
                    return InputMode.search
            } else {
                if (content.get() is KeyboardModeBoard)
                    return InputMode.search
                else
                    return InputMode.keyboard
            }
        }

        fun createRandomExercises(): MutableList<Exercise> {
            val list = mutableListOf<Exercise>()
            val stringList = mutableSetOf<String>()
            // Draws until five exercises are accepted. Duplicates are detected by their string
            // form, and strings longer than 9 characters are rejected.
            while(list.size < 5) {
                val exercise = Exercise().create()
                val exists = stringList.contains(exercise.toString())
                if(!exists && exercise.toString().length <= 9) {
                    // Easy exercises pass only half the time at random, which makes harder ones
                    // more frequent.
                    val allow = if(exercise.isEasy()) {
                        Framework.random.nextBoolean()
                    } else true
                    if (allow) {
                        list.add(exercise)
                        stringList.add(exercise.toString())
                    }
                }
            }
            return list
        }

        fun buttons() : List<Character> {
            val list = mutableListOf<Character>()
            // Collects the hidden characters in exercise order, then character order.
            exercises.forEach { exercise -> exercise.characters.forEach { if(it.hidden) list.add(it) } }
            return list
        }

        fun loadContent(animated: Boolean) {
            // Any mode other than InputMode.keyboard gets a SearchModeBoard.
            val board = if(mode == InputMode.keyboard) KeyboardModeBoard() else SearchModeBoard()
            content.set(board)
        }
    }
    override fun edit(target: ViewSwitcherBuilder) {
        loadContent(false)
        loaded.increase()
        MainActivity.header.push(TrainingHeader())
        // The slide direction depends on which editor the switcher is showing when this one is
        // added.
        when(target.current) {
            is SettingsFragment -> target.setAnimationFromRight()
            is StatisticsFragment -> target.setAnimationFromLeft()
            is LearningFragment -> target.setAnimationFade()
            is TrainingFragment -> target.setAnimationFade()
        }
        target.addFrameLayout {
            setSizeMatchParent()
            addLinearLayout {
                setOrientationVertical()
                addFrameLayout {
                    setWidthMatchParent()
                    setLayoutWeight(1)
                    addViewSwitcher {
                        setWidthMatchParent()
                        // Each new board set on content is added to this switcher, so reset
                        // followed by loadContent swaps the board in place.
                        addReceiver(content) { add(it) }
                    }
                    addLinearLayout {
                        setWidthMatchParent()
                        setOrientationVertical()
                        add(InfoLine())
                        addFiller()
                        add(ScoreView())
                    }
                }
                addViewSwitcher {
                    // Gives the controls more height on screens with a ratio above 1.7.
                    setHeightUx(if(hasScreenRatioOver(1.7f)) 30 else 25)
                    setWidthMatchParent()
                    addReceiver(TrainingFragment.controls) {
                        add(it)
                    }
                }
            }
        }
    }
}
