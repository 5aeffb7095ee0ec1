/*
 * Runs one-time data migrations, each tied to a stored version number. A step skips itself once
 * the stored version reaches its target; otherwise it records the new version first and then does
 * its work. The step to 23 reads an older preferences file and copies boolean and string settings
 * into the current options. It also adds stored point counts per exercise to the database and
 * replays dated history entries into the database on a background thread. The step to 31 switches
 * off search input mode for anyone who has already solved something.
 */
package com.solleza.mathetraining.misc

import android.content.SharedPreferences
import com.solleza.framework.utils.BooleanOption
import com.solleza.framework.utils.IntOption
import com.solleza.framework.utils.Logger
import com.solleza.framework.utils.Preferences
import com.solleza.framework.utils.StringOption
import com.solleza.mathetraining.core.Database
import com.solleza.mathetraining.view.settings.options.Addition
import com.solleza.mathetraining.view.settings.options.Division
import com.solleza.mathetraining.view.settings.options.Helping
import com.solleza.mathetraining.view.settings.options.InputMode
import com.solleza.mathetraining.view.settings.options.Multiplication
import com.solleza.mathetraining.view.settings.options.Operations
import com.solleza.mathetraining.view.settings.options.Password
import com.solleza.mathetraining.view.settings.options.Placeholders
import com.solleza.mathetraining.view.settings.options.Subtraction
import com.solleza.mathetraining.view.training.ScoreView

object UpdateManager {
    /**
     * Version of the last migration step recorded; the default of 0 makes every step run.
     */
    val version = IntOption("CheckedAppVersion", 0)

    /**
     * Order matters: calling updateTo31 first would write 31, and updateTo23 would then return at
     * once.
     */
    fun check() {
        updateTo23()
        updateTo31()
    }

    private fun updateTo23() {
        if (version.get() >= 23) return
        // The version is written before any work, so this step is tried at most once, even when it
        // throws or finds nothing to migrate.
        version.set(23)

        try {
            Logger.info(this, "update start")

            val sharedPreferences = Preferences.get("com.solleza.mathe.mathetraining_preferences")
            // Fewer than three stored entries counts as no old settings; with two keys, for
            // example, it returns here with 23 already recorded.
            if (sharedPreferences.all.size < 3) {
                Logger.info(this, "no old settings")
                return
            }

            updatePoints(this, sharedPreferences)
            updateGeneralOptions(this, sharedPreferences)
            updateStatistics(this, sharedPreferences)
        } catch (e: Exception) {
            Logger.error(this, "${e.message}")
        }
        // Reached after the migration or after a caught exception, but not after the early return
        // above.
        Logger.info(this, "update finish..")
    }

    /**
     * Compares the value by its string form, so both Boolean true and the string "true" give true,
     * and any other value, null included, gives false.
     */
    private fun migrate(key: String, option: BooleanOption, entry: MutableMap.MutableEntry<String, *>) {
        if (entry.key == key) {
            option.set("${entry.value}" == "true")
        }
    }

    /**
     * The value goes through a string template, so a null value is stored as the text "null".
     */
    private fun migrate(key: String, option: StringOption, entry: MutableMap.MutableEntry<String, *>) {
        if (entry.key == key) {
            option.set("${entry.value}")
        }
    }

    private fun updateGeneralOptions(helper: Any, preferences: SharedPreferences) {
        try {
            Logger.info(helper, "general options")

            val all = preferences.all
            for (entry in all) {
                // Each entry is offered to every migrate call, and only the call whose key matches
                // writes; this inner try logs a failing entry and moves on to the next one.
                try {
                    migrate("AdditionOn", Operations.addition, entry)
                    migrate("AdditionCarryOver", Addition.carryOver, entry)
                    migrate("SubtractionOn", Operations.subtraction, entry)
                    migrate("SubtractionCarryOver", Subtraction.carryOver, entry)
                    migrate("MultiplicationOn", Operations.multiplication, entry)
                    migrate("DivisionOn", Operations.division, entry)

                    // These objects are passed as options themselves; their declared types pick
                    // the boolean or string overload.
                    migrate("SwitchQuest", Placeholders, entry)
                    migrate("helping", Helping, entry)
                    migrate("settings-protection", Password, entry)
                } catch (e: Exception) {
                    Logger.error(helper, "error: $e")
                }
            }

        } catch (e: Exception) {
            Logger.error(helper, "error: $e")
        }
    }

    private fun migratePoints(sharedPreferences: SharedPreferences, option: BooleanOption, key: String) {
        // getInt yields 0 when the key is absent, so a missing old count adds 0.
        Database.increaseSolved(option, sharedPreferences.getInt(key, 0))
    }

