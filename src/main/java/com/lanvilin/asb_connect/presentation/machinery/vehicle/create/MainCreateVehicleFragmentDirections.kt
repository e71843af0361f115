/*
 * Builds the navigation action from the vehicle creation screen to the vehicle screen. The
 * companion factory returns a private data class whose arguments getter packs vehicleId and
 * isSteerReady into a Bundle under those exact key names, defaulting to 0 and false.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R

public class MainCreateVehicleFragmentDirections private constructor() {
  private data class ActionMainCreateVehicleFragmentToMainVehicleFragment(
    public val vehicleId: Int = 0,
    public val isSteerReady: Boolean = false,
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_mainCreateVehicleFragment_to_mainVehicleFragment

    /**
     * A new Bundle is built on every read, so callers never share one instance.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("vehicleId", this.vehicleId)
        result.putBoolean("isSteerReady", this.isSteerReady)
        return result
      }
  }

  public companion object {
    public fun actionMainCreateVehicleFragmentToMainVehicleFragment(vehicleId: Int = 0,
        isSteerReady: Boolean = false): NavDirections =
        ActionMainCreateVehicleFragmentToMainVehicleFragment(vehicleId, isSteerReady)
  }
}
