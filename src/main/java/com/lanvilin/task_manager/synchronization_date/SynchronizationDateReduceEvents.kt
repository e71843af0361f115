/*
 * Reduce event returning a copy of the previous state with its option replaced; copy(option) fills
 * the state's only constructor parameter positionally.
 */
package com.lanvilin.task_manager.synchronization_date

import com.lanvilin.ui.android_components.mvi.IReduceEvent

internal sealed class SynchronizationDateReduceEvents : IReduceEvent<SynchronizationDateState> {
    data class OnChangeOption(val option: SynchronizationDateOptions) : SynchronizationDateReduceEvents() {
        override fun reduce(previousState: SynchronizationDateState): SynchronizationDateState {
            return previousState.copy(option)
        }
    }
}
