/*
 * Builds the navigation action from the steering calibration screen to its success screen. The
 * calibrated installation and the vehicle travel as arguments. The outer class cannot be
 * instantiated, and the action class is private, so the companion factory is the only entry point.
 * The argument Bundle is assembled each time arguments is read, and a nullable entity may be
 * passed as null.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import java.io.Serializable

class SteeringCalibrationFragmentDirections private constructor() {
    /**
     * Being a data class, two actions with equal entities compare equal.
     */
    private data class ActionSteeringCalibrationFragmentToSteeringCalibrationSuccessFragment(
        val calibratedInstallation: ASBInstallationEntity?,
        val vehicle: VehicleDetailsEntity?
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_steeringCalibrationFragment_to_steeringCalibrationSuccessFragment

        /**
         * Failures surface only when navigation reads arguments, not when the action is created.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The storage method is chosen at runtime: Parcelable is tried first, then
                // Serializable, and otherwise an exception is thrown.
                if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
                    // The cast is to a nullable type, so a null installation is stored as a null
                    // entry rather than failing.
                    result.putParcelable("calibratedInstallation", this.calibratedInstallation as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
                    result.putSerializable("calibratedInstallation", this.calibratedInstallation as Serializable?)
                } else {
                    throw UnsupportedOperationException("${ASBInstallationEntity::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }

                // The vehicle follows the same Parcelable-then-Serializable check, under the key
                // "vehicle".
                if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
                    result.putParcelable("vehicle", this.vehicle as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
                    result.putSerializable("vehicle", this.vehicle as Serializable?)
                } else {
                    throw UnsupportedOperationException("${VehicleDetailsEntity::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }

                return result
            }
    }

    companion object {
        /**
         * Both entities are optional. The returned action only resolves R.id's action id and the
         * bundle when the navigation controller uses it.
         */
        fun actionSteeringCalibrationFragmentToSteeringCalibrationSuccessFragment(calibratedInstallation: ASBInstallationEntity?, vehicle: VehicleDetailsEntity?): NavDirections {
            return ActionSteeringCalibrationFragmentToSteeringCalibrationSuccessFragment(calibratedInstallation, vehicle)
        }
    }
}
