/*
 * SQLite store opened with App.instance, so App.onCreate must run before first use. It keeps two
 * tables: solved totals keyed by an option's key, and per-day counters of solved, failed and
 * smiled keyed by an integer day number. Every increase works as an upsert: count the rows that
 * match the key, insert a new row when there are none, otherwise add the quantity to one column.
 * The read methods fill a map or HistoryEntry supplied by the caller. Both tables are created in
 * onCreate when the database is first opened.
 */
package com.solleza.mathetraining.core

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.solleza.framework.utils.BooleanOption
import com.solleza.framework.utils.DateTime
import com.solleza.framework.utils.Logger
import com.solleza.mathetraining.App
import com.solleza.mathetraining.view.statistics.HistoryEntry

object Database : SQLiteOpenHelper(App.instance, "scores", null, 1) {
    /**
     * These names are shared by every SQL string and by onCreate, so changing one changes the
     * schema.
     */
    val tScores = "scores"
    val cOption = "option"
    val cSolved = "solved"

    val tHistory = "history"
    val cDate = "date"
    val cFailed = "failed"
    val cSmiled = "smiled"

    fun increaseSolved(target: BooleanOption) {
        increaseSolved(target, 1)
    }

    fun increaseSolved(target: BooleanOption, quantity: Int) {
        // A quantity of zero or less writes nothing.
        if (quantity > 0) {
            writableDatabase.apply {
                val value = target.key
                // The option is the primary key, so the count is 0 or 1; use closes the cursor
                // after it is read.
                val rows = rawQuery("SELECT * FROM $tScores WHERE $cOption = '$value';", null).use { it.count }
                if (rows == 0) {
                    // Example: a first increase of 3 inserts solved=3, and a later increase of 2
                    // updates it to 5.
                    execSQL("INSERT INTO $tScores ($cOption, $cSolved) values ('$value', $quantity);")
                } else {
                    execSQL("UPDATE $tScores SET $cSolved = $cSolved + $quantity WHERE $cOption = '$value';")
                }
            }
        }
    }

    fun increaseHistorySolved(day: Int) {
        increaseHistorySolved(day, 1)
        Logger.info(this, "increase solved: $day")
    }

    fun increaseHistoryFailed(day: Int) {
        increaseHistoryFailed(day, 1)
        Logger.info(this, "increase failed: $day")
    }

    fun increaseHistorySmiled(day: Int) {
        increaseHistorySmiled(day, 1)
        Logger.info(this, "increase smiled: $day")
    }

    fun increaseHistorySolved(day: Int, quantity: Int) {
        writableDatabase.apply {
            // The quoted day still matches the INTEGER date column, because SQLite applies the
            // column's integer affinity to the text literal.
            val rows = rawQuery("SELECT * FROM $tHistory WHERE $cDate = '$day';", null).use { it.count }
            if (rows == 0) {
                // The other two counters start at 0 rather than NULL, so later updates add to a
                // number; in SQL, NULL plus n stays NULL.
                execSQL("INSERT INTO $tHistory ($cDate, $cSolved, $cFailed, $cSmiled) values ($day, $quantity, 0, 0);")
            } else {
                execSQL("UPDATE $tHistory SET $cSolved = $cSolved + $quantity WHERE $cDate = '$day';")
            }
        }
    }

    fun increaseHistoryFailed(day: Int, quantity: Int) {
        writableDatabase.apply {
            val rows = rawQuery("SELECT * FROM $tHistory WHERE $cDate = '$day';", null).use { it.count }
            if (rows == 0) {
                execSQL("INSERT INTO $tHistory ($cDate, $cSolved, $cFailed, $cSmiled) values ($day, 0, $quantity, 0);")
            } else {
                execSQL("UPDATE $tHistory SET $cFailed = $cFailed + $quantity WHERE $cDate = '$day';")
            }
        }
    }

    fun increaseHistorySmiled(day: Int, quantity: Int) {
        writableDatabase.apply {
            val rows = rawQuery("SELECT * FROM $tHistory WHERE $cDate = '$day';", null).use { it.count }
            if (rows == 0) {
                execSQL("INSERT INTO $tHistory ($cDate, $cSolved, $cFailed, $cSmiled) values ($day, 0, 0, $quantity);")
            } else {
                execSQL("UPDATE $tHistory SET $cSmiled = $cSmiled + $quantity WHERE $cDate = '$day';")
            }
        }
    }

    /**
     * Keeps at most the 30 highest day numbers not above DateTime.getDateNumber(). The values come
     * from SELECT * read by position, relying on the CREATE TABLE column order: date, solved,
     * failed, smiled.
     */
    fun get30DaysHistory(result: MutableMap<Int, HistoryEntry>) {
        result.clear()
        val last30days = DateTime.getDateNumber()
        readableDatabase.apply {
            val sql: String = "SELECT * FROM $tHistory WHERE  $cDate <= $last30days ORDER BY $cDate DESC LIMIT 30;"
            val cursor = rawQuery(sql, null)
            try {
                Logger.info(this@Database, "history:")
                while (cursor.moveToNext()) {
                    val key = cursor.getInt(0)
                    val value = HistoryEntry(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3))
                    result.put(key, value)
                    Logger.info(this@Database, "$key-$value")
                }
            } catch (e: Exception) {
                Logger.error(this@Database, e.toString())
            } finally {
                cursor.close()
            }
        }
    }

    /**
     * Sums every row up to the current day number, with no 30-row limit.
     */
    fun getTotalHistory(result: HistoryEntry) {
        readableDatabase.apply {
            val last30days = DateTime.getDateNumber()
            val sql = "SELECT sum($cSolved),sum($cFailed),sum($cSmiled) FROM $tHistory WHERE  $cDate <= $last30days;"
            val cursor = rawQuery(sql, null)
            // An aggregate query without GROUP BY returns one row even when no rows match.
            if (cursor.count > 0) {
                cursor.moveToFirst()
                result.solved = cursor.getInt(0)
                result.failed = cursor.getInt(1)
                result.smiled = cursor.getInt(2)
            }
            cursor.close()
        }
    }

    /**
     * Runs only when the database file has no schema yet. It goes through the local execSQL so
     * each statement is logged.
     */
    override fun onCreate(db: SQLiteDatabase) {
        execSQL(db, "CREATE TABLE $tScores ($cOption TEXT PRIMARY KEY , $cSolved INTEGER);")
        execSQL(db, "CREATE TABLE $tHistory ($cDate Integer PRIMARY KEY, $cSolved INTEGER, $cFailed INTEGER, $cSmiled INTEGER);")
    }

    override fun onUpgrade(database: SQLiteDatabase, old: Int, new: Int) {

    }

    fun execSQL(db: SQLiteDatabase?, sql: String) {
        Logger.debug(this, "exec sql: $sql")
        // A null database is skipped, but the statement is still logged.
        db?.execSQL(sql)
    }

    /**
     * The caller owns the returned cursor and has to close it.
     */
    fun read(sql: String): Cursor = readableDatabase.rawQuery(sql, null)
}
