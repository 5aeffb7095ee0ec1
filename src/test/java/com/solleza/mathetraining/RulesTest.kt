/*
 * Checks the building blocks the app relies on: option groups, stored options, point counters and
 * viewers, the Database counters, DateTime and the notifier and receiver event classes. Options
 * and counters are read back through fresh instances created with the same key, which shows that
 * their values come from storage. DateTime.deviation shifts the app's idea of today. Tests that
 * change it set it back to 0 in a finally block so that later tests see the real date.
 */
package com.solleza.mathetraining

import android.view.View
import com.solleza.framework.events.Notifier
import com.solleza.framework.events.Observable
import com.solleza.framework.events.Receiver
import com.solleza.framework.events.ReceiverList
import com.solleza.framework.utils.BooleanOption
import com.solleza.framework.utils.DateTime
import com.solleza.framework.utils.IntOption
import com.solleza.framework.utils.StringOption
import com.solleza.framework.utils.Text
import com.solleza.mathetraining.core.Database
import com.solleza.mathetraining.view.common.PointCounter
import com.solleza.mathetraining.view.common.PointViewer
import com.solleza.mathetraining.view.settings.options.Addition
import com.solleza.mathetraining.view.settings.options.InputMode
import com.solleza.mathetraining.view.statistics.HistoryEntry
import com.solleza.mathetraining.view.statistics.Scores
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
class RulesTest {

    @Test
    fun optionGroupsKeepTheirMembersOn() {
        // A group never switches off its last active member, so switching the only active input
        // mode keeps it on.
        InputMode.keyboard.set(true)
        InputMode.search.set(false)
        InputMode.switch(InputMode.keyboard)
        assertTrue(InputMode.keyboard.get())
        // Switching to search and back is expected to leave only keyboard on.
        InputMode.switch(InputMode.search)
        InputMode.switch(InputMode.keyboard)
        assertEquals(listOf(false, true), InputMode.members.map { it.get() })

        // Switching Addition to to50 leaves only to50 on, the fourth of five members. Switching it
        // again keeps it on because it is the only active one.
        Addition.switch(Addition.to50)
        assertEquals(listOf(false, false, false, true, false), Addition.members.map { it.get() })
        Addition.switch(Addition.to50)
        assertTrue(Addition.to50.get())
        // Puts the groups back to to30 and keyboard, which other tests rely on.
        Addition.switch(Addition.to30)
        InputMode.switch(InputMode.keyboard)
    }

    @Test
    fun optionsReadBackWhatWasStored() {
        BooleanOption("RuleFlag", false).set(true)
        IntOption("RuleCount", 0).increase(3)
        StringOption("RuleText", "").set("abc")
        // New instances with the same keys and defaults read back the values stored above.
        assertTrue(BooleanOption("RuleFlag", false).get())
        assertEquals(3, IntOption("RuleCount", 0).get())
        assertEquals("abc", StringOption("RuleText", "").get())
    }

    @Test
    fun pointsFillAndRollOver() {
        // Creates three fields with 2 as the second argument, stored under RulePoints. The
        // expected steps fill all three fields to 1, then raise the first to 2 while the others
        // drop back to 0 and fill again. get() counts the steps taken, not the sum of the fields.
        val counter = PointCounter(3, 2, "RulePoints")
        val steps = List(6) { counter.increase(); counter.fields.toList() }
        assertEquals(listOf(listOf(1, 0, 0), listOf(1, 1, 0), listOf(1, 1, 1), listOf(2, 0, 0), listOf(2, 1, 0), listOf(2, 1, 1)), steps)
        assertEquals(6, counter.get())
        // A new counter with the same key restores the fields from storage.
        assertEquals(listOf(2, 1, 1), PointCounter(3, 2, "RulePoints").fields.toList())
        // full after 9 steps: the last step is stored and further steps change nothing
        repeat(4) { counter.increase() }
        assertEquals(listOf(2, 2, 2), counter.fields.toList())
        assertEquals(listOf(2, 2, 2), PointCounter(3, 2, "RulePoints").fields.toList())
        assertEquals(9, counter.get())
        // reset clears both the fields and the stored count, as the new instance shows.
        counter.reset()
        assertEquals(listOf(0, 0, 0), counter.fields.toList())
        assertEquals(0, PointCounter(3, 2, "RulePoints").get())

        // A viewer is laid out from a count without a key. init(7) gives 2,2,0, and init(10) is
        // capped at 9, the same full count the counter reached.
        val viewer = PointViewer(3, 2)
        viewer.init(7)
        assertEquals(listOf(2, 2, 0), viewer.fields.toList())
        assertEquals(7, viewer.get())
        assertEquals(9, PointViewer(3, 2).apply { init(10) }.get())
    }

