/*
 * Checks a base station and then stores it as a local NTRIP provider, reporting progress through
 * MVI state. A CheckConnection event sets InProgress and then either runs the connection-check use
 * case or, in radio mode, skips it. A valid check or radio mode saves the provider and sets
 * Success with the converted provider entity, and an invalid check sets Error. Saving runs in its
 * own coroutine, so a save failure does not change the state and is only reported as a
 * FailedToSaveProvider single action.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.mapper.toLocalNtripProviderEntity
import com.lanvilin.domain.usecase.ntrip_provider.CheckBaseStationConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SaveNtripProviderUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

class CheckBaseStationConnectionViewModel(
    private val checkBaseStationConnectionUseCase: CheckBaseStationConnectionUseCase,
    private val saveNtripProviderUseCase: SaveNtripProviderUseCase,
    private val ntripServerEndpoint: Endpoint
) : BaseMviViewModel<
        BaseStationConnectionState,
        BaseStationConnectionEvent,
        BaseStationConnectionSingleAction>(
    initialState = BaseStationConnectionState.Idle
) {
    override fun handleEvent(event: BaseStationConnectionEvent) {
        when (event) {
            is BaseStationConnectionEvent.CheckConnection ->
                checkConnection(baseStation = event.baseStation)
        }
    }

    private fun checkConnection(baseStation: BaseStationEntity) {
        // The station is converted here so that both branches can put the same entity into
        // Success; saveNtripProviderEntity converts it again with the same arguments.
        val ntripProviderEntity = baseStation
            .toLocalNtripProviderEntity(ntripServerEndpoint, baseStation.isRadioMode)
        setState {
            BaseStationConnectionState.InProgress
        }
        
        if (!baseStation.isRadioMode) {
            viewModelScope.launch {
                val result = checkBaseStationConnectionUseCase(params = baseStation)
                // An exception from the check is only logged, and then it is treated the same as a
                // negative result.
                result.exceptionOrNull()?.let {
                    Log.e(
                        this@CheckBaseStationConnectionViewModel::class.java.simpleName,
                        it.message,
                        it
                    )
                }
                // getOrDefault(false) turns a failed Result into false, so both an exception and a
                // negative check end in Error.
                val isValid = result.getOrDefault(false)
                if (isValid) {
                    // The save is launched without being awaited, so Success is usually set before
                    // the save finishes.
                    saveNtripProviderEntity(ntripBaseStationEntity = baseStation)
                }
                setState {
                    if (isValid) {
                        BaseStationConnectionState
                            .Success(ntripProviderEntity)
                    } else {
                        BaseStationConnectionState
                            .Error
                    }
                }


            }
        } else {
            // Radio mode skips the connection check and saves the provider right away
            saveNtripProviderEntity(ntripBaseStationEntity = baseStation)
            setState {
                BaseStationConnectionState
                    .Success(ntripProviderEntity)
            }
        }
    }

    private fun saveNtripProviderEntity(ntripBaseStationEntity: BaseStationEntity) {
        viewModelScope.launch {
            val ntripProviderEntity = ntripBaseStationEntity
                .toLocalNtripProviderEntity(ntripServerEndpoint, ntripBaseStationEntity.isRadioMode)
            val result = saveNtripProviderUseCase(params = ntripProviderEntity)
            // Only a failure is reported, because the state already shows Success whatever the
            // save does.
            result.onFailure {
                sendSingleAction {
                    BaseStationConnectionSingleAction.FailedToSaveProvider
                }
            }
        }
    }
}
