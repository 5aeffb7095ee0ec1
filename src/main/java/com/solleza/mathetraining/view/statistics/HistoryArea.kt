/*
 * Builds a statistics panel with solved, failed and smiled counts for today, the last 30 days and
 * all time, plus a line graph of the last 30 days. The companion's loadData fills the shared
 * monthHistory map and totalSummary object from Database, and create only reads them, so loadData
 * is expected to run first; otherwise every day shows zero counts. edit adds a vertical container
 * and calls create. create steps DateTime.deviation back through thirty days to gather entries,
 * sums them and sets maximum. It then draws three series onto an 800x200 bitmap and adds the
 * header, the summary rows and the image.
 */
package com.solleza.mathetraining.view.statistics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

import com.solleza.framework.utils.DateTime
import com.solleza.framework.utils.Logger
import com.solleza.framework.utils.Resources
import com.solleza.framework.view.builders.LinearLayoutBuilder
import com.solleza.framework.view.builders.TableLayoutBuilder
import com.solleza.framework.view.builders.TextViewBuilder
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.core.Database

class HistoryArea : LinearLayoutBuilder.Editor {
    val imageWidth = 800
    val imageHeight = 200
    /**
     * Starts at 1 so the division in drawGraph never divides by zero when every count is zero. It
     * only grows, and it is an instance field, so a second create on the same instance keeps the
     * largest value found earlier.
     */
    var maximum = 1

    override fun edit(target: LinearLayoutBuilder) {
        target.addLinearLayout { builder ->
            builder.setOrientationVertical()
            builder.setWidthMatchParent()
            create(builder)
        }
    }

    private fun create(target: LinearLayoutBuilder) {
        val summary = HistoryEntry(0, 0, 0)
        val entries = ArrayList<HistoryEntry>()
        val dateNumber = DateTime.getDateNumber()
        Logger.debug(this, "current day index: $dateNumber")
        // step the day offset through the last 30 days, ending at the current offset
        val deviation = DateTime.deviation
        // Runs 30 times, from deviation-29 up to deviation, so entries go oldest first and today
        // last. The final pass assigns the starting value again, which leaves DateTime.deviation
        // as it was before the loop.
        for (i in deviation - 29..deviation) {
            DateTime.deviation = i
            val dayNumber = DateTime.getDateNumber(DateTime.today())
            Logger.info(this, "DayNumber: $dayNumber")
            // Days with no stored data become zero entries, so the list always has exactly 30
            // items and entries.last() further down is never empty.
            entries += monthHistory[dayNumber] ?: HistoryEntry(0, 0, 0)
        }
        for (entry in entries) {
            summary.solved += entry.solved
            summary.failed += entry.failed
            summary.smiled += entry.smiled
            // The largest solved or failed count over the 30 days sets the vertical scale of the
            // graph.
            if (entry.solved > maximum) maximum = entry.solved
            if (entry.failed > maximum) maximum = entry.failed
        }
        val bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // create source image:
        drawGraph(canvas, entries, R.color.GraphSmiled, 0, { e -> e.smiled })
        drawGraph(canvas, entries, R.color.SolvedFalse, 4, { e -> e.failed })
        drawGraph(canvas, entries, R.color.SolvedTrue, 8, { e -> e.solved })
        // create View:
        createSummaryTitle(target)
        target.addHorizontalLine(1, R.color.StatisticRaster)
        // The loop ended at the current offset, so the last entry is today's.
        createSummaryRow(target, R.string.SettingsToday, entries.last())
        target.addHorizontalLine(1, R.color.StatisticRaster)
        createSummaryRow(target, R.string.Settings30Days, summary)
        target.addHorizontalLine(1, R.color.StatisticRaster)
        createSummaryRow(target, R.string.SettingsTotal, totalSummary)
        target.addHorizontalLine(1, R.color.StatisticRaster)
        target.addImageView { b ->
            b.setWidthMatchParent()
            b.setMargins(5, 10, 5, 0)
            b.setAdjustViewBounds()
            b.setScaleTypeFitXY()
            b.setHeightWrapContent()
            b.setBitmap(bitmap)
        }
    }

    private fun drawGraph(target: Canvas, scores: List<HistoryEntry>, colorId: Int, left: Int, f: (p: HistoryEntry) -> Int) {
        var oldX = 0f
        var oldY = 0f
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 10f
        paint.color = Resources.getColor(colorId)
        paint.strokeCap = Paint.Cap.ROUND
        for (score in scores) {
            // The product and quotient are computed in Int before toFloat, so the value is
            // truncated. For example, a height of 200, a value of 3 and a maximum of 7 give 600/7
            // = 85, so 85f. target.height equals imageHeight because the canvas wraps that bitmap.
            val newY = (target.height * f(score) / maximum).toFloat()
            // The first point draws nothing because oldX is still 0. Each later point joins the
            // previous one with a segment one step wide. The step is 800/29 = 27 by integer
            // division, so the 30 points end at x = 783 plus left. Subtracting from imageHeight
            // flips y, because canvas y grows downward.
            if (oldX > 0) target.drawLine(left + oldX - imageWidth / 29, imageHeight - oldY, left + oldX, imageHeight - newY, paint)
            oldX += imageWidth / 29
            oldY = newY
        }
    }

