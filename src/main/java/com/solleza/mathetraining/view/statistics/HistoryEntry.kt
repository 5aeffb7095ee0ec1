/*
 * Holds three mutable counts and writes them as comma-separated text, e.g. 3, 1 and 2 become
 * "3,1,2".
 */
package com.solleza.mathetraining.view.statistics

class HistoryEntry(var solved: Int, var failed: Int, var smiled: Int) {
    override fun toString(): String {
        return "$solved,$failed,$smiled"
    }
}
