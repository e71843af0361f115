/*
 * Restricts a Material 3 date picker to moments up to now and to the current and previous calendar
 * years. Both limits are read from the system clock on every call.
 */
package com.lanvilin.task_manager.synchronization_date

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import java.util.Calendar

@OptIn(ExperimentalMaterial3Api::class)
internal object PastOrPresentSelectableDates : SelectableDates {
    override fun isSelectableDate(utcTimeMillis: Long) =
        utcTimeMillis <= System.currentTimeMillis()

    override fun isSelectableYear(year: Int): Boolean {
        val calendar = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
        val currentYear = calendar[Calendar.YEAR]
        // If the current year is Y, only Y - 1 and Y pass this check.
        return year in (currentYear - 1)..currentYear
    }
}
