/*
 * Holds the view model for the equipment selection screen, which turns screen events into a new
 * state or one-off actions. handleEvent sends each event to a private handler. Loading reads the
 * subscription state and the device list and builds an EquipmentState.Loaded. Selecting a type
 * changes only the selected field, and STEER_READY also needs a premium check. Continue and the
 * GPS source event work from the loaded state. Until Load has produced a Loaded state, clicks and
 * the GPS source event do nothing useful, so Load must come first.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.domain.entity.subscription.SubscriptionStateEntity
import com.lanvilin.domain.usecase.asb.connection.DisconnectDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceEntitiesListUseCase
import com.lanvilin.domain.usecase.equipment.SetInternalGpsSourceUseCase
import com.lanvilin.domain.usecase.subdcription.CheckSteerReadyPremiumUseCase
import com.lanvilin.domain.usecase.subdcription.GetPurchasedStateUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import kotlinx.coroutines.launch

class EquipmentSelectorViewModel(
    private val getPurchasedStateUseCase: GetPurchasedStateUseCase,
    private val setInternalGpsSourceUseCase: SetInternalGpsSourceUseCase,
    private val disconnectDeviceUseCase: DisconnectDeviceUseCase,
    private val getDeviceEntitiesListUseCase: GetDeviceEntitiesListUseCase,
    private val checkSteerReadyPremiumUseCase: CheckSteerReadyPremiumUseCase,
) : BaseMviViewModel<EquipmentState, EquipmentEvent, EquipmentSingleAction>(EquipmentState.Idle) {
    override fun handleEvent(event: EquipmentEvent) {
        when (event) {
            is EquipmentEvent.Load -> {
                loadEquipments()
            }

            is EquipmentEvent.OnDeviceClick -> {
                handleSelectDeviceClick(event.type)
            }

            is EquipmentEvent.OnContinueClick -> {
                handleOnContinueClick()
            }

            is EquipmentEvent.SetGpsSource -> {
                setInternalGpsSource()
            }
        }
    }

    private fun handleSelectDeviceClick(equipment: EquipmentType) {
        if (currentState is EquipmentState.Loaded) {
            handleSelectedEquipmentTypePremium(equipment)
        } else {
            setState { this }
        }
    }

    private fun setInternalGpsSource() {
        // The state is copied to a local value so the smart cast to Loaded holds inside the
        // coroutine.
        val state = currentState
        if (state is EquipmentState.Loaded) {
            viewModelScope.launch {
                // A connected device is disconnected; without one the internal GPS source is selected
                val device = state.devices.firstOrNull { it.isActiveDevice }
                // If a device is active, the result of disconnecting it is used. The internal GPS
                // source is set only when no device has isActiveDevice set.
                val result = device?.let {
                    disconnectDeviceUseCase.invoke(it)
                } ?: setInternalGpsSourceUseCase(Unit)
                // Success and failure from either path are handled the same way: Close on success,
                // ShowError on failure.
                result.onSuccess {
                    sendSingleAction { EquipmentSingleAction.Close }
                }
                result.onFailure {
                    sendSingleAction { EquipmentSingleAction.ShowError }
                }
            }
        }
    }

    private fun handleOnContinueClick() {
        val state = currentState
        if (state is EquipmentState.Loaded) {
            sendSingleAction {
                // The type passed on is whatever selection the current state holds, which is
                // POWER_STEER if the user never changed it.
                EquipmentSingleAction.ProceedWithEquipment(state.selected)
            }
        }
    }

    private fun loadEquipments() {
        viewModelScope.launch {
            // If reading the subscription fails, the state counts as Idle, so the user is treated
            // as not having bought one.
            val purchasedState =
                getPurchasedStateUseCase(Unit).getOrDefault(SubscriptionStateEntity.Idle)
            // Only an active subscription or an active trial sets isPurchased.
            val professionalState =
                purchasedState is SubscriptionStateEntity.SubscriptionInWork ||
                        purchasedState is SubscriptionStateEntity.TrialInWork
            val result = getDeviceEntitiesListUseCase(Unit)
            result.onSuccess {
                setState {
                    EquipmentState.Loaded(
                        equipments = EquipmentType.values().toList(),
                        selected = if (this is EquipmentState.Loaded) this.selected else EquipmentType.POWER_STEER,
                        isPurchased = professionalState,
                        devices = it
                    )
                }
            }
            // A failed device query still produces a Loaded state, with no devices, so the screen
            // does not stay Idle. With no active device, SetGpsSource then takes the internal GPS
            // path.
            result.onFailure {
                setState {
                    EquipmentState.Loaded(
                        equipments = EquipmentType.values().toList(),
                        selected = if (this is EquipmentState.Loaded) this.selected else EquipmentType.POWER_STEER,
                        isPurchased = professionalState,
                        devices = emptyList()
                    )
                }
            }
        }
    }

    private fun handleSelectedEquipmentTypePremium(equipment: EquipmentType) {
        val state = currentState
        if (state is EquipmentState.Loaded) {
            viewModelScope.launch {
                // STEER_READY is the only type that needs the premium check; any other type is
                // selected at once.
                if (equipment == EquipmentType.STEER_READY) {
                    // If the check itself fails, it counts as false, so the buy dialog is shown
                    // and the selection stays as it was.
                    checkSteerReadyPremiumUseCase(Unit).getOrDefault(false).let { checked ->
                        if (checked) {
                            setState {
                                // The copy starts from the state captured when the click arrived,
                                // not from the state at the moment the check finishes.
                                state.copy(selected = equipment)
                            }
                        } else {
                            sendSingleAction {
                                EquipmentSingleAction.ShowBuySteerReadyDialog
                            }
                        }
                    }
                } else {
                    setState {
                        state.copy(selected = equipment)
                    }
                }
            }
        }
    }
}
