/*
 * Backs a dialog where the user edits a vehicle's steering scale, asymmetry coefficient and
 * deadband. Loading fetches the details for the constructor's vehicleId, keeps the entity in state
 * and sends each nonzero stored value to the view as a single action. Saving reuses that stored
 * entity: it sends the asymmetry and, when set, the deadband to the device, then persists all
 * three values and logs the change. Progress goes through Loading to Success or Error, so
 * LoadProfiles must succeed before SaveCoeffs can.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog

import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.precise_calibration.SendDeadBandToASBUseCase
import com.lanvilin.domain.usecase.precise_calibration.SendSteerAsymmetricScaleCoeffUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WheelCoeffDialogViewModel(
    private val vehicleId: Int,
    private val dynamicLogger: DynamicLogger,
    private val getVehicleDetailsEntityUseCase: GetVehicleDetailsEntityUseCase,
    private val upsertVehicleDetailsUseCase: UpsertVehicleDetailsUseCase,
    private val sendSteerAsymmetricScaleCoeffUseCase: SendSteerAsymmetricScaleCoeffUseCase,
    private val sendDeadBandToASBUseCase: SendDeadBandToASBUseCase,
    ) : BaseMviReduceViewModel<WheelCoeffDialogState, WheelCoeffDialogEvent, WheelCoeffDialogSingleAction, WheelCoeffDialogReduceEvent>(
    WheelCoeffDialogState(progressState = WheelCoeffDialogState.Progress.Idle)
) {

    override fun handleEvent(event: WheelCoeffDialogEvent) {
        when (event) {
            is WheelCoeffDialogEvent.LoadProfiles -> loadProfiles()
            is WheelCoeffDialogEvent.SaveCoeffs -> saveProfiles(
                steerScale = event.steerScale,
                asymmetricity = event.asymmetricity,
                deadband = event.deadband,
            )
        }
    }

    private fun saveProfiles(
        steerScale: Double,
        asymmetricity: Double,
        deadband: Double?,
    ): Job = viewModelScope.launch {
        reduceState(
            WheelCoeffDialogReduceEvent.UpdateProgressState(WheelCoeffDialogState.Progress.Loading)
        )
        // Without an entity from a successful loadProfiles there is nothing to copy, so the save
        // stops with Error and no value reaches the device or storage.
        val entity = currentState.vehicleDetailsEntity ?: run {
            reduceState(
                WheelCoeffDialogReduceEvent.UpdateProgressState(WheelCoeffDialogState.Progress.Error)
            ); return@launch
        }
        // Only the asymmetry goes to the device here, while steerScale is only persisted below.
        sendSteerAsymmetricScaleCoeffUseCase(asymmetricity)
        // A zero deadband is treated as "not set" and is not sent to the device
        if (deadband != null && deadband != 0.0) sendDeadBandToASBUseCase(deadband)

        // The deadband is stored as given, so a null or 0.0 that was not sent to the device is
        // still written, for example deadband 0.0 is saved as 0.0.
        upsertVehicleDetailsUseCase(
            entity.copy(
                angleCoefficient = steerScale,
                assymetricCoef = asymmetricity,
                deadband = deadband,
            )
        )
            .onSuccess {
                // Logging and Success happen only after the upsert succeeds, and the logged data
                // leaves out the deadband.
                dynamicLogger.logDynamicEvent(
                    DynamicLoggerData.LogManualVehicleCoefficientsChanged(
                        entity.name,
                        steerScale,
                        asymmetricity,
                    )
                )
                reduceState(
                    WheelCoeffDialogReduceEvent.UpdateProgressState(WheelCoeffDialogState.Progress.Success)
                )
            }
            .onFailure {
                reduceState(
                    WheelCoeffDialogReduceEvent.UpdateProgressState(WheelCoeffDialogState.Progress.Error)
                )
            }
    }

    private fun loadProfiles(): Job = viewModelScope.launch {
        getVehicleDetailsEntityUseCase(vehicleId)
            .onSuccess { details ->
                reduceState(WheelCoeffDialogReduceEvent.UpdateVehicleDetailsEntity(details))
                // A stored 0.0 counts as unset, so for example asymmetry 0.0 with steer scale 1.2
                // emits only SetPrevSteerScale(1.2).
                if (details.assymetricCoef != 0.0) {
                    sendSingleAction {
                        WheelCoeffDialogSingleAction.SetPrevAsymmetricity(details.assymetricCoef)
                    }
                }
                if (details.angleCoefficient != 0.0) {
                    sendSingleAction {
                        WheelCoeffDialogSingleAction.SetPrevSteerScale(details.angleCoefficient)
                    }
                }
                if (details.deadband != 0.0) {
                    sendSingleAction {
                        WheelCoeffDialogSingleAction.SetDeadBand(details.deadband)
                    }
                }
            }
            .onFailure {
                // The entity stays unset on failure, so any later save also ends in Error.
                reduceState(
                    WheelCoeffDialogReduceEvent.UpdateProgressState(WheelCoeffDialogState.Progress.Error)
                )
            }
    }
}
