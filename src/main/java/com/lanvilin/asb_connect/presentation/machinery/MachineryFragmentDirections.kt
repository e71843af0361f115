/*
 * Builds the navigation actions that leave the machinery screen. The private constructor leaves
 * the companion factory functions as the only entry point. Each factory returns a NavDirections
 * whose actionId names the navigation action and whose arguments getter builds a new Bundle from
 * the constructor values. The receiving screens have to read the same keys that are written here.
 */
package com.lanvilin.asb_connect.presentation.machinery

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.implement.ImplementNavigationFlow
import java.io.Serializable

public class MachineryFragmentDirections private constructor() {
  /**
   * The default of true for isNeedToShowPowerSteerFragment matches the default of the factory
   * function, so both paths give the same Bundle.
   */
  private data class ActionMachineryFragmentToMainVehicleEditFragment(
    public val vehicleId: Int,
    public val isNeedToShowPowerSteerFragment: Boolean = true
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_machineryFragment_to_mainVehicleEditFragment

    public override val arguments: Bundle
      @SuppressWarnings("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putInt("vehicleId", this.vehicleId)
        result.putBoolean("isNeedToShowPowerSteerFragment", this.isNeedToShowPowerSteerFragment)
        return result
      }
  }

  private data class ActionMachineryFragmentToAddImplementFragment(
    public val navigationFlow: ImplementNavigationFlow
  ) : NavDirections {
    public override val actionId: Int = R.id.action_machineryFragment_to_addImplementFragment

    public override val arguments: Bundle
      @SuppressWarnings("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The Parcelable or Serializable choice is made when arguments is read, so an unsupported
        // ImplementNavigationFlow throws at navigation time rather than when the action is
        // created.
        if (Parcelable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)) {
          result.putParcelable("navigationFlow", this.navigationFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)) {
          result.putSerializable("navigationFlow", this.navigationFlow as Serializable)
        } else {
          throw UnsupportedOperationException(ImplementNavigationFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionMachineryFragmentToMainCreateVehicleFragment(
    public val isSteerReady: Boolean = false
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_machineryFragment_to_mainCreateVehicleFragment

    public override val arguments: Bundle
      @SuppressWarnings("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putBoolean("isSteerReady", this.isSteerReady)
        return result
      }
  }

  /**
   * The factories return NavDirections, which keeps the private action classes out of the public
   * API; because they are data classes, two actions with equal arguments compare equal.
   */
  public companion object {
    public fun actionMachineryFragmentToMainVehicleEditFragment(vehicleId: Int,
        isNeedToShowPowerSteerFragment: Boolean = true): NavDirections =
        ActionMachineryFragmentToMainVehicleEditFragment(vehicleId, isNeedToShowPowerSteerFragment)

    public fun actionMachineryFragmentToAddImplementFragment(navigationFlow: ImplementNavigationFlow):
        NavDirections = ActionMachineryFragmentToAddImplementFragment(navigationFlow)

    /**
     * Calling this with no argument passes false, which is written into the Bundle as
     * isSteerReady.
     */
    public fun actionMachineryFragmentToMainCreateVehicleFragment(isSteerReady: Boolean = false):
        NavDirections = ActionMachineryFragmentToMainCreateVehicleFragment(isSteerReady)
  }
}
