/*
 * Robolectric tests for app services beyond the training screen. They cover the store link and its
 * web fallback, and moving preferences and history from an older storage layout exactly once. They
 * also cover a scripted step run that carries on past errors, logging of uncaught exceptions, and
 * tasks pushed for the activity to run. Helpers read back the database history and the stored
 * scores.
 */
package com.solleza.mathetraining

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.ScrollView
import com.solleza.framework.testing.steps.BackgroundTask
import com.solleza.framework.testing.steps.Click
import com.solleza.framework.testing.steps.ForegroundTask
import com.solleza.framework.testing.steps.Pause
import com.solleza.framework.testing.steps.ScrollAction
import com.solleza.framework.utils.MemoryLogger
import com.solleza.framework.utils.Preferences
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.core.Database
import com.solleza.mathetraining.misc.UpdateManager
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.settings.SettingsFragment
import com.solleza.mathetraining.view.settings.options.Helping
import com.solleza.mathetraining.view.settings.options.InputMode
import com.solleza.mathetraining.view.settings.options.Operations
import com.solleza.mathetraining.view.settings.options.Placeholders
import com.solleza.mathetraining.view.statistics.Scores
import com.solleza.mathetraining.view.training.ScoreView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class AppServicesTest : AppHarness() {

    private val market = "market://details?id=com.solleza.mathe.mathetraining"
    private val web = "https://play.google.com/store/apps/details?id=com.solleza.mathe.mathetraining"

    @Test
    fun storeLinkOpensTheMarketOrElseTheWebPage() {
        start()
        click(R.id.TrainingHeaderMenuIcon)
        val application = shadowOf(RuntimeEnvironment.getApplication())
        click(R.id.PlaystoreLink)
        // Without checkActivities, Robolectric records any started intent, so the market link
        // counts as opened.
        assertEquals(Uri.parse(market), application.nextStartedActivity.data)

        // From here on, intents that no app resolves fail to start; only the web URI gets a
        // handler, so the link must fall back to it.
        application.checkActivities(true)
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)), info)
        click(R.id.PlaystoreLink)
        assertEquals(Uri.parse(web), application.nextStartedActivity.data)
    }

    private fun history(day: Int): Int {
        // The number solved on a yyyyMMdd day, or 0 when that day has no row.
        Database.readableDatabase.rawQuery("SELECT solved FROM history WHERE date = ?", arrayOf("$day")).use {
            return if (it.moveToFirst()) it.getInt(0) else 0
        }
    }

    private fun points(key: String): Int {
        Scores.loadData()
        return Scores.scores[key] ?: 0
    }

    @Test
    fun oldPreferencesMoveOnce() {
        // Old-style values are written into the old preferences file, including a score and a
        // solved count for one day.
        Preferences.get("com.solleza.mathe.mathetraining_preferences").edit()
            .putString("AdditionOn", "false").putBoolean("helping", false).putBoolean("SwitchQuest", true)
            .putInt("AdditionTo20.points", 4).putInt("2020-01-02-solved", 7).commit()
        ScoreView.solved.set(1)
        UpdateManager.version.set(0)
        // Scores may remain from other tests, so the check compares against this baseline.
        val before = points("AdditionTo20")
        try {
            // Runs the application's start-up again, which is where the old values are expected to
            // move.
            RuntimeEnvironment.getApplication().onCreate()
            assertFalse(Operations.addition.get())
            assertFalse(Helping.get())
            assertTrue(Placeholders.get())
            assertFalse(InputMode.search.get())
            assertEquals(before + 4, points("AdditionTo20"))
            // The history row may appear only later, so it is polled rather than read once.
            waitFor { history(20200102) == 7 }
            assertEquals(31, Preferences.getInt("CheckedAppVersion", 0))

            // A second start must not move the values again: the score stays at before + 4 and the
            // day's count stays at 7, after 200 ms for any background work.
            RuntimeEnvironment.getApplication().onCreate()
            Thread.sleep(200)
            assertEquals(before + 4, points("AdditionTo20"))
            assertEquals(7, history(20200102))
        } finally {
            Operations.addition.set(true)
            Placeholders.set(false)
        }
    }

    @Test
    fun scriptedRunTakesItsStepsInTurnAndCollectsErrors() {
        start()
        var ran = false
        var background = false
        // Fully qualified because Test here means the JUnit annotation.
        val run = com.solleza.framework.testing.Test(root)
        run.steps += Click(R.id.TrainingHeaderMenuIcon).wait(0)
        run.steps += Pause(10)
        run.steps += ScrollAction(R.id.OptionsContent, 0.5f).duration(0).wait(0)
        run.steps += BackgroundTask { background = true }
        run.steps += Click(R.id.ForwardButton).wait(0)
        run.steps += ForegroundTask { ran = MainActivity.content.get() is SettingsFragment }
        run.forward()
        // Done once every step has been taken and the foreground task has seen the settings
        // screen.
        waitFor { run.steps.isEmpty() && ran }
        idle()
        assertTrue(background)
        assertTrue((views(R.id.OptionsContent)[0] as ScrollView).scrollY > 0)
        // Exactly one step is expected to fail, with an index error, and the run still reaches the
        // steps after it.
        assertEquals(1, run.messages.size)
        assertTrue(run.messages[0].contains("IndexOutOfBounds"))
    }

    @Test
    fun uncaughtExceptionsAreLogged() {
        // join makes sure the thread has died, and its exception has been handled, before the log
        // is read.
        Thread { throw IllegalStateException("boom") }.apply { start(); join() }
        assertTrue(ShadowLog.getLogsForTag("MainExceptionHandler").any { it.msg == "java.lang.IllegalStateException: boom" })
    }

    @Test
    fun pushedTasksRunWithTheActivity() {
        start()
        // The task is handed to the running activity and carried out once the main looper runs.
        MainActivity.tasks.push(MemoryLogger())
        idle()
        assertTrue(ShadowLog.getLogsForTag("MemoryLogger").any { it.msg.startsWith("available RAM") })
    }
}