    /**
     * Adds one table row with four equal-weight cells, holding the title and then the solved,
     * failed and smiled counts, all with 24-size text.
     */
    private fun createSummaryLine(target: TableLayoutBuilder, title: Int, entry: HistoryEntry) {
        target.addRow { b ->
            b.addTextView { tb ->
                tb.setTextId(title)
                tb.setLayoutWeight(1)
                tb.setWidth(10)
                formatSummaryText(tb)
            }
            b.addTextView { tb ->
                tb.setText(entry.solved.toString())
                tb.setGravityCenter()
                tb.setLayoutWeight(1)
                tb.setWidth(10)
                formatSummaryText(tb)
            }
            b.addTextView { tb ->
                tb.setText(entry.failed.toString())
                tb.setGravityCenter()
                tb.setLayoutWeight(1)
                tb.setWidth(10)
                formatSummaryText(tb)
            }
            b.addTextView { tb ->
                tb.setText(entry.smiled.toString())
                tb.setGravityCenter()
                tb.setLayoutWeight(1)
                tb.setWidth(10)
                formatSummaryText(tb)
            }
        }
    }

    private fun formatSummaryText(tb: TextViewBuilder) {
        tb.setTextColorId(R.color.White)
        tb.setTypeFaceSansSerifBold()
        tb.setTextSize(24)
    }

    /**
     * The empty weighted view is a spacer above the title column of the summary rows. The two
     * labels and the smiley then sit above the three number columns.
     */
    private fun createSummaryTitle(target: LinearLayoutBuilder) {
        target.addLinearLayout { b ->
            b.setMarginTop(10)
            b.setPadding(5)
            b.setOrientationHorizontal()
            b.addView { bb ->
                bb.setWidth(20)
                bb.setLayoutWeight(1)
            }
            b.addTextView { tb ->
                formatSummaryField(tb)
                tb.setMargins(2)
                tb.setTextId(R.string.TextTrue)
                tb.setPadding(0, 0, 0, 2)
            }
            b.addTextView { tb ->
                formatSummaryField(tb)
                tb.setMargins(2)
                tb.setTextId(R.string.TextFalse)
                tb.setPadding(0, 0, 0, 2)
            }
            b.addRelativeLayout { bb ->
                bb.setWidth(20)
                bb.setHeightMatchParent()
                bb.setLayoutWeight(1)
                bb.setGravityCenter()
                bb.addImageView { imgView ->
                    imgView.setSize(20)
                    imgView.setDrawableId(R.drawable.smiley1)
                }
            }
        }
    }

    /**
     * Has a title column and three number columns, each with width 20 and weight 1, so they line
     * up with the header built by createSummaryTitle.
     */
    private fun createSummaryRow(target: LinearLayoutBuilder, title: Int, item: HistoryEntry) {
        target.addLinearLayout { b ->
            b.setOrientationHorizontal()
            b.setPadding(5, 0)
            b.addTextView { tb ->
                formatSummaryField(tb)
                tb.setGravityLeft()
                tb.setTextId(title)
            }
            b.addTextView { tb ->
                formatSummaryNumber(tb)
                tb.setText(item.solved.toString())
            }
            b.addTextView { tb ->
                formatSummaryNumber(tb)
                tb.setText(item.failed.toString())
            }
            b.addTextView { tb ->
                formatSummaryNumber(tb)
                tb.setText(item.smiled.toString())
            }
        }
    }

    private fun formatSummaryNumber(tb: TextViewBuilder) {
        tb.setWidth(20)
        tb.setGravityCenter()
        tb.setLayoutWeight(1)
        tb.setTextSize(16)
        tb.setTextColorId(R.color.White)
        tb.setTypeFaceSansSerifBold()
    }

    /**
     * Uses the same settings as formatSummaryNumber. Header labels and row titles use this one.
     */
    private fun formatSummaryField(tb: TextViewBuilder) {
        tb.setWidth(20)
        tb.setGravityCenter()
        tb.setLayoutWeight(1)
        tb.setTextSize(16)
        tb.setTextColorId(R.color.White)
        tb.setTypeFaceSansSerifBold()
    }

    companion object {
        /**
         * Keyed by the day number from DateTime.getDateNumber. It is shared by every HistoryArea
         * instance and is filled only through loadData.
         */
        val monthHistory: MutableMap<Int, HistoryEntry> = mutableMapOf()
        val totalSummary: HistoryEntry = HistoryEntry(0, 0, 0)

        /**
         * Passes the shared containers to Database, which fills them in place.
         */
        fun loadData() {
            Database.get30DaysHistory(monthHistory)
            Database.getTotalHistory(totalSummary)
        }
    }
}
