/*
 * Decides whether navigation may start or a calibration prompt must be shown first. It loads the
 * vehicle and its active installation, reads the algorithm type and steering motor mode, and runs
 * the tilt check. It then combines several calibration flags according to the installation type.
 * Each result is reported through the view model's LiveData, so the caller only needs to observe
 * that model.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.util.Log

import com.lanvilin.asb_connect.presentation.machinery.extention.CalibrationMandatoryType
import com.lanvilin.domain.entity.vehicle.InstallationType
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_motor.GetSteeringMotorModeUseCase
import com.lanvilin.domain.usecase.tilt_calibration.CheckAvailableTiltUseCase
import com.lanvilin.gps_guidance.exception.ErrorData
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider

import org.koin.android.ext.android.getKoinScope

class CheckRequirementsBeforeNavigation(
    private val model: TrackParamsViewModel,
    private val vehicleId: Int,
) {

    /**
     * A mismatched profile or a failed vehicle lookup ends the check early, before any algorithm
     * or motor state is posted.
     */
    suspend operator fun invoke() {
        if (model.checkProfileNoMatchVehicle()) return
        val pair = model.getVehicleWithActiveInstallationByVehicleIdUseCase(
            vehicleId
        ).getOrElse {
            model.errorLiveData.postValue(ErrorData.ShowNoSelectedProfileDialog)
            return
        }
        val vehicleDetail = pair.first
        val activeInstallation = pair.second
        // The use cases are resolved from the application's Koin scope on every call instead of
        // being injected through the constructor.
        val catuc = model.getApplication<Application>().getKoinScope().get<CheckAvailableTiltUseCase>()
        val gatuc = model.getApplication<Application>().getKoinScope().get<GetAlgorithmTypeUseCase>()
        val gsmmuc = model.getApplication<Application>().getKoinScope().get<GetSteeringMotorModeUseCase>()
        val algorithmType = gatuc(Unit).getOrNull()
        model.algorithmTypeLiveData.postValue(algorithmType)
        val motorMode = gsmmuc(Unit).getOrNull()
        model.motorModeLiveData.postValue(motorMode)
        // The algorithm type is posted and stored even when it is null, so observers and the
        // repository can see a failed lookup.
        model.trackParamsRepository.setAlgorithmType(algorithmType)
        val isWheelAngleNotCalibrated =
            !(vehicleDetail.isWheelAngleCalibrated && activeInstallation.isCalibrated)
        // This is false only when all three flags are true: vehicle wheel angle, installation
        // calibrated, and heading calibrated.
        val isHeadingAngleNotCalibrated =
            !(!isWheelAngleNotCalibrated && activeInstallation.isHeadingCalibrated)
        val steeringReady = catuc(Unit)
        // This holds only when the tilt check succeeded and the installation is not calibrated.
        val isWheelAngleNotCalibratedOneKit =
            steeringReady.isSuccess && !activeInstallation.isCalibrated
        val isWheelAngleOrHeadingAngleNotCalibrated =
            !(activeInstallation.isCalibrated && activeInstallation.isHeadingCalibrated)
        // This is true for any provider other than STEER_READY and ASB_L2.
        val isNotSteerReadyOrAsbL2 = (lanviLinSettings.getProviderType()
                != LocationProvider.ProviderType.STEER_READY && lanviLinSettings.getProviderType()
                != LocationProvider.ProviderType.ASB_L2)
        Log.i("checkProfile_", "END Algo and firmaware check")
        when (activeInstallation.installationType) {
            InstallationType.ONE_DEVICE -> {
                // For example, take a pure pursuit algorithm where the vehicle's wheel angle is
                // calibrated but the installation is not, with a provider that is neither
                // STEER_READY nor ASB_L2. That posts the calibration state. With a STEER_READY
                // provider, the same case falls through to the tilt-based check instead.
                if (algorithmType != null && algorithmType.isPurePursuitAlgoType() && isWheelAngleNotCalibrated && isNotSteerReadyOrAsbL2) {
                    model.calibrationStateLiveData.postValue(
                        CalibrationMandatoryType.NOT_MANDATORY_CALIBRATION
                    )
                } else {
                    if (isWheelAngleNotCalibratedOneKit) {
                        model.calibrationStateLiveData.postValue(
                            CalibrationMandatoryType.NOT_MANDATORY_CALIBRATION
                        )
                    } else {
                        model.postTrackParamsConfirmed(true)
                    }
                }
            }

            InstallationType.DUAL_KIT -> {
                // With pure pursuit, DUAL_KIT asks for calibration if any of the three flags is
                // false. Otherwise only the installation and heading flags decide, and the
                // vehicle's wheel angle flag is ignored.
                if (algorithmType != null && algorithmType.isPurePursuitAlgoType() && isHeadingAngleNotCalibrated) {
                    model.calibrationStateLiveData.postValue(
                        CalibrationMandatoryType.NOT_MANDATORY_CALIBRATION
                    )
                } else {
                    if (isWheelAngleOrHeadingAngleNotCalibrated) {
                        model.calibrationStateLiveData.postValue(
                            CalibrationMandatoryType.NOT_MANDATORY_CALIBRATION
                        )
                    } else {
                        model.postTrackParamsConfirmed(true)
                    }
                }
            }
        }
    }
}
