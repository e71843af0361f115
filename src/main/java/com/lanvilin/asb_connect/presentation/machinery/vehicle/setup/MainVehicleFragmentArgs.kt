/*
 * Holds two navigation arguments, an integer vehicleId and a boolean isSteerReady, and converts
 * them to and from a Bundle or a SavedStateHandle. Both directions use the keys "vehicleId" and
 * "isSteerReady", so a value written by toBundle or toSavedStateHandle comes back unchanged
 * through the matching from method. A missing key falls back to the constructor defaults of 0 and
 * false.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class MainVehicleFragmentArgs(
    val vehicleId: Int = 0,
    val isSteerReady: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("vehicleId", this.vehicleId)
        result.putBoolean("isSteerReady", this.isSteerReady)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["vehicleId"] = this.vehicleId
        result["isSteerReady"] = this.isSteerReady
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainVehicleFragmentArgs {
            bundle.classLoader = MainVehicleFragmentArgs::class.java.classLoader
            val vehicleId: Int
            // An absent key gives the same default as the constructor, so an empty Bundle yields
            // MainVehicleFragmentArgs(0, false).
            if (bundle.containsKey("vehicleId")) {
                vehicleId = bundle.getInt("vehicleId")
            } else {
                vehicleId = 0
            }
            val isSteerReady: Boolean
            if (bundle.containsKey("isSteerReady")) {
                isSteerReady = bundle.getBoolean("isSteerReady")
            } else {
                isSteerReady = false
            }
            return MainVehicleFragmentArgs(vehicleId, isSteerReady)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MainVehicleFragmentArgs {
            val vehicleId: Int?
            if (savedStateHandle.contains("vehicleId")) {
                vehicleId = savedStateHandle["vehicleId"]
                // A key that is present but mapped to null throws instead of falling back to the
                // default. Only a missing key gives 0.
                if (vehicleId == null) {
                    throw IllegalArgumentException("Argument \"vehicleId\" of type integer does not support null values")
                }
            } else {
                vehicleId = 0
            }
            val isSteerReady: Boolean?
            if (savedStateHandle.contains("isSteerReady")) {
                isSteerReady = savedStateHandle["isSteerReady"]
                // The same rule applies here: a stored null throws, while a missing key gives
                // false.
                if (isSteerReady == null) {
                    throw IllegalArgumentException("Argument \"isSteerReady\" of type boolean does not support null values")
                }
            } else {
                isSteerReady = false
            }
            return MainVehicleFragmentArgs(vehicleId, isSteerReady)
        }
    }
}
