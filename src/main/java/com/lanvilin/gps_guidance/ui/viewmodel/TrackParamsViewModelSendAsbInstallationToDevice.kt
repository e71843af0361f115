/*
 * Sends the vehicle's active ASB installation to the device, unless that installation is the last
 * one sent successfully. The steps run in a fixed order: send the wheel dead band, load the
 * vehicle with its installation, settle the wheelbase, validate measurements and check the vehicle
 * assignment. Only then does it send the installation and the calibration values. Every failure is
 * reported through errorLiveData. The installation id is stored in a shared preference, and only
 * after a successful send, so later calls can skip an installation that has already been sent.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.util.Log

import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.entity.vehicle.MeasurementValidation
import com.lanvilin.domain.repository.ASBInstallationRepository
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateProfilesMeasurementsUseCase
import com.lanvilin.gps_guidance.exception.ErrorData
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings

suspend fun TrackParamsViewModel.sendAsbInstallationToDevice(vehicleId: Long) {
    // This runs before the lookup, so the dead band is sent even when the lookup fails or the
    // installation is skipped.
    sendVehicleWheelDeadBandToASBUseCase.invoke(vehicleId.toInt())
    // get latest saved profile and assigned vehicle
    getVehicleWithActiveInstallationByVehicleIdUseCase.invoke(vehicleId.toInt()).fold(
        onSuccess = { (vehicleEntity, installationVehicleEntity) ->
            val lastAsbInstallationId = lanviLinSettings.getPref(
                "LAST_ASB_INSTALLATION_ID", -1
            )
            if (lastAsbInstallationId == installationVehicleEntity.id) {
                // fold is inline, so this return exits the whole function. For example, with 7
                // stored and installation id 7, nothing further happens; the default of -1 makes
                // the first call go on.
                return
            }
            val asbConfigRepository: AsbConfigRepository = getKoin().get()
            val asbInstallationRepository: ASBInstallationRepository = getKoin().get()
            // check if asb installation contains dual kit
            isDualKitLiveData.postValue(installationVehicleEntity.installationType == InstallationType.DUAL_KIT)

            val wheelBaseFromInstallation = if (vehicleEntity.wheelBase != 0.0) {
                // Only an exact 0.0 counts as unset; any other vehicle wheelbase takes precedence.
                vehicleEntity.wheelBase // first take from vehicle
            } else {
                // The installation's wheelbase is written into the vehicle record, so the next
                // call takes the vehicle branch instead.
                installationVehicleEntity.wheelBase.also { wheelBase ->
                    asbInstallationRepository.updateVehicleWheelBase(
                        vehicle = vehicleEntity, wheelBase = wheelBase // store in vehicle entity
                    )
                }
            }
            val validateProfilesMeasurementsUseCase: ValidateProfilesMeasurementsUseCase =
                getKoin().get()
            val measurementsInCm =
                validateProfilesMeasurementsUseCase.invoke(Pair(vehicleEntity, installationVehicleEntity))
                    .getOrNull()
            if (measurementsInCm is MeasurementValidation.DataNotValid) {
                // Only DataNotValid stops here. If validation itself fails, getOrNull gives null
                // and the send still goes ahead.
                return errorLiveData.postValue(
                    ErrorData.ShowValidationError(installationVehicleEntity.lengthUnits)
                )
            }
            if (checkProfileNoMatchVehicle()) // check vehicle assignment
                return
            val activateAndSendAsbInstallationUseCase: ActivateAndSendAsbInstallationUseCase =
                getKoin().get()
            Log.d("sendConfigToAntenna_", "$installationVehicleEntity")
            activateAndSendAsbInstallationUseCase.invoke(
                installationVehicleEntity.copy(
                    wheelBase = wheelBaseFromInstallation,
                    backAxis = vehicleEntity.coverageWidth
                )
            ).also { result ->
                val vehicle = installationVehicleEntity
                // a failed tilt skips the remaining calibrations, the send result is still handled below
                run calibrations@{
                    // These flags come from the installation, but the wheel angle flag below is
                    // read from vehicleEntity.
                    if (vehicle.isCalibrated) {
                        // send to device "set tilt"
                        val tiltSetToDevice = setTiltToDevice(vehicle)
                        if (!tiltSetToDevice) {
                            errorLiveData.postValue(
                                ErrorData.ErrorSetupParamsToController(
                                    vehicleId = vehicleId
                                )
                            )
                            // This ends only the labelled run block, so the wheel angle step is
                            // skipped.
                            return@calibrations
                        }
                    }
                    if (vehicle.isHeadingCalibrated) {
                        // send to device "set tilt"
                        val tiltSetToDevice = setTiltToDevice(vehicle)
                        if (!tiltSetToDevice) {
                            errorLiveData.postValue(
                                ErrorData.ErrorSetupParamsToController(
                                    vehicleId = vehicleId
                                )
                            )
                            // This return, like the one above, leaves the send result handling
                            // still to run.
                            return@calibrations
                        }
                    }
                    // if wheel angle exist - send it to the controller
                    if (vehicleEntity.isWheelAngleCalibrated) {
                        // send to device "set wheel angle"
                        val wheelAngleSetToDevice = setWheelAngleToDevice(vehicleEntity)
                        // A wheel angle failure shows its own message and does not affect whether
                        // the id is saved.
                        if (!wheelAngleSetToDevice) {
                            errorLiveData.postValue(
                                ErrorData.ErrorMessage(R.string.asb_installation_send_wheel_angle_to_device_error)
                            )
                        }
                    }
                }
                // The id depends only on the send result; calibration failures above do not
                // prevent it from being stored.
                if (result.isSuccess) {
                    // save the config ID after successful config sending to the antenna
                    lanviLinSettings.setPref(
                        "LAST_ASB_INSTALLATION_ID", installationVehicleEntity.id
                    )
                } else {
                    // The stored id stays unchanged, so the next call repeats the whole sequence.
                    errorLiveData.postValue(
                        ErrorData.ErrorSetupParamsToController(
                            vehicleId = vehicleId
                        )
                    )
                }
            }
        },
        onFailure = {
            errorLiveData.postValue(ErrorData.ShowNoSelectedProfileDialog)
        }
    )
}
