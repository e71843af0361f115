/*
 * Creates the NavDirections for the three navigation actions that leave the connection screen.
 * Each private data class pairs a navigation action id with a getter that builds a fresh Bundle of
 * its arguments every time it is read. The companion factory functions are the only way to create
 * these classes, and callers see only the NavDirections interface. The argument keys must match
 * the names that the destination screens read back.
 */
package com.lanvilin.asb_connect.presentation.connection

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import java.io.Serializable

class ConnectionFragmentDirections private constructor() {
  /**
   * Both arguments have defaults, so this action can be created with no arguments at all.
   */
  private data class ActionConnectionFragmentToMainVehicleFragment(
    val vehicleId: Int = 0,
    val isSteerReady: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = R.id.action_connectionFragment_to_mainVehicleFragment

    override val arguments: Bundle
      get() {
        // The default values 0 and false are still written, so the destination always finds both
        // keys.
        val result = Bundle()
        result.putInt("vehicleId", this.vehicleId)
        result.putBoolean("isSteerReady", this.isSteerReady)
        return result
      }
  }

  /**
   * Unlike the previous action, neither argument has a default, so callers must supply both.
   */
  private data class ActionConnectionFragmentToMainVehicleEditFragment2(
    val vehicleId: Int,
    val isNeedToShowPowerSteerFragment: Boolean,
  ) : NavDirections {
    override val actionId: Int = R.id.action_connectionFragment_to_mainVehicleEditFragment2

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("vehicleId", this.vehicleId)
        result.putBoolean("isNeedToShowPowerSteerFragment", this.isNeedToShowPowerSteerFragment)
        return result
      }
  }

  private data class ActionConnectionFragmentToEditAsbInstallationFragmentFromConnection(
    val upsertType: UpsertAsbInstallationType,
    val vehicleTypeName: String,
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_connectionFragment_to_editAsbInstallationFragmentFromConnection

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The same Parcelable-first rule as in the args classes applies here; a Kotlin enum is
        // stored as Serializable.
        if(Parcelable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
          result.putParcelable("upsertType", this.upsertType as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
          result.putSerializable("upsertType", this.upsertType as Serializable)
        } else {
          throw UnsupportedOperationException(UpsertAsbInstallationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // vehicleTypeName is a non-null String, so the key is always set.
        result.putString("vehicleTypeName", this.vehicleTypeName)
        return result
      }
  }

  companion object {
    /**
     * Each factory returns the NavDirections interface type, which keeps the private data classes
     * hidden.
     */
    fun actionConnectionFragmentToMainVehicleFragment(vehicleId: Int = 0, isSteerReady: Boolean =
        false): NavDirections = ActionConnectionFragmentToMainVehicleFragment(vehicleId,
        isSteerReady)

    fun actionConnectionFragmentToMainVehicleEditFragment2(vehicleId: Int,
        isNeedToShowPowerSteerFragment: Boolean): NavDirections =
        ActionConnectionFragmentToMainVehicleEditFragment2(vehicleId, isNeedToShowPowerSteerFragment)

    fun actionConnectionFragmentToEditAsbInstallationFragmentFromConnection(upsertType: UpsertAsbInstallationType,
        vehicleTypeName: String): NavDirections =
        ActionConnectionFragmentToEditAsbInstallationFragmentFromConnection(upsertType,
        vehicleTypeName)
  }
}
