/*
 * Carries two required string navigation arguments, deviceName and vehicle, to the CAN
 * communication screen. toBundle and toSavedStateHandle write both values under the keys that
 * fromBundle and fromSavedStateHandle read back, so the key strings must match across all four
 * methods. Both readers reject an absent key or a null value with IllegalArgumentException, so a
 * write followed by a read gives an equal instance.
 */
package com.lanvilin.asb_connect.presentation.can_communication

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CanCommunicationFragmentArgs(
  val deviceName: String,
  val vehicle: String
) : NavArgs {
  /**
   * Both values are written even when empty; an empty string passes the null checks in fromBundle.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("deviceName", this.deviceName)
    result.putString("vehicle", this.vehicle)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("deviceName", this.deviceName)
    result.set("vehicle", this.vehicle)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CanCommunicationFragmentArgs {
      // Gives the bundle this class's loader before any value is read from it.
      bundle.classLoader = CanCommunicationFragmentArgs::class.java.classLoader
      val __deviceName : String?
      if (bundle.containsKey("deviceName")) {
        __deviceName = bundle.getString("deviceName")
        if (__deviceName == null) {
          throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
      }
      val __vehicle : String?
      if (bundle.containsKey("vehicle")) {
        __vehicle = bundle.getString("vehicle")
        if (__vehicle == null) {
          throw IllegalArgumentException("Argument \"vehicle\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vehicle\" is missing and does not have an android:defaultValue")
      }
      return CanCommunicationFragmentArgs(
          deviceName = __deviceName,
          vehicle = __vehicle
      )
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CanCommunicationFragmentArgs {
      val __deviceName : String?
      if (savedStateHandle.contains("deviceName")) {
        __deviceName = savedStateHandle["deviceName"]
        if (__deviceName == null) {
          throw IllegalArgumentException("Argument \"deviceName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"deviceName\" is missing and does not have an android:defaultValue")
      }
      val __vehicle : String?
      if (savedStateHandle.contains("vehicle")) {
        __vehicle = savedStateHandle["vehicle"]
        if (__vehicle == null) {
          throw IllegalArgumentException("Argument \"vehicle\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"vehicle\" is missing and does not have an android:defaultValue")
      }
      return CanCommunicationFragmentArgs(
          deviceName = __deviceName,
          vehicle = __vehicle
      )
    }
  }
}
