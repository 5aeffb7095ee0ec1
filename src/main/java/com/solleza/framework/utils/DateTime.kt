package com.solleza.framework.utils

import java.util.Calendar
import java.util.Date

object DateTime
{
    /**
     * Shift of today in days; -1 makes today() yesterday.
     */
    var deviation = 0

    fun today(): Date
    {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, deviation)
        return calendar.time
    }

    /**
     * The date as the number yyyyMMdd, e.g. 20240305.
     */
    fun getDateNumber(date: Date): Int
    {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH)
    }

    fun getDateNumber() = getDateNumber(today())
}