    @Test
    fun databaseCountsScoresAndHistory() {
        val option = BooleanOption("RuleOption", false)
        // The expected total of 3 equals the 2 plus one for the call without an amount; the 0 and
        // -4 calls leave it unchanged. The score is keyed by the option's name.
        Database.increaseSolved(option)
        Database.increaseSolved(option, 2)
        Database.increaseSolved(option, 0)
        Database.increaseSolved(option, -4)
        Scores.loadData()
        assertEquals(3, Scores.scores["RuleOption"])

        val day = LocalDate.of(1999, 1, 1)
        // The negative deviation equals the number of days back to the fixed day built above, so
        // DateTime's today becomes that day and its number reads as year, month and day digits.
        DateTime.deviation = -ChronoUnit.DAYS.between(day, LocalDate.now()).toInt()
        try {
            assertEquals(19990101, DateTime.getDateNumber())
            Database.increaseHistoryFailed(19990101)
            Database.increaseHistorySolved(19990101, 2)
            Database.increaseHistorySmiled(19990101)
            Database.increaseHistorySolved(19990102, 5)
            // The map starts with an entry under key 1, and get30DaysHistory is expected to leave
            // only the fixed day in it. The entry on the following day, which lies after the
            // shifted today, is not included.
            val month = mutableMapOf(1 to HistoryEntry(9, 9, 9))
            Database.get30DaysHistory(month)
            assertEquals(mapOf(19990101 to "2,1,1"), month.mapValues { it.value.toString() })
            val total = HistoryEntry(0, 0, 0)
            // The total is expected to leave out the later day as well, so it shows the same
            // counts with solved first.
            Database.getTotalHistory(total)
            assertEquals("2,1,1", total.toString())
        } finally {
            DateTime.deviation = 0
        }
    }

    @Test
    fun datesAndDurations() {
        val format = DateTimeFormatter.BASIC_ISO_DATE
        assertEquals(LocalDate.now().format(format).toInt(), DateTime.getDateNumber())
        // A deviation of -1 makes today() return yesterday.
        DateTime.deviation = -1
        try {
            assertEquals(LocalDate.now().minusDays(1).format(format).toInt(), DateTime.getDateNumber(DateTime.today()))
        } finally {
            DateTime.deviation = 0
        }
        // Durations are given in seconds and formatted as minutes:seconds with two-digit seconds,
        // so 75 gives 1:15.
        assertEquals(listOf("0:05", "1:15", "10:00"), listOf(5, 75, 600).map { Text.getFormattedDuration(it) })
    }

    @Test
    fun notifiersDeliverToRegisteredReceiversOnly() {
        // Each Receiver is tied to a View; here that is a bare view on the test application.
        val view = View(RuntimeEnvironment.getApplication())
        val heard = mutableListOf<Int>()
        val observable = Observable(1)
        val receiver = Receiver(view, observable) { heard.add(it) }
        val list = ReceiverList()
        list.add(receiver)
        // The receiver has been added but not registered, so it hears nothing.
        observable.set(2)
        assertEquals(emptyList<Int>(), heard)

        // Registering delivers the observable's current value, 2. The second register adds no
        // duplicate, and setting the same value 3 twice notifies only once.
        list.register()
        list.register()
        observable.set(3)
        observable.set(3)
        assertEquals(listOf(2, 3), heard)

        val other = Notifier<Int>()
        // A receiver added to an already registered list hears the Notifier right away. clear
        // removes every receiver, so 5 and 6 go unheard, while the list still reports registered.
        list.add(Receiver(view, other) { heard.add(-it) })
        other.push(4)
        list.clear()
        other.push(5)
        observable.set(6)
        assertEquals(listOf(2, 3, -4), heard)
        assertTrue(list.registered)
        assertFalse(observable.receivers.contains(receiver))

        // a receiver that releases itself while notified leaves the others their value
        val once = Notifier<Int>()
        val onceHeard = mutableListOf<Int>()
        lateinit var first: Receiver<Int>
        first = Receiver(view, once) { onceHeard.add(10 + it); first.release() }
        first.register()
        Receiver(view, once) { onceHeard.add(20 + it) }.register()
        // Both receivers hear 1. After first releases itself, only the second receiver hears 2.
        once.push(1)
        once.push(2)
        assertEquals(listOf(11, 21, 22), onceHeard)
    }
}
