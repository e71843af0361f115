/*
 * Defines the one-off actions the synchronization date dialog reacts to: opening the date picker,
 * or starting synchronization with a chosen date that may be null.
 */
package com.lanvilin.task_manager.synchronization_date

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SynchronizationDateAction : ISingleAction {
    data object ShowDatePickerDialog : SynchronizationDateAction()

    data class StartSyncWithChosenDate(val date: Long?): SynchronizationDateAction()
}
