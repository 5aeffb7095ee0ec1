/*
 * Tests the settings screen through AppHarness. Toggling options stores them in Preferences, and
 * closing the screen starts a new round only when something changed. A numeric password dialog
 * guards entry, the language picker switches strings and outlines the chosen button, and the
 * screen shows an ad banner. Dialog input is simulated by clicking the digit TextViews of the
 * latest dialog and then its check image. Options are shared stored state, so tests that change
 * them switch back the ones other tests depend on.
 */
package com.solleza.mathetraining

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.AdView
import com.solleza.framework.utils.DateTime
import com.solleza.framework.utils.Preferences
import com.solleza.mathe.mathetraining.R
import com.solleza.mathetraining.core.Database
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.settings.SettingsFragment
import com.solleza.mathetraining.view.settings.locale.LocaleFragment
import com.solleza.mathetraining.view.settings.options.Addition
import com.solleza.mathetraining.view.settings.options.Division
import com.solleza.mathetraining.view.settings.options.Helping
import com.solleza.mathetraining.view.settings.options.InputMode
import com.solleza.mathetraining.view.settings.options.Operations
import com.solleza.mathetraining.view.settings.options.Password
import com.solleza.mathetraining.view.settings.options.ThemeColor
import com.solleza.mathetraining.view.statistics.HistoryArea
import com.solleza.mathetraining.view.training.ScoreView
import com.solleza.mathetraining.view.training.TrainingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class SettingsTest : AppHarness() {

    private fun openSettings() {
        click(R.id.TrainingHeaderMenuIcon)
        assertTrue(MainActivity.content.get() is SettingsFragment)
    }

    /**
     * A settings row is the parent of the TextView that shows its label; clicking the row toggles
     * its option.
     */
    private fun row(label: Int) = textView(string(label)).parent as View

    private fun dialog(): View = ShadowDialog.getLatestDialog().window!!.decorView

    private fun type(keys: String) {
        // Each key is clicked as the dialog's TextView showing that character, and the check image
        // then confirms the input.
        keys.forEach { click(textView("$it", dialog())) }
        click(image(R.drawable.check, dialog()))
    }

    @Test
    fun settingsPersistAndClosingResetsTheRound() {
        // Addition starts on with to30 selected, so the clicks below begin from a known state.
        Operations.members.forEach { it.set(true) }
        Addition.to30.set(true)
        Addition.to10.set(false)
        start()
        // Scores a point so the test can see it cleared once the changed settings are closed.
        ScoreView.solved.increase()
        openSettings()
        click(R.id.OptionAddition)
        assertFalse(Operations.addition.get())
        assertFalse(Preferences.getBoolean("AdditionOn", true))
        // The first variant button leaves to10 as the only one of the five addition ranges that is
        // on.
        click(R.id.OptionAdditionVariant, 0)
        assertEquals(listOf(true, false, false, false, false), Addition.members.map { it.get() })
        assertTrue(Preferences.getBoolean("AdditionTo10", false))
        click(row(R.string.DivisionWithRest))
        // Whatever withRest became, its stored key must agree with it.
        assertEquals(Division.withRest.get(), Preferences.getBoolean("DivisionWithRest", false))
        click(row(R.string.SettingsTipps))
        assertFalse(Helping.get())
        click(R.id.BackgroundColorButton, 1)
        // The theme color is stored as the parsed int of the second color option.
        assertEquals(Color.parseColor(ThemeColor.options[1]), Preferences.getInt("ThemeColor", 0))
        // Switching search, then keyboard, then search leaves search, the second member, as the
        // only one on.
        click(row(R.string.InputSearch))
        click(row(R.string.InputKeyboard))
        click(row(R.string.InputSearch))
        assertEquals(listOf(false, true), InputMode.members.map { it.get() })

        val round = TrainingFragment.exercises
        click(R.id.OptionsCloseButton)
        assertTrue(MainActivity.content.get() is TrainingFragment)
        // Closing after changes replaces the exercise list and resets the score to 0. With
        // addition off, no exercise contains '+'.
        assertNotSame(round, TrainingFragment.exercises)
        assertEquals(0, ScoreView.solved.get())
        assertTrue(TrainingFragment.exercises.none { it.toString().contains('+') })
        // Turns addition back on for other tests.
        Operations.addition.set(true)
    }

    @Test
    fun closingUnchangedSettingsKeepsTheRound() {
        start()
        val round = TrainingFragment.exercises
        openSettings()
        click(R.id.OptionsCloseButton)
        // With nothing changed, the same list instance stays in place.
        assertSame(round, TrainingFragment.exercises)
    }

    @Test
    fun passwordGuardsTheSettings() {
        start()
        openSettings()
        click(row(R.string.TextSettingsProtection))
        // Typing 12 in the protection dialog stores it as the password and closes the dialog.
        type("12")
        assertEquals("12", Password.get())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        click(R.id.OptionsCloseButton)

        click(R.id.TrainingHeaderMenuIcon)
        // A wrong password keeps the training screen and shows an error dialog, which is dismissed
        // with its check image.
        type("9")
        assertTrue(MainActivity.content.get() is TrainingFragment)
        assertEquals(string(R.string.PasswordErrorTitle), textView(string(R.string.PasswordErrorTitle), dialog()).text)
        click(image(R.drawable.check, dialog()))

        click(R.id.TrainingHeaderMenuIcon)
        // The correct password opens the settings.
        type("12")
        assertTrue(MainActivity.content.get() is SettingsFragment)
    }

    @Test
    fun todaysSolvedCountAboveHundredOpensTheSettings() {
        start()
        Password.set("7")
        // Shifts today 400 days back; the solved counts added below go to that shifted day.
        DateTime.deviation = -400
        try {
            // With 100 solved on that day, typing 100 does not open the settings. Once the count
            // reaches 101, typing 101 does.
            Database.increaseHistorySolved(DateTime.getDateNumber(), 100)
            HistoryArea.loadData()
            click(R.id.TrainingHeaderMenuIcon)
            type("100")
            assertTrue(MainActivity.content.get() is TrainingFragment)

            Database.increaseHistorySolved(DateTime.getDateNumber(), 1)
            HistoryArea.loadData()
            click(R.id.TrainingHeaderMenuIcon)
            type("101")
            assertTrue(MainActivity.content.get() is SettingsFragment)
        } finally {
            DateTime.deviation = 0
        }
    }

    @Test
    fun languageIsChosenStoredAndOutlined() {
        start()
        openSettings()
        click(R.id.OptionsLocaleButton)
        val buttons = views(R.id.LocaleSelectButton)
        // The picker is expected to show 32 language buttons. The button containing the text "de"
        // is the one clicked.
        assertEquals(32, buttons.size)
        click(buttons.first { views(it) { v -> v is TextView && v.text == "de" }.isNotEmpty() })
        assertEquals("de", LocaleFragment.code.get())
        assertEquals("de", Preferences.getString("LanguageCode", ""))
        // Strings now resolve in German, and the screen shows the translated title.
        assertEquals("Einstellungen", string(R.string.SettingsFragmentTitle))
        assertTrue(textView("Einstellungen").isShown)

        click(R.id.OptionsLocaleButton)
        // Maps each button's language label to the stroke color of its current background shape.
        // Only the chosen language is outlined in the pressed color.
        val outlines = views(R.id.LocaleSelectButton).associate {
            (views(it) { v -> v is TextView }.first() as TextView).text.toString() to
                shadowOf((it.background as StateListDrawable).current as GradientDrawable).strokeColor
        }
        assertEquals(color(R.color.ButtonPressed), outlines["de"])
        assertEquals(color(R.color.Transparent), outlines["en"])
        // Switching back to "en" restores English strings, which remain after the picker is
        // closed.
        click(views(R.id.LocaleSelectButton).first { views(it) { v -> v is TextView && v.text == "en" }.isNotEmpty() })
        assertEquals("Settings", string(R.string.SettingsFragmentTitle))
        click(R.id.OptionsLocaleButton)
        click(R.id.LocaleCloseButton)
        assertTrue(textView("Settings").isShown)
    }

    @Test
    fun settingsShowTheBanner() {
        start()
        openSettings()
        val banner = views { it is AdView }.single() as AdView
        val metrics = activity.resources.displayMetrics
        // The banner width in dp is the screen width in pixels divided by the density. For
        // example, 1080 px at density 2.625 gives 411.
        assertEquals((metrics.widthPixels / metrics.density).toInt(), banner.adSize!!.width)
        assertEquals(string(R.string.BannerId), banner.adUnitId)
        assertTrue(banner.minimumHeight > 0)
    }
}
