/*
 * Builds the navigation directions for leaving the bearing calibration screen. There are two: one
 * to the success screen, which carries the calibrated installation, the vehicle and the flow, and
 * one to the test drive graph, which carries no arguments. Callers go through the companion
 * functions. The private data class holds the three values and packs them into a Bundle only when
 * its arguments property is read. For each value it picks Parcelable or Serializable storage by
 * checking the declared type, and it uses the field names as the bundle keys.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import java.io.Serializable

/**
 * The constructor is private, so this class is never instantiated and only its companion functions
 * are used.
 */
class BearingCalibrationFragmentDirections private constructor() {
  private data class ActionBearingCalibrationFragmentToBearingCalibrationSuccessFragment(
    public val calibratedInstallation: ASBInstallationEntity?,
    public val vehicle: VehicleDetailsEntity?,
    public val navigationFlow: BearingCalibrationFlow = BearingCalibrationFlow.NAVIGATION
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_bearingCalibrationFragment_to_bearingCalibrationSuccessFragment

    /**
     * A new Bundle is built on every read, so later reads reflect the current field values.
     */
    override val arguments: Bundle
      get() {
      val result = Bundle()
      // Parcelable is checked first, so a type that implements both interfaces is stored as
      // Parcelable. A null installation is still written under its key, because the cast is to a
      // nullable type.
      if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
        result.putParcelable("calibratedInstallation", this.calibratedInstallation as
            Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
        result.putSerializable("calibratedInstallation", this.calibratedInstallation as
            Serializable?)
      } else  {
        // This fails when arguments is read, not when the directions object is created.
        throw UnsupportedOperationException(ASBInstallationEntity::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
        result.putParcelable("vehicle", this.vehicle as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
        result.putSerializable("vehicle", this.vehicle as Serializable?)
      } else  {
        throw UnsupportedOperationException(VehicleDetailsEntity::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // Unlike the two entity checks there is no else branch here. If the flow type matched
      // neither interface, the key would be left out instead of throwing.
      if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
        result.putParcelable("navigationFlow", this.navigationFlow as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
        result.putSerializable("navigationFlow", this.navigationFlow as Serializable)
      }
      return result
    }
  }

  public companion object {
    /**
     * If navigationFlow is left out, the success screen receives NAVIGATION.
     */
    public fun actionBearingCalibrationFragmentToBearingCalibrationSuccessFragment(
      calibratedInstallation: ASBInstallationEntity?,
      vehicle: VehicleDetailsEntity?,
      navigationFlow: BearingCalibrationFlow = BearingCalibrationFlow.NAVIGATION
    ): NavDirections =
        ActionBearingCalibrationFragmentToBearingCalibrationSuccessFragment(calibratedInstallation,
        vehicle, navigationFlow)

    public fun actionBearingCalibrationFragmentToTestDriveGraph(): NavDirections =
        ActionOnlyNavDirections(R.id.action_bearingCalibrationFragment_to_testDriveGraph)
  }
}
