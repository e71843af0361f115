/*
 * Builds the navigation actions that lead away from the installation-selection screen. Each
 * companion factory wraps its arguments in a private NavDirections data class, which pairs a fixed
 * action id with a new Bundle built each time arguments is read. Callers see only the
 * NavDirections interface and hand it to a navigation controller. The destination reads the values
 * back under the same string keys, so any rename must change both sides.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import java.io.Serializable

class SelectInstallationFragmentDirections private constructor() {
  private data class ActionSelectInstallationFragmentToEditAsbInstallationFragmentFromConnection(
    public val upsertType: UpsertAsbInstallationType,
    public val vehicleTypeName: String,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_selectInstallationFragment_to_editAsbInstallationFragmentFromConnection

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored with
        // putParcelable. An enum falls through to the Serializable branch. If neither check
        // matches, reading arguments throws, which fails at navigation time rather than when the
        // action is created.
        if (Parcelable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
          result.putParcelable("upsertType", this.upsertType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
          result.putSerializable("upsertType", this.upsertType as Serializable)
        } else {
          throw UnsupportedOperationException(UpsertAsbInstallationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // vehicleTypeName is non-null by type, so this key always holds a real string.
        result.putString("vehicleTypeName", this.vehicleTypeName)
        return result
      }
  }

  /**
   * Unlike the main-vehicle action, neither parameter has a default, so callers must pass both
   * values.
   */
  private data class ActionSelectInstallationFragmentToMainVehicleEditFragment2(
    public val vehicleId: Int,
    public val isNeedToShowPowerSteerFragment: Boolean,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_selectInstallationFragment_to_mainVehicleEditFragment2

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("vehicleId", this.vehicleId)
        result.putBoolean("isNeedToShowPowerSteerFragment", this.isNeedToShowPowerSteerFragment)
        return result
      }
  }

  /**
   * Both defaults mean the factory can be called with no arguments, which yields vehicleId 0 and
   * isSteerReady false in the Bundle.
   */
  private data class ActionSelectInstallationFragmentToMainVehicleFragment(
    public val vehicleId: Int = 0,
    public val isSteerReady: Boolean = false,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_selectInstallationFragment_to_main_vehicle_fragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("vehicleId", this.vehicleId)
        result.putBoolean("isSteerReady", this.isSteerReady)
        return result
      }
  }

  /**
   * Because these are data classes, two actions built with equal arguments compare equal.
   */
  public companion object {
    public fun actionSelectInstallationFragmentToMainVehicleFragment(
      vehicleId: Int = 0,
      isSteerReady: Boolean = false,
    ): NavDirections = ActionSelectInstallationFragmentToMainVehicleFragment(vehicleId, isSteerReady)

    public
        fun actionSelectInstallationFragmentToEditAsbInstallationFragmentFromConnection(upsertType:
        UpsertAsbInstallationType, vehicleTypeName: String): NavDirections =
        ActionSelectInstallationFragmentToEditAsbInstallationFragmentFromConnection(upsertType,
        vehicleTypeName)

    public fun actionSelectInstallationFragmentToMainVehicleEditFragment2(vehicleId: Int,
        isNeedToShowPowerSteerFragment: Boolean): NavDirections =
        ActionSelectInstallationFragmentToMainVehicleEditFragment2(vehicleId,
        isNeedToShowPowerSteerFragment)
  }
}
