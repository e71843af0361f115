/*
 * Holds the state of the provider-source chooser and turns screen events into state updates or
 * one-shot actions. LoadProviderSources fetches the offered sources and the internet status, then
 * replaces the state with a data state. SelectProviderSource and Proceed only have an effect once
 * such a data state exists. Proceed emits either a request to create a provider with the chosen
 * source, or a lost-connection dialog.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.ProviderSource
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetProviderSourcesUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

class ChooseProviderSourceViewModel(
    private val getProviderSourcesUseCase: GetProviderSourcesUseCase,
    private val checkInternetConnectionUseCase: CheckInternetConnectionUseCase
) :
    BaseMviViewModel<ProviderSourceState, ProviderSourceEvent, ProviderSourceAction>(
        ProviderSourceState.InitialState
    ) {
    override fun handleEvent(event: ProviderSourceEvent) {
        when (event) {
            is ProviderSourceEvent.LoadProviderSources -> {
                viewModelScope.launch {
                    // A failed lookup or an empty list of sources leaves the state unset.
                    val providers =
                        getProviderSourcesUseCase(event.isRadioAvailable).getOrNull() ?: return@launch
                    // A failed or missing connectivity result counts as offline. Proceed then
                    // shows the dialog unless radio mode is selected.
                    val isConnected =
                        checkInternetConnectionUseCase(Unit).getOrNull()?.isConnected ?: false
                    // This is read before setState, so a reload can keep the earlier choice. In
                    // InitialState it is null. Example: sources [A, B] with previous B keeps B;
                    // with previous C it picks A.
                    val currentSelection =
                        (currentState as? ProviderSourceState.ProviderSourceDataState)?.selected
                    // Keep the previous selection if it is still offered, otherwise fall back to the first source
                    val selected =
                        currentSelection?.let { previous -> providers.find { it == previous } }
                            ?: providers.firstOrNull() ?: return@launch
                    setState {
                        ProviderSourceState.ProviderSourceDataState(
                            providers,
                            selected = selected,
                            isRadioAvailable = event.isRadioAvailable,
                            isNetworkEnabled = isConnected
                        )
                    }
                }
            }

            is ProviderSourceEvent.SelectProviderSource ->
                setState {
                    // Selections that arrive before the first load are dropped. The new source is
                    // not checked against the offered list.
                    if (this is ProviderSourceState.ProviderSourceDataState)
                        copy(selected = event.source)
                    else
                        this
                }

            is ProviderSourceEvent.Proceed ->
                (currentState as? ProviderSourceState.ProviderSourceDataState).let { state ->
                    if (state == null) return
                    // The return above exits handleEvent itself, because let is inline. A Proceed
                    // before a successful load therefore does nothing.
                    viewModelScope.launch {
                        // The decision uses the state captured when the event arrived, not any
                        // later selection.
                        sendSingleAction {
                            // Radio mode needs no internet. Example: offline with BASE_STATION
                            // shows the dialog; offline with BASE_STATION_RADIO_MODE proceeds to
                            // creation.
                            if (state.isNetworkEnabled || state.selected == ProviderSource.BASE_STATION_RADIO_MODE) {
                                ProviderSourceAction.ProceedToProviderCreation(state.selected)
                            } else {
                                ProviderSourceAction.ShowLostConnectionDialog(state.isRadioAvailable)
                            }
                        }
                    }
                }
        }
    }
}
