/*
 * Carries the navigation arguments for the vehicle edit screen: a required integer vehicle id and
 * a flag that defaults to true. An instance can be written to a Bundle or a SavedStateHandle, and
 * the companion functions read each form back. All four methods use the same two key strings, so a
 * key renamed in one place must be renamed in all of them. A missing id fails with
 * IllegalArgumentException, while a missing flag falls back to true.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MainVehicleEditFragmentArgs(
    val vehicleId: Int,
    val isNeedToShowPowerSteerFragment: Boolean = true
) : NavArgs {
    /**
     * Both keys are always written, so reading the Bundle back with fromBundle restores an equal
     * instance.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("vehicleId", this.vehicleId)
        result.putBoolean("isNeedToShowPowerSteerFragment", this.isNeedToShowPowerSteerFragment)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("vehicleId", this.vehicleId)
        result.set("isNeedToShowPowerSteerFragment", this.isNeedToShowPowerSteerFragment)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainVehicleEditFragmentArgs {
            // Gives the bundle this class's loader before any value is read from it.
            bundle.classLoader = MainVehicleEditFragmentArgs::class.java.classLoader
            val vehicleId : Int
            // The presence check is needed because getInt returns 0 for an absent key, so a
            // missing id would otherwise be read silently as vehicle 0.
            if (bundle.containsKey("vehicleId")) {
                vehicleId = bundle.getInt("vehicleId")
            } else {
                throw IllegalArgumentException("Required argument \"vehicleId\" is missing and does not have an android:defaultValue")
            }
            val isNeedToShowPowerSteerFragment : Boolean =
                if (bundle.containsKey("isNeedToShowPowerSteerFragment")) {
                    bundle.getBoolean("isNeedToShowPowerSteerFragment")
                } else {
                    true
                }
            return MainVehicleEditFragmentArgs(vehicleId, isNeedToShowPowerSteerFragment)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MainVehicleEditFragmentArgs {
            val vehicleId : Int?
            if (savedStateHandle.contains("vehicleId")) {
                // The value is read as nullable because the key can be present with a null value,
                // and that case is rejected instead of being defaulted.
                vehicleId = savedStateHandle["vehicleId"]
                if (vehicleId == null) {
                    throw IllegalArgumentException("Argument \"vehicleId\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"vehicleId\" is missing and does not have an android:defaultValue")
            }
            val isNeedToShowPowerSteerFragment : Boolean?
            if (savedStateHandle.contains("isNeedToShowPowerSteerFragment")) {
                isNeedToShowPowerSteerFragment = savedStateHandle["isNeedToShowPowerSteerFragment"]
                // A key that is present but holds null throws, while a key that is absent falls
                // through to the true default below.
                if (isNeedToShowPowerSteerFragment == null) {
                    throw IllegalArgumentException("Argument \"isNeedToShowPowerSteerFragment\" of type boolean does not support null values")
                }
            } else {
                isNeedToShowPowerSteerFragment = true
            }
            return MainVehicleEditFragmentArgs(vehicleId, isNeedToShowPowerSteerFragment)
        }
    }
}
