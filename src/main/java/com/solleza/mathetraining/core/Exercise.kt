/*
 * Builds one random arithmetic exercise as a list of characters, some flagged hidden so they can
 * be shown as blanks to fill in. create picks an enabled operation from Operations. The matching
 * builder then picks an enabled range or row, derives the numbers, and appends each number and
 * sign through addFields. getRandomMask decides which number is hidden: 1 the first operand, 2 the
 * second, 3 the result. toString and isEasy read the characters, so they reflect the latest create
 * call.
 */
package com.solleza.mathetraining.core

import com.solleza.framework.Framework
import com.solleza.framework.utils.BooleanOption
import com.solleza.mathetraining.view.settings.options.Addition
import com.solleza.mathetraining.view.settings.options.Division
import com.solleza.mathetraining.view.settings.options.Multiplication
import com.solleza.mathetraining.view.settings.options.Operations
import com.solleza.mathetraining.view.settings.options.Placeholders
import com.solleza.mathetraining.view.settings.options.Subtraction
import java.util.Collections
import kotlin.math.min
import kotlin.random.Random

class Exercise {

    /**
     * Rebuilt by every create call, with one entry per digit or sign in display order.
     */
    val characters = mutableListOf<Character>()
    /**
     * Sub-option picked by the latest builder, e.g. Addition.to20 or Multiplication.row7.
     */
    var option: BooleanOption = BooleanOption("", false)

    fun create(): Exercise {
        characters.clear()
        when (getRandomEnabledOption(Operations.members)) {
            Operations.addition -> createAddition()
            Operations.subtraction -> createSubtraction()
            Operations.multiplication -> createMultiplication()
            Operations.division -> createDivision()
        }
        return this
    }

    private fun createAddition() {
        option = getRandomEnabledOption(Addition.members)
        val maxResult = when (option) {
            Addition.to10 -> 10
            Addition.to20 -> 20
            Addition.to30 -> 30
            Addition.to50 -> 50
            Addition.to100 -> 100
            else -> 0
        }

        val summand1: Int
        val summand2: Int
        // The sum is drawn first and the summands are split from it, so the sum stays within the
        // chosen range, e.g. 1..20 for to20; with carry over, 13 may split into 8 + 5.
        val result = getRandom(1, maxResult)
        if (Addition.carryOver.get()) {
            summand1 = getRandom(1, result)
            summand2 = result - summand1
        } else {
            // Reduces result to its units, e.g. 47 -> 7, 30 -> 0 (10 itself stays 10); summand2
            // stays within that so the units don't carry, e.g. 47 = 40..47 + 0..7.
            var limitedResult = result
            while (result > 10 && limitedResult >= 10) {
                limitedResult -= 10
            }
            summand2 = getRandom(0, limitedResult)
            summand1 = result - summand2
        }

        val mask = getRandomMask()
        addFields(summand1, mask == 1)
        addFields("+", false)
        addFields(summand2, mask == 2)
        addFields("=", false)
        addFields(result, mask == 3)
    }

    private fun createSubtraction() {
        option = getRandomEnabledOption(Subtraction.members)
        val maxResult = when (option) {
            Subtraction.to10 -> 10
            Subtraction.to20 -> 20
            Subtraction.to30 -> 30
            Subtraction.to50 -> 50
            Subtraction.to100 -> 100
            else -> 0
        }

        val summand1: Int
        val summand2: Int
        val result = getRandom(1, maxResult)
        if (Subtraction.carryOver.get()) {
            summand1 = getRandom(1, result)
            summand2 = result - summand1
        } else {
            var limitedResult = result
            while (result > 10 && limitedResult >= 10) {
                limitedResult -= 10
            }
            summand2 = getRandom(0, limitedResult)
            summand1 = result - summand2
        }

        val mask = getRandomMask()
        // Same numbers as addition shown backwards: the sum is the minuend and summand1 the
        // difference, e.g. 47 - 5 = 42; without carry over the subtrahend never exceeds the
        // minuend's units, so no borrowing is needed.
        addFields(result, mask == 1)
        addFields("-", false)
        addFields(summand2, mask == 2)
        addFields("=", false)
        addFields(summand1, mask == 3)
    }

