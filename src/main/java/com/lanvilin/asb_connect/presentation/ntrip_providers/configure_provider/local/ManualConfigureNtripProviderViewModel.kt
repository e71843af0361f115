/*
 * Drives the manual NTRIP provider setup screen: it keeps preset lists in state, turns IP, URL and
 * port edits into mount-point lookups, and saves providers. Preset results from the observe use
 * case replace the state with PresetsReady or ErrorLoadingPresets, and every state keeps the
 * current suggested mount points. IP and port events go into two shared flows that are combined,
 * deduplicated and debounced before each lookup, and a newer lookup cancels the older job. Form
 * filling and save outcomes are sent as single actions rather than stored in state.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource
import com.lanvilin.domain.usecase.ntrip_provider.GetMountPointListUseCase
import com.lanvilin.domain.usecase.ntrip_provider.ObserveNtripProviderPresetsUsecase
import com.lanvilin.domain.usecase.ntrip_provider.SaveNtripProviderUseCase
import com.lanvilin.domain.utils.Utils
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class ManualConfigureNtripProviderViewModel(
    val observeNtripProviderPresetsUseCase: ObserveNtripProviderPresetsUsecase,
    val saveNtripProviderUseCase: SaveNtripProviderUseCase,
    val getMountPointListUseCase: GetMountPointListUseCase,
) : BaseMviViewModel<NtripProviderState, NtripProviderEvent, NtripProviderSingleAction>(
    initialState = NtripProviderState.Idle(suggestedMountPoints = emptyList())
) {

    /**
     * Holds the running mount-point request so that a newer endpoint can cancel it; only
     * loadMountPoints reads or writes it.
     */
    private var loadMountPointsJob: Job? = null
    /**
     * With no replay and a one-slot buffer that drops the oldest value, tryEmit never fails, and
     * only the latest port waits if the collector is busy.
     */
    private val portInfoFlow = MutableSharedFlow<Int?>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Uses the same buffering as the port flow; it is fed both by raw IP edits and by IPs derived
     * from URLs.
     */
    private val ipInfoFlow = MutableSharedFlow<String>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        listenForEndpointInfoChanges()
        observeNtripProviderPresetsUseCase
            .observe()
            .onEach { result ->
                setState {
                    // The selected preset is matched by equality against the new list, so a
                    // changed preset, or a state other than PresetsReady, gives null; the first
                    // argument is reset to null on every emission.
                    result.fold(
                        onSuccess = { presets ->
                            // Keep the currently selected preset if it is still in the new list
                            val selectedPreset = presets.find {
                                (currentState as? NtripProviderState.PresetsReady)?.selectedPreset == it
                            }
                            NtripProviderState.PresetsReady(null, selectedPreset, presets, suggestedMountPoints)
                        },
                        onFailure = {
                            NtripProviderState.ErrorLoadingPresets(it, suggestedMountPoints)
                        }
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    private fun listenForEndpointInfoChanges() {
        // combine emits nothing until both flows have emitted once, so an IP typed before any port
        // starts no lookup.
        val states = combine(ipInfoFlow, portInfoFlow, ::Pair)
        states
            .distinctUntilChanged()
            .debounce(100)
            .onEach {
                // Clears the suggestions for every settled change, including ones the filter below
                // drops, so an invalid endpoint leaves an empty list.
                setState { copyWithMountPoints(emptyList()) }
            }
            .filter { (ip, port) -> port != null && ip.isNotBlank() }
            .onEach { (ip, port) -> loadMountPoints(ip, port!!) }
            .launchIn(viewModelScope)
    }

    override fun handleEvent(event: NtripProviderEvent) {
        when (event) {
            is NtripProviderEvent.LoadPresetsInfo -> {
                // Keeps the suggested mount points while the preset part of the state goes to
                // loading.
                setState { NtripProviderState.LoadingPresets(suggestedMountPoints) }
                observeNtripProviderPresetsUseCase.invoke(Unit)
            }

            is NtripProviderEvent.PortInfoUpdated -> {
                // tryEmit cannot suspend, and with the drop-oldest buffer it always succeeds.
                portInfoFlow.tryEmit(event.port)
            }

            is NtripProviderEvent.IpInfoUpdated -> {
                ipInfoFlow.tryEmit(event.ip)
            }

            is NtripProviderEvent.UrlInfoUpdated -> {
                viewModelScope.launch {
                    // A null URL becomes an empty string, which the blank check treats as no
                    // endpoint: suggestions are cleared and no lookup runs.
                    val ip = event.url?.let { Utils.convertUrlToIp(it) }.orEmpty()
                    ipInfoFlow.emit(ip)
                }
            }

            is NtripProviderEvent.ShowPresetsForCountry -> {
                // Only a PresetsReady state changes; in any other state the country selection is
                // ignored.
                setState {
                    (this as? NtripProviderState.PresetsReady)
                        ?.copy(selectedCountry = event.country)
                        ?: this
                }
            }

            is NtripProviderEvent.SelectPreset -> {
                setState {
                    (currentState as? NtripProviderState.PresetsReady)?.copy(selectedPreset = event.preset)
                        ?: this
                }
                // The form is filled through a one-off action, so the preset is applied once
                // rather than being kept as state.
                sendSingleAction {
                    NtripProviderSingleAction.FillOutFormFromPreset(event.preset)
                }
            }

            is NtripProviderEvent.SelectPresetName -> {
                (currentState as? NtripProviderState.PresetsReady)
                    ?.let { readyState ->
                        readyState.availablePresets.find { it.name == event.presetName }
                    }
                    ?.let {
                        sendSingleAction {
                            NtripProviderSingleAction.FillOutFormFromPreset(it)
                        }
                    }
            }

            is NtripProviderEvent.SaveProvider -> {
                viewModelScope.launch {
                    saveNewProvider(event.provider)
                }
            }
        }
    }

    private fun loadMountPoints(ip: String, port: Int) {
        // Cancelling first stops a result for an old endpoint from overwriting suggestions for the
        // new one.
        loadMountPointsJob?.cancel()
        setState { copyWithMountPoints(emptyList()) }
        loadMountPointsJob = viewModelScope.launch {
            val mountPoints = getMountPointListUseCase(Endpoint(ip, port))
            // Gives a cancellation that arrived during the request a chance to stop the job before
            // it writes state.
            yield()
            // A failure is only logged and then shown as an empty suggestion list.
            mountPoints.onFailure { Log.w(this@ManualConfigureNtripProviderViewModel::class.java.simpleName, it) }
            setState { copyWithMountPoints(mountPoints.getOrElse { emptyList() }) }
        }
    }

    private suspend fun saveNewProvider(providerEntity: NtripProviderEntity) {
        // Only Local and Antenna sources go through the save use case; any other source reports
        // ProviderUpdated without saving.
        when (providerEntity.source) {
            is NtripProvidersSource.Local,
            is NtripProvidersSource.Antenna -> {
                saveNtripProviderUseCase(providerEntity)
                    .fold(
                        onSuccess = {
                            sendSingleAction { NtripProviderSingleAction.ProviderUpdated(providerEntity) }
                        },
                        onFailure = {
                            sendSingleAction { NtripProviderSingleAction.ErrorSavingProvider(it) }
                        }
                    )
            }

            else -> {
                sendSingleAction { NtripProviderSingleAction.ProviderUpdated(providerEntity) }
            }
        }
    }

    /**
     * The flow starts on its first collector and lasts as long as viewModelScope;
     * distinctUntilChanged keeps unrelated state changes from emitting the same list again.
     */
    fun getSuggestedMountPoints(): StateFlow<List<String>> =
        state
            .map { it.suggestedMountPoints }
            .distinctUntilChanged()
            .stateIn(viewModelScope, SharingStarted.Lazily, initialValue = emptyList())
}
