/*
 * Builds the navigation requests for every action that leaves the devices dashboard screen, so
 * callers pass typed values instead of assembling argument bundles by hand. Callers use only the
 * companion factory functions. Actions without arguments return an ActionOnlyNavDirections. The
 * others return a private data class that keeps the values and writes them into a new Bundle each
 * time arguments is read. The Bundle keys must match the argument names the navigation graph
 * declares for each destination, because the receiving screen reads the values back by those
 * names.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.bearing_calibration.BearingCalibrationFlow
import com.lanvilin.asb_connect.presentation.machinery.installation.ScreenInitialData
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.EquipmentProviderType
import java.io.Serializable

/**
 * The private constructor prevents instances, so the class serves only as a namespace for its
 * nested action types and its companion factories.
 */
class DevicesDashboardFragmentDirections private constructor() {
  private data class ActionDevicesDashboardFragmentToSelectInstallationFragment(
    val screenInitialMode: ScreenInitialData) : NavDirections {
    override val actionId: Int = R.id.action_devicesDashboardFragment_to_selectInstallationFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The test checks the declared class, not the runtime value, so the same branch runs on
        // every call, and Parcelable is chosen if a type implements both. If the type implements
        // neither, the failure surfaces when arguments is read, not when the action object is
        // built.
        if (Parcelable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
          result.putParcelable("screenInitialMode", this.screenInitialMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
          result.putSerializable("screenInitialMode", this.screenInitialMode as Serializable)
        } else {
          throw UnsupportedOperationException(ScreenInitialData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The defaults match those of the companion factory. For example, a call with only ("A", "B")
   * yields a bundle holding installationId 0, vehicleProfileName "A", machineryName "B" and
   * vehicleType "VEHICLE".
   */
  private data class ActionDevicesDashboardFragmentToCalibrationFragment(
    val vehicleProfileName: String,
    val machineryName: String,
    val installationId: Int = 0,
    val vehicleType: String = "VEHICLE") : NavDirections {
    override val actionId: Int = R.id.action_devicesDashboardFragment_to_calibrationFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The id is always written, even when it is the default 0, so the destination can never
        // find the key missing.
        result.putInt("installationId", this.installationId)
        result.putString("vehicleProfileName", this.vehicleProfileName)
        result.putString("machineryName", this.machineryName)
        result.putString("vehicleType", this.vehicleType)
        return result
      }
  }

  /**
   * Both values have defaults, so the factory can be called with no arguments and sends
   * installationId 0 with the ASB_CONNECT flow.
   */
  private data class ActionDevicesDashboardFragmentToBearingGraph(
    val installationId: Int = 0,
    val navigationFlow: BearingCalibrationFlow = BearingCalibrationFlow.ASB_CONNECT) : NavDirections {
      override val actionId: Int = R.id.action_devicesDashboardFragment_to_bearing_graph

      override val arguments: Bundle
        get() {
        val result = Bundle()
        result.putInt("installationId", this.installationId)
        // This chain has no else branch. If BearingCalibrationFlow is neither Parcelable nor
        // Serializable, no exception is thrown and the bundle holds only installationId.
        if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
          result.putParcelable("navigationFlow", this.navigationFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
          result.putSerializable("navigationFlow", this.navigationFlow as Serializable)
        }
        return result
      }
  }

  /**
   * The override value has no default, so every caller must supply it. It travels as a plain Int
   * under the key "wheelOverrideValue".
   */
  private data class ActionDevicesDashboardFragmentToManualWheelOverrideFragment(
    val wheelOverrideValue: Int) : NavDirections {
      override val actionId: Int =
          R.id.action_devicesDashboardFragment_to_manualWheelOverrideFragment

      override val arguments: Bundle
        get() {
          val result = Bundle()
          result.putInt("wheelOverrideValue", this.wheelOverrideValue)
          return result
        }
  }

  /**
   * This action carries only the installation id, which defaults to 0 like the other calibration
   * actions.
   */
  private data class ActionDevicesDashboardFragmentToCalibrationTurnAngleFragment(
    val installationId: Int = 0) : NavDirections {
      override val actionId: Int =
          R.id.action_devicesDashboardFragment_to_calibrationTurnAngleFragment

      override val arguments: Bundle
        get() {
          val result = Bundle()
          result.putInt("installationId", this.installationId)
          return result
        }
  }

  /**
   * Both values are required and both must be Parcelable or Serializable. The endpoint is checked
   * first, so if it fails, the exception names Endpoint and providerType is never examined.
   */
  private data class ActionDevicesDashboardFragmentToEditNtripFragment(
    val ntripEndpoint: Endpoint,
    val providerType: EquipmentProviderType) : NavDirections {
      override val actionId: Int = R.id.action_devicesDashboardFragment_to_editNtripFragment

      override val arguments: Bundle
        get() {
          val result = Bundle()
          if (Parcelable::class.java.isAssignableFrom(Endpoint::class.java)) {
            result.putParcelable("ntripEndpoint", this.ntripEndpoint as Parcelable)
          } else if (Serializable::class.java.isAssignableFrom(Endpoint::class.java)) {
            result.putSerializable("ntripEndpoint", this.ntripEndpoint as Serializable)
          } else {
            throw UnsupportedOperationException(Endpoint::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
          }
          // The same storage rule is applied to the provider type under its own key, so the
          // destination must read it back as the same kind of object it was written as.
          if (Parcelable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
            result.putParcelable("providerType", this.providerType as Parcelable)
          } else if (Serializable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
            result.putSerializable("providerType", this.providerType as Serializable)
          } else {
            throw UnsupportedOperationException(EquipmentProviderType::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
          }
          return result
        }
  }

  /**
   * This action shares the installationId and vehicleType defaults of the calibration action but
   * omits the profile and machinery names.
   */
  private data class ActionDevicesDashboardFragmentToSteeringCalibrationFragment(
    val installationId: Int = 0,
    val vehicleType: String = "VEHICLE") : NavDirections {
      override val actionId: Int =
          R.id.action_devicesDashboardFragment_to_steeringCalibrationFragment

      override val arguments: Bundle
        get() {
          val result = Bundle()
          result.putInt("installationId", this.installationId)
          result.putString("vehicleType", this.vehicleType)
          return result
        }
  }

  /**
   * Both strings are non-null and have no defaults, so a caller must supply a device name and a
   * vehicle value.
   */
  private data class ActionDevicesDashboardFragmentToCanCommunicationFragment(
    val deviceName: String,
    val vehicle: String) : NavDirections {
      override val actionId: Int = R.id.action_devicesDashboardFragment_to_canCommunicationFragment

      override val arguments: Bundle
        get() {
          val result = Bundle()
          result.putString("deviceName", this.deviceName)
          result.putString("vehicle", this.vehicle)
          return result
        }
    }

  /**
   * The factories return the NavDirections interface, so callers never see or depend on the
   * private classes behind them.
   */
  companion object {
    /**
     * This action has no arguments, so it carries only the action id and its bundle is empty.
     */
    fun actionDevicesDashboardFragmentToConnectionFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_devicesDashboardFragment_to_connectionFragment)

    fun actionDevicesDashboardFragmentToSelectInstallationFragment(screenInitialMode: ScreenInitialData): NavDirections =
        DevicesDashboardFragmentDirections.ActionDevicesDashboardFragmentToSelectInstallationFragment(screenInitialMode)

    /**
     * The defaulted parameters come last, so Kotlin callers can pass just the two names.
     * Positional calls must keep the order: profile name, machinery name, id, type.
     */
    fun actionDevicesDashboardFragmentToCalibrationFragment(vehicleProfileName: String,
        machineryName: String, installationId: Int = 0, vehicleType: String = "VEHICLE"):
        NavDirections = DevicesDashboardFragmentDirections.ActionDevicesDashboardFragmentToCalibrationFragment(vehicleProfileName,  machineryName, installationId, vehicleType)

    fun actionDevicesDashboardFragmentToBearingGraph(installationId: Int = 0, navigationFlow:BearingCalibrationFlow = BearingCalibrationFlow.ASB_CONNECT):
        NavDirections = DevicesDashboardFragmentDirections.ActionDevicesDashboardFragmentToBearingGraph(installationId, navigationFlow)

    fun actionDevicesDashboardFragmentToManualWheelOverrideFragment(wheelOverrideValue: Int):
        NavDirections = DevicesDashboardFragmentDirections.ActionDevicesDashboardFragmentToManualWheelOverrideFragment(wheelOverrideValue)

    /**
     * Like the connection action, this one sends no arguments to the adjustment screen.
     */
    fun actionDevicesDashboardFragmentToAsbAdjustmentFragment():
        NavDirections = ActionOnlyNavDirections(R.id.action_devicesDashboardFragment_to_asbAdjustmentFragment)

    fun actionDevicesDashboardFragmentToCalibrationTurnAngleFragment(installationId: Int = 0):
        NavDirections = DevicesDashboardFragmentDirections.ActionDevicesDashboardFragmentToCalibrationTurnAngleFragment(installationId)

    /**
     * Neither parameter has a default. The type checks on these values run only when the
     * navigation component reads the arguments, not in this call.
     */
    fun actionDevicesDashboardFragmentToEditNtripFragment(ntripEndpoint: Endpoint,
        providerType: EquipmentProviderType): NavDirections = DevicesDashboardFragmentDirections.ActionDevicesDashboardFragmentToEditNtripFragment(ntripEndpoint, providerType)

    fun actionDevicesDashboardFragmentToSteeringCalibrationFragment(installationId: Int = 0,
        vehicleType: String = "VEHICLE"): NavDirections = DevicesDashboardFragmentDirections.ActionDevicesDashboardFragmentToSteeringCalibrationFragment(installationId, vehicleType)

    /**
     * The values pass straight through. The destination reads them under the keys "deviceName" and
     * "vehicle".
     */
    fun actionDevicesDashboardFragmentToCanCommunicationFragment(deviceName: String,
                                                                 vehicle: String): NavDirections = DevicesDashboardFragmentDirections.ActionDevicesDashboardFragmentToCanCommunicationFragment(deviceName, vehicle)
  }
}
