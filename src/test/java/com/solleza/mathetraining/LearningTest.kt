/*
 * Drives the two learning tables through the AppHarness base class. The times table is reached
 * from a finished keyboard round, and the addition table by switching tabs. Cells are found by id
 * or by their text, and their highlighting is read back as the color of a ColorDrawable background
 * and compared with the app's color resources. background() returns null for any view whose
 * background is not a plain ColorDrawable, so such a view never matches an expected color.
 */
package com.solleza.mathetraining

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.learning.addsub.AddSubFragment
import com.solleza.mathetraining.view.learning.muldiv.MulDivFragment
import com.solleza.mathetraining.view.training.TrainingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LearningTest : AppHarness() {

    private fun background(view: View) = (view.background as? ColorDrawable)?.color

    /**
     * Needs exactly one visible TextView with that text, so duplicate or hidden copies make it
     * false.
     */
    private fun shown(text: String) = views { it is TextView && it.text == text && it.isShown }.size == 1

    @Test
    fun timesTableShowsTheCellsExercisesAndLines() {
        start()
        playKeyboardRound()
        click(R.id.LearningStartButton)
        // Waits until the learning screen is shown and all 100 cells of the 10×10 table exist.
        waitFor { MainActivity.content.get() is MulDivFragment && views(R.id.LearningTableField).size == 100 }
        val cells = views(R.id.LearningTableField)
        // Cells are stored row by row, so column x and row y map to index (y-1)*10 + x-1. For
        // example, cell(3, 4) is index 32 and shows 12.
        fun cell(x: Int, y: Int) = cells[(y - 1) * 10 + x - 1]
        assertEquals("12", (cell(3, 4) as TextView).text)
        click(cell(3, 4))
        assertTrue(shown("3 · 4 = 12   4 · 3 = 12"))
        assertTrue(shown("12 : 4 = 3   12 : 3 = 4"))
        // After picking 3·4, the cell itself and the two edge cells cell(3, 1) and cell(1, 4) are
        // targets. The cells between them along the column and the row are lines, and an unrelated
        // cell stays transparent.
        for (target in listOf(cell(3, 4), cell(3, 1), cell(1, 4))) assertEquals(color(R.color.LearnTableTarget3), background(target))
        for (line in listOf(cell(3, 2), cell(3, 3), cell(2, 4))) assertEquals(color(R.color.LearnTableLine3), background(line))
        assertEquals(color(R.color.Transparent), background(cell(5, 5)))

        // Picking a second cell clears the highlighting of the first one.
        click(cell(5, 5))
        assertTrue(shown("5 · 5 = 25"))
        assertEquals(color(R.color.Transparent), background(cell(3, 4)))
    }

    @Test
    fun additionTableShowsTheRangeBetweenTwoNumbers() {
        // MulDivFragment is set as the content before the activity is built, so this test starts
        // on the learning screen without playing a round.
        MainActivity.content.set(MulDivFragment())
        controller = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        click(textView("+/-"))
        assertTrue(MainActivity.content.get() is AddSubFragment)
        // Maps each number 1..100 to the cell showing it, so cells can be looked up by value.
        val cells = (1..100).associateWith { textView("$it") }
        // Clicking 3 and then 7 marks the range between them, which gives 3 + 4 = 7.
        click(cells[3]!!)
        click(cells[7]!!)
        assertTrue(shown("3 + 4 = 7"))
        assertTrue(shown("7 - 4 = 3"))
        // Cells 4..6 between the two ends are lines and show their distance from 3 (1, 2, 3)
        // instead of their own numbers.
        for (n in 4..6) {
            assertEquals(color(R.color.LearnTableLine3), background(cells[n]!!))
            assertEquals("${n - 3}", cells[n]!!.text)
        }
        assertEquals(color(R.color.LearnTableTarget3), background(cells[7]!!))
        assertEquals(color(R.color.LearnTableTarget4), background(cells[3]!!))
        assertEquals(color(R.color.LearnTableLine4), background(cells[1]!!))
        assertEquals(color(R.color.Transparent), background(cells[8]!!))
        // the overlay sits over the result cell, placed from the screen's width
        val overlay = views { it is TextView && it.text == "4\n7" && it.isShown }.single { it !== cells[7] }
        val field = activity.getDisplayWidthPixels() / 10
        // The left padding is six fields minus a seventh of a field. For example, a 700 px wide
        // display gives field 70 and padding 420 - 10 = 410.
        assertEquals(6 * field - field / 7, (overlay.parent as View).paddingLeft)
        assertEquals(0, (overlay.parent as View).paddingTop)

        // The 1x1 tab goes back to the times table, and its close button then returns to training.
        click(textView("1x1"))
        assertTrue(MainActivity.content.get() is MulDivFragment)
        click(R.id.LearningCloseButton)
        assertTrue(MainActivity.content.get() is TrainingFragment)
    }
}
