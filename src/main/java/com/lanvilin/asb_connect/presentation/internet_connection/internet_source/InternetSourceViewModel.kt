/*
 * Holds the internet source screen state, starting at InitialState. LoadInternetSources fills it
 * from the use case, SelectInternetSource records a choice, and Proceed emits one action carrying
 * the choice. Selecting and proceeding only act once a data state exists, so those events are
 * ignored before a successful load.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.usecase.internet_source.GetInternetSourcesUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel

import kotlinx.coroutines.launch

class InternetSourceViewModel(
    stateHandle: SavedStateHandle,
    private val getInternetSourcesUseCase: GetInternetSourcesUseCase
) : BaseMviViewModel<InternetSourceState, InternetSourceEvent, InternetSourceAction>(
    InternetSourceState.InitialState,
    stateHandle
) {

    override fun handleEvent(event: InternetSourceEvent) {
        when (event) {
            is InternetSourceEvent.LoadInternetSources -> {
                // Each load runs in its own coroutine. If a second load finishes later, its list
                // replaces the state and resets the selection to its first item.
                viewModelScope.launch {
                    // A failed result or an empty list leaves the state at
                    // InitialState.
                    val availableSources = getInternetSourcesUseCase(Unit).getOrNull()
                    if (availableSources.isNullOrEmpty()) return@launch
                    setState {
                        // The first source is preselected.
                        InternetSourceState.InternetSourceDataState(
                            availableSources, availableSources.first()
                        )
                    }
                }
            }
            is InternetSourceEvent.SelectInternetSource -> {
                // The new source is not checked against the available list; any source passed is
                // stored. For example, with available [A, B] and A selected, selecting B gives
                // selected B with the list unchanged.
                setState {
                    if (this is InternetSourceState.InternetSourceDataState)
                        copy(selected = event.source)
                    else
                        this
                }
            }
            is InternetSourceEvent.Proceed -> {
                // The safe cast yields null for InitialState, so Proceed emits nothing until a
                // data state exists.
                val source =
                    (currentState as? InternetSourceState.InternetSourceDataState)?.selected
                if (source != null) {
                    sendSingleAction {
                        InternetSourceAction.ProceedToHotspotSetup(source)
                    }
                }
            }
        }
    }

}
