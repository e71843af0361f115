/*
 * Turns dialog events into state changes or one-off actions. Option picks and picker dates go
 * through reduceState inside viewModelScope coroutines, and each one replaces the current option.
 * The custom-date click and the sync request are sent as single actions. The sync action reads the
 * option's date inside its builder, so SynchronizeFromMonth yields a date computed at that moment,
 * and SynchronizeAll yields null.
 */
package com.lanvilin.task_manager.synchronization_date

import androidx.lifecycle.viewModelScope
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

internal class SynchronizationDateDialogViewModel :
    BaseMviReduceViewModel<SynchronizationDateState, SynchronizationDateEvent, SynchronizationDateAction, SynchronizationDateReduceEvents>(
        SynchronizationDateState()
    ) {

    override fun handleEvent(event: SynchronizationDateEvent) {
        when (event) {
            is SynchronizationDateEvent.OnOptionChoose -> viewModelScope.launch {
                reduceState(SynchronizationDateReduceEvents.OnChangeOption(event.option))
            }

            // Only opens the picker; the option changes later, when OnDateChangedFromDatePicker
            // arrives.
            SynchronizationDateEvent.OnCustomDateClick -> sendSingleAction {
                SynchronizationDateAction.ShowDatePickerDialog
            }

            is SynchronizationDateEvent.OnDateChangedFromDatePicker -> viewModelScope.launch {
                reduceState(
                    SynchronizationDateReduceEvents.OnChangeOption(
                        SynchronizationDateOptions.SynchronizeFromCustomDate(event.date)
                    )
                )
            }

            SynchronizationDateEvent.StartSync -> sendSingleAction {
                SynchronizationDateAction.StartSyncWithChosenDate(currentState.option.date)
            }
        }
    }
}
