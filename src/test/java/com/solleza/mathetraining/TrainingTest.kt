/*
 * Tests the training screen: start-up, a full keyboard round, a full search round, a wrong answer
 * that is then revealed before a new round, and the help button in both input modes. Rounds are
 * played through AppHarness helpers or by clicking fields. Results are checked against
 * TrainingFragment's board state, the ScoreView counters and today's history entry. today()
 * reloads HistoryArea on every call, so the counts read before and after a round come from the
 * stored database.
 */
package com.solleza.mathetraining

import android.view.View
import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import com.solleza.framework.utils.DateTime
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.core.Character
import com.solleza.mathetraining.core.Database
import com.solleza.mathetraining.misc.UpdateManager
import com.solleza.mathetraining.view.statistics.HistoryArea
import com.solleza.mathetraining.view.training.ForwardFragment
import com.solleza.mathetraining.view.training.ScoreView
import com.solleza.mathetraining.view.training.TrainingFragment
import com.solleza.mathetraining.view.training.search.Controls
import com.solleza.mathetraining.view.training.search.SearchModeBoard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class TrainingTest : AppHarness() {

    private fun today(): Pair<Int, Int> {
        HistoryArea.loadData()
        // A day without an entry counts as 0 solved and 0 smiled.
        val entry = HistoryArea.monthHistory[DateTime.getDateNumber()]
        return Pair(entry?.solved ?: 0, entry?.smiled ?: 0)
    }

    @Test
    fun startShowsHeaderAndBoard() {
        start()
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertEquals(string(R.string.TrainingFragmentTitle), textView(string(R.string.TrainingFragmentTitle)).text)
        assertEquals(1, views(R.id.TrainingHeaderMenuIcon).size)
        // The statistic icon's layout is expected to hold three children.
        assertEquals(2, (views(R.id.TrainingHeaderStatisticIcon)[0] as LinearLayout).childCount - 1)
        // five rows, each holding the characters of one exercise
        val rows = fields().map { it.parent.parent }.distinct()
        assertEquals(5, rows.size)
        assertEquals(TrainingFragment.buttons().size, fields().size)
        // Start-up is expected to log "consent not needed" under the Consent tag.
        assertTrue(ShadowLog.getLogsForTag("Consent").any { it.msg == "consent not needed" })
        // The stored update version is expected to be 31 after start.
        assertEquals(31, UpdateManager.version.get())
    }

    @Test
    fun keyboardRoundIsSolvedAndStored() {
        start()
        val (solved, smiled) = today()
        val points = ScoreView.solved.get()
        playKeyboardRound()
        assertTrue(TrainingFragment.buttons().all { it.state.contains(Character.State.SOLVED) })
        assertTrue(TrainingFragment.controls.get() is ForwardFragment)
        assertEquals(1, views(R.id.ForwardButton).size)
        assertEquals(points + 1, ScoreView.solved.get())
        // A solved round adds five solved exercises and one smiled entry to today's history.
        assertEquals(Pair(solved + 5, smiled + 1), today())
    }

    @Test
    fun searchRoundIsSolved() {
        start(keyboard = false)
        val (solved, _) = today()
        assertEquals(Controls.search.get().toString(), views(R.id.SearchHintNumber).map { (it as android.widget.TextView).text }.first())
        // Each pass clicks the first field that is still unanswered ('?') and holds the searched
        // digit. The loop ends once the board leaves OPEN.
        while (SearchModeBoard.state.contains(SearchModeBoard.State.OPEN)) {
            val index = TrainingFragment.buttons().indexOfFirst { it.solution == '?' && it.content == Controls.search.get() }
            click(fields()[index])
        }
        assertTrue(TrainingFragment.buttons().all { it.state.contains(Character.State.SOLVED) })
        assertTrue(TrainingFragment.controls.get() is ForwardFragment)
        assertEquals(solved + 5, today().first)
    }

    @Test
    fun wrongGuessIsRevealedAndForwardStartsANewRound() {
        start()
        val failures = ScoreView.failed.get()
        // Only the last answer is wrong.
        playKeyboardRound(lastWrong = true)
        val last = TrainingFragment.buttons().last()
        assertTrue(last.state.contains(Character.State.FAILED))
        assertEquals(failures + 1, ScoreView.failed.get())
        // The failed field is filled with the SolvedFalse color. Clicking it marks it VIEWED and
        // shows its digit.
        assertEquals(color(R.color.SolvedFalse), fill(fields().last()))
        click(fields().last())
        assertTrue(last.state.contains(Character.State.VIEWED))
        assertEquals(last.content.toString(), fields().last().text)

        val old = TrainingFragment.exercises
        click(R.id.ForwardButton)
        // Forward builds a new round, brings back the keyboard controls and shows '?' in every
        // field again.
        assertNotEquals(old, TrainingFragment.exercises)
        assertTrue(TrainingFragment.controls.get() is com.solleza.mathetraining.view.training.keyboard.Controls)
        assertTrue(fields().all { it.text == "?" })
    }

    @Test
    fun helpLightsUpTheKeyColumnOfTheSelectedField() {
        start()
        click(fields()[0])
        click(image(R.drawable.actionhelp).parent as View)
        // After one use of help, helpCount is expected to be 2.
        assertEquals(2, TrainingFragment.helpCount.get())
        val digit = TrainingFragment.buttons()[0].content
        // The keyboard keys form columns of two digits: 1/6, 2/7, 3/8, 4/9 and 5/0. Only the
        // column holding the selected field's digit is lit.
        val column = listOf("16", "27", "38", "49", "50").first { digit in it }
        for (key in views(R.id.KeyboardButton)) {
            val lit = (key as android.widget.TextView).text[0] in column
            assertEquals(color(if (lit) R.color.ButtonPressed else R.color.BrightBackground), fill(key))
        }
    }

    @Test
    fun searchHelpLightsUpCandidates() {
        start(keyboard = false)
        click(image(R.drawable.actionhelp).parent as View)
        assertEquals(2, TrainingFragment.helpCount.get())
        // Help lights one or two candidate fields in the NumberSolutionViewed color, as many as
        // Controls.helpers holds.
        val lit = fields().filter { fill(it) == color(R.color.NumberSolutionViewed) }
        assertTrue(lit.size in 1..2)
        assertEquals(Controls.helpers.get().size, lit.size)
    }
}
