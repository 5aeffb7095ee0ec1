/*
 * Lays out the statistics screen as four sections for addition, subtraction, multiplication and
 * division. Each section has a header, a separator line and one ScoreField per range or row
 * option. The companion's scores map is filled from the scores table by loadData and keyed by
 * option key. Each ScoreField reads that map while edit runs, so values loaded after edit do not
 * reach rows already built.
 */
package com.solleza.mathetraining.view.statistics

import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.core.Database
import com.solleza.mathetraining.view.common.Header2
import com.solleza.mathetraining.view.settings.options.Addition
import com.solleza.mathetraining.view.settings.options.Division
import com.solleza.mathetraining.view.settings.options.Multiplication
import com.solleza.mathetraining.view.settings.options.Subtraction

class Scores : LinearLayoutBuilder.Editor {
    /**
     * Sections are added in this order, so they appear in it top to bottom.
     */
    override fun edit(target: LinearLayoutBuilder) {
        createAdditionSection(target)
        createSubtractionSection(target)
        createMultiplicationSection(target)
        createDivisionSection(target)
    }

    private fun createAdditionSection(target: LinearLayoutBuilder) {
        target.add(Header2(R.string.TextAddition))
        target.addHorizontalLine(1, R.color.StatisticRaster)
        // The label is only the text shown at the row start; the option's key alone selects which
        // stored score is shown.
        target.add(ScoreField(Addition.to10, "10"))
        target.add(ScoreField(Addition.to20, "20"))
        target.add(ScoreField(Addition.to30, "30"))
        target.add(ScoreField(Addition.to50, "50"))
        target.add(ScoreField(Addition.to100, "100"))
    }

    private fun createSubtractionSection(target: LinearLayoutBuilder) {
        target.add(Header2(R.string.TextSubtraction))
        target.addHorizontalLine(1, R.color.StatisticRaster)
        target.add(ScoreField(Subtraction.to10, "10"))
        target.add(ScoreField(Subtraction.to20, "20"))
        target.add(ScoreField(Subtraction.to30, "30"))
        target.add(ScoreField(Subtraction.to50, "50"))
        target.add(ScoreField(Subtraction.to100, "100"))
    }

    private fun createMultiplicationSection(target: LinearLayoutBuilder) {
        target.add(Header2(R.string.TextMultiplication))
        target.addHorizontalLine(1, R.color.StatisticRaster)
        // Multiplication begins at row 0, while the division section begins at row 1; both end
        // with row1x labelled ">10".
        target.add(ScoreField(Multiplication.row0, "0"))
        target.add(ScoreField(Multiplication.row1, "1"))
        target.add(ScoreField(Multiplication.row2, "2"))
        target.add(ScoreField(Multiplication.row3, "3"))
        target.add(ScoreField(Multiplication.row4, "4"))
        target.add(ScoreField(Multiplication.row5, "5"))
        target.add(ScoreField(Multiplication.row6, "6"))
        target.add(ScoreField(Multiplication.row7, "7"))
        target.add(ScoreField(Multiplication.row8, "8"))
        target.add(ScoreField(Multiplication.row9, "9"))
        target.add(ScoreField(Multiplication.row10, "10"))
        target.add(ScoreField(Multiplication.row1x, ">10"))
    }

    private fun createDivisionSection(target: LinearLayoutBuilder) {
        target.add(Header2(R.string.TextDivision))
        target.addHorizontalLine(1, R.color.StatisticRaster)
        target.add(ScoreField(Division.row1, "1"))
        target.add(ScoreField(Division.row2, "2"))
        target.add(ScoreField(Division.row3, "3"))
        target.add(ScoreField(Division.row4, "4"))
        target.add(ScoreField(Division.row5, "5"))
        target.add(ScoreField(Division.row6, "6"))
        target.add(ScoreField(Division.row7, "7"))
        target.add(ScoreField(Division.row8, "8"))
        target.add(ScoreField(Division.row9, "9"))
        target.add(ScoreField(Division.row10, "10"))
        target.add(ScoreField(Division.row1x, ">10"))
    }

    companion object {
        /**
         * Shared by every Scores and ScoreField, keyed by option key, with the stored integer
         * score as value.
         */
        val scores = mutableMapOf<String, Int>()

        fun loadData() {
            // Cleared first so keys no longer in the table do not survive a reload.
            scores.clear()
            // SELECT * depends on the table's column order: column 0 is read as the key text and
            // column 1 as the integer score.
            val cursor = Database.read("SELECT * FROM scores;")
            // An empty table leaves the map empty, so every ScoreField starts at 0.
            if (!cursor.moveToFirst()) {
                cursor.close()
                return
            }
            do {
                val key = cursor.getString(0)
                val value = cursor.getInt(1)
                // If the same key appears in two rows, the last row read wins.
                scores[key] = value
            } while (cursor.moveToNext())
            cursor.close()
        }
    }
}
