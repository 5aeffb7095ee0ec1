/*
 * Tests the training header's timer and hint, the eye icons that turn toward touches, the
 * statistics screen with its history, graph and stars, and sharing a screenshot. The timer is
 * found as the first TextView whose text looks like minutes:seconds. The hint is found through the
 * text of the statistics title. Some checks need real time to pass, and others use waitFor to poll
 * until the UI is ready.
 */
package com.solleza.mathetraining

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solleza.framework.utils.DateTime
import com.solleza.framework.utils.Text
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.core.Database
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.settings.options.Division
import com.solleza.mathetraining.view.statistics.HistoryArea
import com.solleza.mathetraining.view.statistics.StatisticsFragment
import com.solleza.mathetraining.view.training.InfoLine
import com.solleza.mathetraining.view.training.LookAtNotifier
import com.solleza.mathetraining.view.training.TrainingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.math.atan

class StatisticsTest : AppHarness() {

    /**
     * Matches any m:ss text, so it finds the running timer whatever its value.
     */
    private fun timer() = views { it is TextView && it.text.matches(Regex("\\d+:\\d\\d")) }.first() as TextView

    private fun hint() = views { it is TextView && it.text == string(R.string.StatisticFragmentTitle) }.first().parent as LinearLayout

    @Test
    fun timerCountsWhileInFrontAndHintShowsAfterTenLoads() {
        // TrainingFragment's load count starts at 9 before start, and the hint is expected to be
        // shown afterwards.
        TrainingFragment.loaded.set(9)
        StatisticsFragment.loaded.set(0)
        start()
        assertTrue(hint().isShown)
        InfoLine.content.set(0)
        waitFor { InfoLine.content.get() >= 1 && timer().text == Text.getFormattedDuration(InfoLine.content.get()) }
        // After pausing, two sleeps of just over a second each must read the same seconds value,
        // so the timer does not count while paused.
        controller.pause()
        Thread.sleep(1100)
        val seconds = InfoLine.content.get()
        Thread.sleep(1100)
        assertEquals(seconds, InfoLine.content.get())
        controller.resume()

        // With 15 loads, a fresh TrainingFragment no longer shows the hint.
        TrainingFragment.loaded.set(15)
        MainActivity.content.set(TrainingFragment())
        idle()
        assertTrue(!hint().isShown)
    }

    @Test
    fun touchesTurnTheEyes() {
        start()
        val eyes = views(R.id.TrainingHeaderStatisticIcon)[0] as LinearLayout
        val eye = eyes.getChildAt(0)
        val before = eye.rotation
        // A touch at x 40 and y 300 sits near the left edge of the root view.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40f, 300f, 0))
        idle()
        // The expected angle is the atan of y over the distance from the touch to the right edge.
        // For example, with y 300 and a width of 480, atan(300/440) ≈ 34.3°, so the eye turns to
        // about 145.7°.
        val angle = Math.toDegrees(atan(LookAtNotifier.y.toDouble() / (MainActivity.metrics.widthPixels - LookAtNotifier.x)))
        assertEquals(40f, LookAtNotifier.x, 0.01f)
        assertNotEquals(before, eye.rotation)
        assertEquals((180 - angle).toFloat(), eye.rotation, 0.01f)
        // Child 2 of the icon layout turns by the same amount as child 0.
        assertEquals(eye.rotation, eyes.getChildAt(2).rotation)
    }

    @Test
    fun statisticsShowHistoryGraphAndStars() {
        // Three solved exercises for the last division row, and two solved for today, are stored
        // before the app starts.
        Database.increaseSolved(Division.row1x, 3)
        Database.increaseHistorySolved(DateTime.getDateNumber(), 2)
        start()
        click(R.id.TrainingHeaderStatisticIcon)
        waitFor { views(R.id.StatisticContent).isNotEmpty() }
        HistoryArea.loadData()
        val today = HistoryArea.monthHistory[DateTime.getDateNumber()]!!
        val row = textView(string(R.string.SettingsToday)).parent as LinearLayout
        // Today's row shows solved, failed and smiled in children 1 to 3.
        assertEquals(listOf(today.solved, today.failed, today.smiled).map { "$it" }, (1..3).map { (row.getChildAt(it) as TextView).text.toString() })
        val total = textView(string(R.string.SettingsTotal)).parent as LinearLayout
        assertEquals("${HistoryArea.totalSummary.solved}", (total.getChildAt(1) as TextView).text.toString())
        // The graph is found as the only ImageView whose bitmap is 800 px wide.
        val graph = views { it is ImageView && (it.drawable as? BitmapDrawable)?.bitmap?.width == 800 }
        assertEquals(1, graph.size)
        // the last division row: three points give three bronze stars
        val stars = (views(views(R.id.StatisticContent)[0]) { it is TextView && it.text == ">10" }.last().let { views(it.parent as LinearLayout) { v -> v is ImageView } })
            .takeLast(12).map { shadowOf((it as ImageView).drawable).createdFromResId }
        // Of the last twelve images in that row, three are bronze and nine are blank.
        assertEquals(List(3) { R.drawable.starbronze } + List(9) { R.drawable.starblank }, stars)

        click(R.id.StatisticsCloseButton)
        assertTrue(MainActivity.content.get() is TrainingFragment)
    }

    /**
     * Native graphics mode renders the screenshot for real, so the PNG written for sharing has
     * content.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun shareWritesTheScreenAndSendsIt() {
        start()
        click(R.id.TrainingHeaderStatisticIcon)
        waitFor { views(R.id.StatisticContent).isNotEmpty() }
        // The nonzero root width shows the screen has been laid out before share is clicked.
        click(image(R.drawable.share).also { assertNotEquals(0, root.width) })
        val file = File(activity.filesDir, "share/screenshot.png")
        assertTrue(file.length() > 0)
        val application = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { application.peekNextStartedActivity() != null }
        val intent = application.nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        val uri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream URI uses the app's share authority, and the intent's type is image/png.
        assertEquals("com.solleza.mathe.mathetraining.share", uri.authority)
        assertEquals("image/png", intent.type)
    }
}
