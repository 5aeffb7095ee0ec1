/*
 * Base for Robolectric tests that drive MainActivity through its real views. start sets the shared
 * options, resets the training round and chooses the training screen before building the activity,
 * then runs the main looper; the @After method tears the activity down. Lookup helpers walk the
 * view tree for shown views by id, text or image resource, and click performs a tap and then lets
 * posted work run. playKeyboardRound combines these to answer a whole round.
 */
package com.solleza.mathetraining

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solleza.framework.utils.Resources
import com.solleza.mathetraining.core.Character
import com.solleza.mathetraining.view.MainActivity
import com.solleza.mathetraining.view.settings.options.Helping
import com.solleza.mathetraining.view.settings.options.InputMode
import com.solleza.mathetraining.view.settings.options.Password
import com.solleza.mathetraining.view.training.InfoLine
import com.solleza.mathetraining.view.training.TrainingFragment
import com.solleza.mathe.mathetraining.R
import org.junit.After
import org.junit.Assert.fail
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/**
 * Starts the app as Android does and works its screens by tapping views. Robolectric keeps the
 * app's objects between tests, so each start begins a fresh round in the chosen input mode.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppHarness {
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    val root: View get() = activity.window.decorView

    /**
     * The options are set before the activity is built so it starts from them: keyboard input
     * alone, an empty password, helping on and the info line on.
     */
    fun start(keyboard: Boolean = true) {
        InputMode.keyboard.set(keyboard)
        InputMode.search.set(!keyboard)
        Password.set("")
        Helping.set(true)
        InfoLine.option.set(true)
        TrainingFragment.reset()
        MainActivity.content.set(TrainingFragment())
        // setup drives the activity through create, start, post-create, resume and visible.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    @After
    fun close() {
        // Tests that never call start have no controller to close.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        idle()
    }

    /**
     * The main looper is paused under Robolectric, so queued and delayed work runs only when its
     * clock is advanced like this.
     */
    fun idle(millis: Long = 1000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** For work that other threads hand to the main thread. */
    fun waitFor(condition: () -> Boolean) {
        // Up to 500 rounds of 10 ms real sleep plus 50 ms of looper time, about 5 s of real
        // waiting, before the test fails.
        repeat(500) {
            if (condition()) return
            Thread.sleep(10)
            idle(50)
        }
        fail("condition not met")
    }

    fun views(from: View = root, match: (View) -> Boolean): List<View> {
        val result = mutableListOf<View>()
        if (match(from)) result.add(from)
        if (from is ViewGroup) for (i in 0 until from.childCount) result += views(from.getChildAt(i), match)
        return result
    }

    /**
     * isShown leaves out views that are hidden themselves or sit under a hidden ancestor.
     */
    fun views(id: Int, from: View = root) = views(from) { it.id == id && it.isShown }

    fun click(view: View) {
        view.performClick()
        idle()
    }

    fun click(id: Int, index: Int = 0) = click(views(id)[index])

    /**
     * first throws NoSuchElementException when no shown TextView has exactly that text.
     */
    fun textView(text: String, from: View = root) =
        views(from) { it is TextView && it.text.toString() == text && it.isShown }.first() as TextView

    fun string(id: Int) = Resources.getString(id)

    fun image(drawableId: Int, from: View = root) =
        views(from) { it is ImageView && it.drawable != null && shadowOf(it.drawable).createdFromResId == drawableId && it.isShown }.first() as ImageView

    fun color(id: Int) = Resources.getColor(id)

    /** The fill of a gradient background, or of a state list's unpressed state. */
    fun fill(view: View): Int? {
        val background = view.background
        val gradient = if (background is StateListDrawable) background.current else background
        // Null when the gradient has no colour list; any other kind of background makes the cast
        // throw.
        return (gradient as GradientDrawable).color?.defaultColor
    }

    /** The board's hidden fields, in the order of TrainingFragment.buttons(). */
    fun fields() = views(R.id.TrainingBoardButton).map { it as TextView }

    fun key(digit: Char) = views(R.id.KeyboardButton).first { (it as TextView).text == digit.toString() }

    /** Answers every open field of a keyboard round, the last one wrong when asked to. */
    fun playKeyboardRound(lastWrong: Boolean = false) {
        // The round's characters give both the count and the right digits; the i-th field matches
        // the i-th character.
        val buttons = TrainingFragment.buttons()
        buttons.forEachIndexed { i, character ->
            click(fields()[i])
            // With three fields and lastWrong set, fields 0 and 1 get their own digits and field 2
            // gets a wrong one.
            val digit = if (lastWrong && i == buttons.size - 1) wrong(character) else character.content
            click(key(digit))
        }
    }

    /**
     * Any digit other than the right one: '1' becomes '2', and everything else becomes '1'.
     */
    fun wrong(character: Character) = if (character.content == '1') '2' else '1'
}
