/*
 * Checks how the keyboard board and the search board step through the fields of a single exercise
 * and then end the round. The board() helper resets TrainingFragment, installs one exercise made
 * of the given digits and returns the field list from TrainingFragment.buttons(). Each test then
 * drives KeyboardModeBoard or the search Controls directly and reads back their observable state.
 * That state lives in shared objects, so every test calls board() before anything else.
 */
package com.solleza.mathetraining

import com.solleza.mathetraining.core.Character
import com.solleza.mathetraining.core.Exercise
import com.solleza.mathetraining.view.training.ForwardFragment
import com.solleza.mathetraining.view.training.TrainingFragment
import com.solleza.mathetraining.view.training.keyboard.KeyboardModeBoard
import com.solleza.mathetraining.view.training.search.Controls
import com.solleza.mathetraining.view.training.search.SearchModeBoard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BoardRulesTest {

    /**
     * Builds a one-exercise board from the given digits, creating each Character with true as its
     * second argument. The returned list is the order in which both boards visit the fields.
     */
    private fun board(vararg digits: Char): List<Character> {
        // Runs first so the board starts from TrainingFragment's reset state, not from whatever an
        // earlier test left behind.
        TrainingFragment.reset()
        TrainingFragment.exercises = mutableListOf(Exercise().apply { digits.forEach { characters.add(Character(it, true)) } })
        return TrainingFragment.buttons()
    }

    @Test
    fun keyboardSelectionMovesToTheNextOpenFieldAndFinishes() {
        val b = board('1', '2', '3', '4')
        // With no earlier selection, selectNext is expected to land on the first field, b[0].
        KeyboardModeBoard.selectNext()
        assertSame(b[0], KeyboardModeBoard.selection.get())
        // Marking b[1] solved makes selectNext skip it, so from b[0] the next open field is b[2].
        b[1].state.set(Character.State.SOLVED)
        KeyboardModeBoard.selectNext()
        assertSame(b[2], KeyboardModeBoard.selection.get())
        // Starting from the last field, selectNext wraps around to b[0], which is still open.
        KeyboardModeBoard.selection.set(b[3])
        KeyboardModeBoard.selectNext()
        assertSame(b[0], KeyboardModeBoard.selection.get())

        // Failed fields count as closed too. After this line b[0] is the only field that is
        // neither solved nor failed, and it is the current selection. The next call is expected to
        // drop the selection, set FINISHED and switch the controls to ForwardFragment.
        listOf(b[2], b[3]).forEach { it.state.set(Character.State.FAILED) }
        KeyboardModeBoard.selectNext()
        assertSame(KeyboardModeBoard.selectionDefault, KeyboardModeBoard.selection.get())
        assertEquals(KeyboardModeBoard.State.FINISHED, KeyboardModeBoard.state.get())
        assertTrue(TrainingFragment.controls.get() is ForwardFragment)
    }

    @Test
    fun searchPicksOpenDigitsOffersHelpAndFinishes() {
        val b = board('3', '5', '3')
        // The expected helper lists match the first two fields whose solution is still unset, in
        // board order. At first that is b[0] and b[1]. Once b[1] is solved it is b[0] and b[2],
        // and after b[0] is solved only b[2] is left.
        Controls.search.set('3')
        Controls.initHelp()
        assertEquals(listOf(b[0], b[1]), Controls.helpers.get())
        b[1].solution = '5'
        Controls.initHelp()
        assertEquals(listOf(b[0], b[2]), Controls.helpers.get())
        b[0].solution = '3'
        Controls.initHelp()
        assertEquals(listOf(b[2]), Controls.helpers.get())
        // A digit that appears nowhere on the board still leaves b[2] as the only helper.
        Controls.search.set('7')
        Controls.initHelp()
        assertEquals(listOf(b[2]), Controls.helpers.get())

        // searchNext is expected to move the search to '3', the content of the only open field,
        // b[2].
        Controls.searchNext()
        assertEquals('3', Controls.search.get())
        // Solving the last open field lets the next searchNext finish the board and hand over to
        // ForwardFragment.
        b[2].solution = '3'
        Controls.searchNext()
        assertEquals(SearchModeBoard.State.FINISHED, SearchModeBoard.state.get())
        assertTrue(TrainingFragment.controls.get() is ForwardFragment)
    }
}
