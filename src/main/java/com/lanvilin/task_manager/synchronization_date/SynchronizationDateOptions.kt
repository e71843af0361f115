/*
 * Models the sync start choices as a sealed type: date is null for all, fixed for a custom date,
 * and recomputed from the clock on every read for the month option.
 */
package com.lanvilin.task_manager.synchronization_date

import java.util.Calendar

sealed class SynchronizationDateOptions {
    abstract val date: Long?

    data object SynchronizeAll : SynchronizationDateOptions() {
        override val date: Long? get() = null
    }

    data object SynchronizeFromMonth : SynchronizationDateOptions() {
        override val date: Long? get() {
            return Calendar.getInstance().let {
                it.timeInMillis = System.currentTimeMillis()
                // Calendar.add clamps the day, so 31 March becomes the last day of February,
                // keeping the time of day.
                it.add(Calendar.MONTH, -1)
                it.timeInMillis
            }
        }
    }
    data class SynchronizeFromCustomDate(override val date: Long) : SynchronizationDateOptions()
}
