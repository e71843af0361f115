/*
 * Lists the inputs the dialog's view model handles: choosing a preset option, tapping custom date,
 * receiving a picker date as a Long, and starting sync.
 */
package com.lanvilin.task_manager.synchronization_date

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class SynchronizationDateEvent : IViewEvent {
    data class OnOptionChoose(
        val option: SynchronizationDateOptions
    ) : SynchronizationDateEvent()

    data object StartSync : SynchronizationDateEvent()

    data object OnCustomDateClick : SynchronizationDateEvent()

    data class OnDateChangedFromDatePicker(
        val date: Long
    ) : SynchronizationDateEvent()
}