    private fun updatePoints(helper: Any, preferences: SharedPreferences) {
        // A single try covers all the calls, so the first exception skips every remaining key,
        // unlike the per-entry handling in the other two migrations.
        try {
            Logger.info(helper, "points..")

            migratePoints(preferences, Addition.to10, "AdditionTo10.points")
            migratePoints(preferences, Addition.to20, "AdditionTo20.points")
            migratePoints(preferences, Addition.to30, "AdditionTo30.points")
            migratePoints(preferences, Addition.to50, "AdditionTo50.points")
            migratePoints(preferences, Addition.to100, "AdditionTo100.points")
            migratePoints(preferences, Subtraction.to10, "SubtractionTo10.points")
            migratePoints(preferences, Subtraction.to20, "SubtractionTo20.points")
            migratePoints(preferences, Subtraction.to30, "SubtractionTo30.points")
            migratePoints(preferences, Subtraction.to50, "SubtractionTo50.points")
            migratePoints(preferences, Subtraction.to100, "SubtractionTo100.points")
            migratePoints(preferences, Multiplication.row0, "MultiplicationRow0.points")
            migratePoints(preferences, Multiplication.row1, "MultiplicationRow1.points")
            migratePoints(preferences, Multiplication.row2, "MultiplicationRow2.points")
            migratePoints(preferences, Multiplication.row3, "MultiplicationRow3.points")
            migratePoints(preferences, Multiplication.row4, "MultiplicationRow4.points")
            migratePoints(preferences, Multiplication.row5, "MultiplicationRow5.points")
            migratePoints(preferences, Multiplication.row6, "MultiplicationRow6.points")
            migratePoints(preferences, Multiplication.row7, "MultiplicationRow7.points")
            migratePoints(preferences, Multiplication.row8, "MultiplicationRow8.points")
            migratePoints(preferences, Multiplication.row9, "MultiplicationRow9.points")
            migratePoints(preferences, Multiplication.row10, "MultiplicationRow10.points")
            migratePoints(preferences, Division.row1, "DivisionRow1.points")
            migratePoints(preferences, Division.row2, "DivisionRow2.points")
            migratePoints(preferences, Division.row3, "DivisionRow3.points")
            migratePoints(preferences, Division.row4, "DivisionRow4.points")
            migratePoints(preferences, Division.row5, "DivisionRow5.points")
            migratePoints(preferences, Division.row6, "DivisionRow6.points")
            migratePoints(preferences, Division.row7, "DivisionRow7.points")
            migratePoints(preferences, Division.row8, "DivisionRow8.points")
            migratePoints(preferences, Division.row9, "DivisionRow9.points")
            migratePoints(preferences, Division.row10, "DivisionRow10.points")
        } catch (e: Exception) {
            Logger.error(helper, "error: $e")
        }
    }

    private fun updateStatistics(helper: Any, preferences: SharedPreferences) {
        // Runs on a new thread, so updateTo23 logs its finish and updateTo31 may run before the
        // history is written.
        Thread {
            try {
                Logger.info(helper, "statistics")

                val all = preferences.all
                for (entry in all) {
                    val key = entry.key
                    try {
                        Logger.info(helper, "$key-${entry.value}")
                        // old history keys begin with a yyyy-MM-dd date
                        if (key.startsWith("20")) {
                            // Relies on fixed positions: "2019-03-05-solved" gives 2019, 03 and
                            // 05, and so date 20190305. A key shorter than ten characters throws
                            // and is caught per entry.
                            val year = key.substring(0, 4)
                            val month = key.substring(5, 7)
                            val day = key.substring(8, 10)
                            val date = "$year$month$day"
                            // The value must parse as an Int from its string form; otherwise this
                            // entry is logged and skipped.
                            val value = entry.value.toString().toInt()

                            Logger.info(helper, "date detected: '$date'")
                            // An index above 0 means the marker sits after the date. A key
                            // containing both markers feeds both counters.
                            if (key.indexOf("-failed") > 0) {
                                Logger.info(helper, "failed increased")
                                Database.increaseHistoryFailed(date.toInt(), value)
                            }
                            if (key.indexOf("-solved") > 0) {
                                Logger.info(helper, "solved increased")
                                Database.increaseHistorySolved(date.toInt(), value)
                            }
                        }
                    } catch (e: Exception) {
                        Logger.error(helper, "error: $e")
                    }
                }
            } catch (e: Exception) {
                Logger.error(helper, "error: $e")
            }
        }.start()
    }

    private fun updateTo31() {
        if (version.get() >= 31) return
        // Same pattern as updateTo23: recorded first, so it runs at most once.
        version.set(31)

        // Only users with at least one solved task lose search mode; everyone else keeps their
        // current setting.
        if (ScoreView.solved.get() > 0) {
            InputMode.search.set(false)
        }
    }
}
