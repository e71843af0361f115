package com.lanvilin.asb_connect.presentation.dashboard.model

import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import com.lanvilin.domain.entity.vehicle.VehicleType

import java.io.Serializable

/**
 * Used to contain different elements of profile of vehicle
 */
sealed class VehicleProfileElement(open val enabled: Boolean): Serializable {

    /**
     * Completion is judged apart from enabled, so a disabled element can still report completed.
     */
    abstract fun isCompleted(): Boolean

    /**
     * Selected vehicle instance
     * @param vehicleDetailsEntity instance of selected vehicle
     * @param asbInstallationEntity installation of vehicle
     */
    data class SelectedVehicle(val vehicleDetailsEntity: VehicleDetailsEntity? = null,
                               val asbInstallationEntity: ASBInstallationEntity? = null): VehicleProfileElement(true) {

        /**
         * Always enabled; completed once a vehicle is set, even with no installation.
         */
        override fun isCompleted() = vehicleDetailsEntity != null
    }

    /**
     * Power steer profile element
     * @param vehicleDetailsEntity instance of selected vehicle
     * @param asbInstallationEntity installation of vehicle
     */
    data class PowerSteerProfile(override val enabled: Boolean = false,
                                 val vehicleDetailsEntity: VehicleDetailsEntity? = null,
                                 val asbInstallationEntity: ASBInstallationEntity? = null): VehicleProfileElement(enabled) {

        /**
         * Completion depends only on the installation being present, not on the vehicle or on
         * enabled.
         */
        override fun isCompleted() = asbInstallationEntity != null
    }

    /**
     * Tilt Calibration element
     * @param vehicleName name of selected vehicle
     * @param vehicleType type of the vehicle
     * @param asbInstallationEntity installation of selected device
     */
    data class TiltCalibration(val vehicleName: String? = null,
                               val vehicleType: VehicleType = VehicleType.VEHICLE,
                               val asbInstallationEntity: ASBInstallationEntity? = null): VehicleProfileElement(asbInstallationEntity != null) {

        /**
         * Enabled exactly when an installation is present; a null installation short-circuits to
         * not completed.
         */
        override fun isCompleted() = asbInstallationEntity != null && asbInstallationEntity.isCalibrated
    }

    /**
     * Heading calibration element
     * @param enabled is calibration enabled
     * @param installationId installation ID of selected vehicle
     * @param isCalibrated is installation calibrated
     */
    data class HeadingCalibration(override val enabled: Boolean = false,
                                  val installationId: Int = 0,
                                  private val isCalibrated: Boolean = false): VehicleProfileElement(enabled) {

        /**
         * isCalibrated is private and defaults to false, so a default-built element is never
         * completed.
         */
        override fun isCompleted(): Boolean {
            return isCalibrated
        }
    }

    /**
     * Turn angel calibration element
     * @param enabled is calibration enabled
     * @param installationId installation ID of selected vehicle
     * @param isCalibrated is installation calibrated
     */
    data class TurnAngelCalibration(override val enabled: Boolean = false,
                                    val installationId: Int = 0,
                                    private val isCalibrated: Boolean = false): VehicleProfileElement(enabled) {

        override fun isCompleted(): Boolean {
            return isCalibrated
        }
    }

    /**
     * Steering calibration element
     * @param enabled is calibration enabled
     * @param installationId installation ID of selected vehicle
     * @param isCalibrated is installation calibrated
     * @param isShown is steering calibration shown
     */
    data class SteeringCalibration(override val enabled: Boolean = false,
                                   val installationId: Int = 0,
                                   private val isCalibrated: Boolean = false,
                                   val isShown: Boolean = false): VehicleProfileElement(enabled) {

        /**
         * isShown has no effect on completion.
         */
        override fun isCompleted(): Boolean {
            return isCalibrated
        }
    }
}
