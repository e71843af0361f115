/*
 * Carries the single isSteerReady navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key "isSteerReady". A missing key yields false in both readers.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class MainCreateVehicleFragmentArgs(
    val isSteerReady: Boolean = false,
) : NavArgs {

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["isSteerReady"] = this.isSteerReady
        return result
    }

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("isSteerReady", this.isSteerReady)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainCreateVehicleFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.classLoader = MainCreateVehicleFragmentArgs::class.java.classLoader
            val __isSteerReady : Boolean
            if (bundle.containsKey("isSteerReady")) {
                __isSteerReady = bundle.getBoolean("isSteerReady")
            } else {
                __isSteerReady = false
            }
            return MainCreateVehicleFragmentArgs(__isSteerReady)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                MainCreateVehicleFragmentArgs {
            val __isSteerReady : Boolean?
            if (savedStateHandle.contains("isSteerReady")) {
                __isSteerReady = savedStateHandle["isSteerReady"]
                // A key that is present but holds null is rejected with an exception, unlike an
                // absent key, which falls back to false.
                if (__isSteerReady == null) {
                    throw IllegalArgumentException("Argument \"isSteerReady\" of type boolean does not support null values")
                }
            } else {
                __isSteerReady = false
            }
            return MainCreateVehicleFragmentArgs(__isSteerReady)
        }
    }
}
