/*
 * Creates many random exercises under chosen option settings and checks the numbers they contain.
 * only() sets every member of the five option groups so that exactly the listed options are on.
 * draw() turns each created exercise's text into its numbers and records which number is hidden.
 * The tests then check ranges, carry rules, multiplication rows, remainders, placeholder positions
 * and the recognition of easy exercises across those samples. Options are shared stored state, so
 * restore() puts back a fixed set of values after every test.
 */
package com.solleza.mathetraining

import com.solleza.framework.utils.BooleanOption
import com.solleza.mathetraining.core.Character
import com.solleza.mathetraining.core.Exercise
import com.solleza.mathetraining.view.settings.options.Addition
import com.solleza.mathetraining.view.settings.options.Division
import com.solleza.mathetraining.view.settings.options.Multiplication
import com.solleza.mathetraining.view.settings.options.Operations
import com.solleza.mathetraining.view.settings.options.Placeholders
import com.solleza.mathetraining.view.settings.options.Subtraction
import com.solleza.mathetraining.view.training.TrainingFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExerciseTest {

    /** Turns on exactly the given options of each group, and placeholders as asked. */
    private fun only(vararg options: BooleanOption, placeholders: Boolean = false) {
        // Every member that is not listed is switched off, so a group with no listed option ends
        // up with all of its members false.
        for (group in listOf(Operations.members, Addition.members, Subtraction.members, Multiplication.members, Division.members))
            group.forEach { it.set(it in options) }
        Placeholders.set(placeholders)
    }

    @After
    fun restore() {
        // Turns on every Operations member and all but the last member of Multiplication and
        // Division. row1x and withRest are then switched off explicitly by the lines below.
        listOf(Operations.members, Multiplication.members.dropLast(1), Division.members.dropLast(1)).forEach { it.forEach { o -> o.set(true) } }
        Multiplication.row1x.set(false)
        Division.row1x.set(false)
        Division.withRest.set(false)
        Addition.to30.set(true)
        Subtraction.to30.set(true)
        Addition.carryOver.set(true)
        Subtraction.carryOver.set(true)
    }

    /** The numbers of an exercise and which of them is hidden. */
    private fun draw(times: Int = 300) = List(times) {
        // Each sample is a Triple of the exercise, its numbers and its hidden flags, with 300
        // samples by default.
        val exercise = Exercise().create()
        // Splitting at the operator signs, '=' and 'R' leaves only digit runs. For example,
        // "13:4=3R1" gives [13, 4, 3, 1], and the fourth number exists only when there is a
        // remainder.
        val numbers = exercise.toString().split('+', '-', '·', ':', '=', 'R').map { it.toInt() }
        val hidden = mutableListOf<Boolean>()
        var previous: Character? = null
        // A number's hidden flag comes from its first digit. A character is recorded only when it
        // is a digit and the character before it is not, so "12+3=15" yields exactly three flags.
        for (c in exercise.characters) if (c.content.isDigit() && (previous == null || !previous.content.isDigit())) hidden.add(c.hidden).also { previous = c } else previous = c
        Triple(exercise, numbers, hidden)
    }

    @Test
    fun additionKeepsItsRangeAndCarry() {
        // With only addition up to 30 on and carrying off, every exercise must carry the to30
        // option, have a sum in 1..30 and hide only the result.
        only(Operations.addition, Addition.to30)
        Addition.carryOver.set(false)
        for ((exercise, n, hidden) in draw()) {
            assertEquals(Addition.to30, exercise.option)
            assertEquals(n[2], n[0] + n[1])
            assertTrue(n[2] in 1..30)
            // no carry: the units add up below ten, except in 10 itself
            assertTrue(exercise.toString(), n[2] == 10 || n[0] % 10 + n[1] % 10 < 10)
            // Without placeholders, only the third number, the result, is hidden.
            assertEquals(listOf(false, false, true), hidden)
        }
        Addition.carryOver.set(true)
        // The condition holds when the second addend is larger than the sum's units digit, with
        // 10, 20 and 30 counting their units as 10. That can only happen with a carry. For
        // example, 8+5=13 gives (13-1)%10+1 = 3, and 5 > 3.
        assertTrue(draw().any { (_, n, _) -> n[1] > (n[2] - 1) % 10 + 1 })
    }

    @Test
    fun subtractionKeepsItsRangeAndCarry() {
        only(Operations.subtraction, Subtraction.to10)
        Subtraction.carryOver.set(false)
        for ((exercise, n, _) in draw()) {
            assertEquals(Subtraction.to10, exercise.option)
            assertEquals(n[2], n[0] - n[1])
            // Up to 10, the minuend lies in 1..10 and the difference is never negative.
            assertTrue(n[0] in 1..10 && n[2] >= 0)
        }
        only(Operations.subtraction, Subtraction.to100)
        Subtraction.carryOver.set(false)
        // With carrying off up to 100, the subtrahend's units never exceed the minuend's, except
        // when the minuend is 10. For example, 47-25 passes, while 42-25 would fail.
        assertTrue(draw().all { (_, n, _) -> n[0] == 10 || n[1] % 10 <= n[0] % 10 })
    }

    @Test
    fun multiplicationUsesTheChosenRows() {
        only(Operations.multiplication, Multiplication.row7)
        for ((_, n, _) in draw()) {
            // Row 7 puts 7 as the second factor, with a first factor in 1..10.
            assertEquals(7, n[1])
            assertEquals(n[2], n[0] * n[1])
            assertTrue(n[0] in 1..10)
        }
        only(Operations.multiplication, Multiplication.row0)
        // Row 0 makes the second factor and every product 0.
        assertTrue(draw().all { (_, n, _) -> n[1] == 0 && n[2] == 0 })
        only(Operations.multiplication, Multiplication.row1x)
        for ((_, n, _) in draw()) {
            // For row1x, the larger factor lies in 11..25 and the product stays at most 100.
            assertTrue(maxOf(n[0], n[1]) in 11..25)
            assertTrue(n[2] == n[0] * n[1] && n[2] <= 100)
        }
    }

    @Test
    fun divisionWithAndWithoutRemainder() {
        only(Operations.division, Division.row4)
        for ((exercise, n, _) in draw()) {
            // With withRest off, no exercise has an 'R' part, and the dividend equals the divisor
            // times the quotient.
            assertFalse(exercise.toString().contains('R'))
            assertEquals(4, n[1])
            assertEquals(n[0], n[1] * n[2])
        }
        only(Operations.division, Division.row4)
        Division.withRest.set(true)
        val drawn = draw()
        // With withRest on, at least one sample must show a remainder. That remainder lies between
        // 1 and one less than the smaller of divisor and quotient; for example, 27:4=6R3 passes
        // because 3 is in 1 until 4.
        assertTrue(drawn.any { it.first.toString().contains('R') })
        for ((exercise, n, _) in drawn) if (exercise.toString().contains('R')) {
            assertEquals(n[0], n[1] * n[2] + n[3])
            assertTrue(n[3] in 1 until minOf(n[1], n[2]))
        }
    }

    @Test
    fun placeholdersHideAnyNumber() {
        only(Operations.addition, Addition.to20, placeholders = true)
        // indexOf(true) is the position of the hidden number. With placeholders on, positions 0, 1
        // and 2 must all turn up across the samples.
        val hidden = draw().map { it.third.indexOf(true) }.toSet()
        assertEquals(setOf(0, 1, 2), hidden)
    }

    @Test
    fun easyExercisesAreRecognised() {
        // Builds an exercise directly from text so that isEasy can be checked without random
        // creation.
        fun easy(text: String) = Exercise().apply { text.forEach { characters.add(Character(it, false)) } }.isEasy()
        // The easy cases are adding 0, multiplying by 1 as the second factor, and dividing by 1.
        // "1·5=5", with the 1 first, is expected not to count as easy.
        assertTrue(easy("7+0=7"))
        assertTrue(easy("5·1=5"))
        assertTrue(easy("12:1=12"))
        assertFalse(easy("1·5=5"))
        assertFalse(easy("3+4=7"))
        // A fresh round is expected to hold five different exercises, none longer than nine
        // characters.
        val round = TrainingFragment.createRandomExercises().map { it.toString() }
        assertEquals(5, round.toSet().size)
        assertTrue(round.all { it.length <= 9 })
    }
}
