/*
 * Holds the chosen option and derives dates from the current clock on each read: 1 January of the
 * previous year as dd.MM.yyyy text and as epoch milliseconds, and the date one month back as text.
 */
package com.lanvilin.task_manager.synchronization_date

import android.icu.text.SimpleDateFormat
import com.lanvilin.ui.android_components.mvi.IViewState
import java.util.Calendar
import java.util.Locale

data class SynchronizationDateState(
    val option: SynchronizationDateOptions = SynchronizationDateOptions.SynchronizeAll
) : IViewState {

    /**
     * A new formatter in the default locale is built on every access.
     */
    val dateFormat get() = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    val startOfPreviousYear: String get() {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()

            set(Calendar.MONTH, Calendar.JANUARY)
            set(Calendar.DAY_OF_MONTH, 1)

            // The year shift follows setting month and day, so a run on 15 June 2024 yields
            // 01.01.2023; the time of day is kept.
            add(Calendar.YEAR, -1)
        }

        return calendar.time.let { dateFormat.format(it) }
    }

    val dateStartOfPreviousYear: Long get() {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()

            set(Calendar.MONTH, Calendar.JANUARY)
            set(Calendar.DAY_OF_MONTH, 1)

            add(Calendar.YEAR, -1)
        }

        // Same computation as startOfPreviousYear, returned as epoch milliseconds instead of text.
        return calendar.time.time
    }

    val oneMonthEarlier: String get() {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()

            add(Calendar.MONTH, -1)
        }

        return calendar.time.let { dateFormat.format(it) }
    }
}