    private fun createMultiplication() {
        option = getRandomEnabledOption(Multiplication.members)
        var factor1 = when (option) {
            Multiplication.row0 -> 0
            Multiplication.row1 -> 1
            Multiplication.row2 -> 2
            Multiplication.row3 -> 3
            Multiplication.row4 -> 4
            Multiplication.row5 -> 5
            Multiplication.row6 -> 6
            Multiplication.row7 -> 7
            Multiplication.row8 -> 8
            Multiplication.row9 -> 9
            Multiplication.row10 -> 10
            // Rows beyond ten use a random factor from 11 to 25.
            Multiplication.row1x -> getRandom(11, 25)
            else -> 0
        }
        // Largest multiplier in 1..10 that keeps the product at most 100, e.g. factor 12 gives 8,
        // factor 25 gives 4, factor 0 gives 10.
        val maxRow = (1..10).fold(0) { max, row -> if (row * factor1 <= 100) row else max }
        var factor2 = getRandom(1, maxRow)
        // With the row1x setting off, the row number always ends up second (e.g. 6 · 7 for row7);
        // with it on, either order occurs with equal chance.
        if (!Multiplication.row1x.get() || !Random.nextBoolean()) {
            val temp = factor1
            factor1 = factor2
            factor2 = temp
        }
        val result = factor1 * factor2
        var mask = getRandomMask()
        // next to a zero factor the hidden other factor would be ambiguous
        if (factor1 == 0 && mask == 2) mask = 3
        if (factor2 == 0 && mask == 1) mask = 3

        addFields(factor1, mask == 1)
        addFields("·", false)
        addFields(factor2, mask == 2)
        addFields("=", false)
        addFields(result, mask == 3)
    }

    private fun createDivision() {
        option = getRandomEnabledOption(Division.members)
        // factor2 is the divisor and the dividend is built as a multiple of it, so the quotient is
        // whole before any remainder is added.
        val factor2 = when (option) {
            Division.row1 -> 1
            Division.row2 -> 2
            Division.row3 -> 3
            Division.row4 -> 4
            Division.row5 -> 5
            Division.row6 -> 6
            Division.row7 -> 7
            Division.row8 -> 8
            Division.row9 -> 9
            Division.row10 -> 10
            Division.row1x -> getRandom(11, 25)
            else -> 0
        }
        val maxRow = (1..10).fold(0) { max, row -> if (row * factor2 <= 100) row else max }
        val quotient = getRandom(1, maxRow)
        var dividend = quotient * factor2
        var randomMask = getRandomMask()
        if (dividend == 0 && randomMask == 2) randomMask = 3

        // -1 means no remainder; 0 marks that one may be added.
        var rest = -1
        if (Division.withRest.get()) rest = 0
        // Even with the setting on, only about one exercise in three gets a remainder.
        if (getRandom(1, 3) != 1) rest = -1
        if (rest == 0) {
            // The remainder stays below the divisor, so the quotient stays correct, and below the
            // quotient; e.g. 21 : 7 with quotient 3 allows 0..2, giving 23 : 7 = 3 R 2. Divisor 1
            // or quotient 1 forces 0.
            val maxRest = min(factor2 - 1, quotient - 1)
            rest = getRandom(0, maxRest)
            // A zero remainder, or one pushing the dividend to 100 or more, is dropped and no R
            // part is shown.
            if (rest > 0 && dividend + rest < 100) {
                dividend += rest
            } else rest = 0
        }
        // When the quotient would be hidden, half the time the remainder is hidden instead.
        if (rest > 0 && randomMask == 3 && getRandom(1, 2) == 1) randomMask = 4

        addFields(dividend, randomMask == 1)
        addFields(":", false)
        addFields(factor2, randomMask == 2)
        addFields("=", false)
        addFields(quotient, randomMask == 3)
        if (rest > 0) {
            addFields("R", false)
            addFields(rest, randomMask == 4)
        }
    }

    /**
     * Each digit becomes its own Character with the same hidden flag, e.g. 47 gives '4' and '7'.
     */
    private fun addFields(source: Int, hidden: Boolean) {
        addFields(source.toString(), hidden)
    }

    private fun addFields(source: String, hidden: Boolean) {
        for (char in source)
            characters.add(Character(char, hidden))
    }

    /**
     * With no option enabled, options[0] throws IndexOutOfBoundsException, so at least one must be
     * on.
     */
    private fun getRandomEnabledOption(source: List<BooleanOption>): BooleanOption {
        val options = mutableListOf<BooleanOption>()
        for (candidate in source)
            if (candidate.get()) options.add(candidate)
        Collections.shuffle(options, Framework.random)
        return options[0]
    }

    /**
     * Inclusive on both ends, e.g. getRandom(1, 3) yields 1, 2 or 3; max must not be below min.
     */
    private fun getRandom(min: Int, max: Int): Int {
        return Framework.random.nextInt(max - min + 1) + min
    }

    /**
     * Without the Placeholders setting the result is always the hidden part.
     */
    private fun getRandomMask(): Int {
        return if (Placeholders.get())
            getRandom(1, 3)
        else 3
    }

    override fun toString(): String {
        val result = StringBuilder()
        for (char in characters)
            result.append(char.content)
        return result.toString()
    }

    /**
     * Easy means the second operand is exactly 0 in any operation or 1 in multiplication or
     * division, e.g. 5+0=5 or 7:1=7; the trailing = stops 10 or 20 from matching, and a zero first
     * operand does not count.
     */
    fun isEasy(): Boolean {
        for (item in listOf("+0=", "-0=", "·0=", ":0=", "·1=", ":1="))
            if (toString().indexOf(item) > 0) return true
        return false
    }
}
