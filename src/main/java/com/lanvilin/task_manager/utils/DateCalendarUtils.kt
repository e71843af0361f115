/*
 * Parses, checks and formats four-digit years with java.util.Calendar in the default time zone.
 * Years from 1800 through the current year are accepted.
 */
package com.lanvilin.task_manager.utils

import java.util.Calendar
import java.util.Date

object DateCalendarUtils {

    private const val NUMBER_CHARS = "0123456789"

    fun getYearRepresentation(date: Date?): String {
        val year = getYear(date)
        // A null date, or a year of 1970 or earlier, yields an empty string.
        return if (year != null && year > 1970) {
            year.toString()
        } else ""
    }

    fun getYear(date: Date?) = if (date == null) null else getYearValue(date)

    fun getYearValue(date: Date) = Calendar.getInstance().apply { time = date }.get(Calendar.YEAR)

    fun getDateByYear(year: String): Date? {
        return if (isCorrectYearString(year)) {
            val calendar = Calendar.getInstance()
            val yearInt = Integer.parseInt(year.trim())
            // Month 0 is January, so "1999" gives January 1, 1999 at midnight. Milliseconds keep
            // the current time's value because this set does not clear them.
            calendar.set(yearInt, 0, 1, 0, 0, 0)
            calendar.time
        } else null
    }

    fun isCorrectYearString(year: Date?) = if (year == null) false else isYearInValidInterval(getYearValue(year))

    fun isCorrectYearString(year: String): Boolean {
        val trimmed = year.trim()
        // Only ASCII digits pass, so "-1999" returns false before any parse. A blank string passes
        // this loop and then fails the length check.
        trimmed.forEach { char ->
            if (!NUMBER_CHARS.contains(char)) return false
        }
        // Requires exactly four digits with no leading zero: "0999" fails, while "1999" goes on to
        // the range check.
        return if (trimmed.length == 4 && !trimmed.startsWith(prefix = "0", ignoreCase = true)) {
            isYearInValidInterval(Integer.parseInt(trimmed))
        } else false
    }

    private fun isYearInValidInterval(year: Int): Boolean {
        // The upper bound is recomputed from the current date on each call.
        return year in 1800..getYearValue(Date())
    }
}
