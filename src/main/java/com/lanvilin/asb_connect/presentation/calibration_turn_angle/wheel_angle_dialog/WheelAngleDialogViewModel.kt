/*
 * Handles a dialog for setting a vehicle's average wheel angle. On load it fetches the
 * installation for installationId, then that installation's vehicle details, and stores both in
 * state through reduceState. If a saved angle exists, it is sent to the view as a one-time action.
 * Saving relies on the vehicle details already being in state, so loading must run first. Saving
 * writes the new angle, recalculates the turn radius, persists the result and reports progress as
 * Loading, then Success or Error.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog

import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog.WheelAngleDialogState.Progress
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import kotlinx.coroutines.launch

/**
 * The view model starts with only progressState set, to Idle.
 */
class WheelAngleDialogViewModel(
    val installationId: Int,
    private val getAsbInstallationUseCase: GetAsbInstallationUseCase,
    private val getVehicleDetailsEntityUseCase: GetVehicleDetailsEntityUseCase,
    private val upsertVehicleDetailsUseCase: UpsertVehicleDetailsUseCase,
) : BaseMviReduceViewModel<WheelAngleDialogState, WheelAngleDialogEvent, WheelAngleDialogSingleAction, WheelAngleDialogReduceEvent>(
    WheelAngleDialogState(progressState = Progress.Idle),
) {

    override fun handleEvent(event: WheelAngleDialogEvent) {
        when (event) {
            is WheelAngleDialogEvent.LoadProfiles -> loadProfiles()
            is WheelAngleDialogEvent.SaveAngle -> saveProfiles(event.angle)
        }
    }

    private fun loadProfiles() {
        viewModelScope.launch {
            val asbInstallationResult = getAsbInstallationUseCase(installationId)
            val asbInstallationException = asbInstallationResult.exceptionOrNull()

            // An installation error is carried forward through failure(), so the single isFailure
            // check below covers both lookups.
            val vehicleDetailsResult = if (asbInstallationException != null) {
                asbInstallationException.failure()
            } else {
                val asbInstallationEntity = asbInstallationResult.getOrThrow()
                reduceState(
                    WheelAngleDialogReduceEvent.UpdateAsbInstallationEntity(
                        asbInstallationEntity,
                    ),
                )

                // Vehicle details are looked up by the installation's vehicleId, so they can only
                // be fetched once the installation has loaded.
                val result = getVehicleDetailsEntityUseCase(
                    params = asbInstallationEntity.vehicleId,
                )
                if (result.isSuccess) {
                    val vehicleDetailsEntity = result.getOrThrow()

                    reduceState(
                        WheelAngleDialogReduceEvent.UpdateVehicleDetailsEntity(
                            vehicleDetailsEntity,
                        ),
                    )

                    // A zero angle counts as not yet set, so no previous value is offered. For
                    // example, 12.5 is sent to the view but 0.0 is not.
                    if (vehicleDetailsEntity.averageWheelAngle != 0.0) {
                        sendSingleAction {
                            WheelAngleDialogSingleAction.SetPrevValue(vehicleDetailsEntity.averageWheelAngle)
                        }
                    }
                }
                result
            }

            // Loading never sets Loading or Success. Only a failure changes progress here.
            if (vehicleDetailsResult.isFailure) {
                reduceState(
                    WheelAngleDialogReduceEvent.UpdateProgressState(
                        Progress.Error,
                    ),
                )
            }
        }
    }

    private fun saveProfiles(angle: Double) {
        viewModelScope.launch {
            reduceState(
                WheelAngleDialogReduceEvent.UpdateProgressState(
                    Progress.Loading,
                ),
            )

            // These are the details stored by loadProfiles. If SaveAngle arrives before loading
            // finished, or after loading failed, the save ends in Error.
            val vehicleDetailsEntity = currentState.vehicleDetailsEntity

            if (vehicleDetailsEntity == null) {
                reduceState(
                    WheelAngleDialogReduceEvent.UpdateProgressState(
                        Progress.Error,
                    ),
                )
                return@launch
            }

            // The correction is reset and the turn radius is recalculated from the new angle
            val updatedVehicleDetailsEntity = vehicleDetailsEntity.copy(
                averageWheelAngle = angle,
                angleCoefficient = 0.0,
            ).let {
                // The radius is computed on the copy that already holds the new angle and the
                // zeroed coefficient, so it reflects both.
                it.copy(minTurnRadius = it.calculateMinimalTurnRadius())
            }

            val result = upsertVehicleDetailsUseCase(updatedVehicleDetailsEntity)

            // A result is either success or failure, so exactly one of this branch and the failure
            // branch below sets the final progress.
            if (result.isSuccess) {
                result.getOrThrow()

                reduceState(
                    WheelAngleDialogReduceEvent.UpdateProgressState(
                        Progress.Success,
                    ),
                )
            }

            if (result.isFailure) {
                reduceState(
                    WheelAngleDialogReduceEvent.UpdateProgressState(
                        Progress.Error,
                    ),
                )
            }
        }
    }
}
