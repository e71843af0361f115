/*
 * Carries the screen's two navigation arguments and converts them to and from a Bundle or a
 * SavedStateHandle. Both paths use the same string keys and the same defaults. Writing with
 * toBundle and reading back with fromBundle gives an equal instance.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * A key that is absent when reading falls back to these defaults: installation 0 and type
 * "VEHICLE".
 */
data class SteeringCalibrationFragmentArgs(
    val installationId: Int = 0,
    val vehicleType: String = "VEHICLE"
) : NavArgs {
    /**
     * Key names here must stay identical to the ones fromBundle and fromSavedStateHandle look up,
     * or values silently revert to defaults.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("installationId", this.installationId)
        result.putString("vehicleType", this.vehicleType)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("installationId", this.installationId)
        result.set("vehicleType", this.vehicleType)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SteeringCalibrationFragmentArgs {
            // Sets the bundle's class loader to this class's loader before any value is read.
            bundle.classLoader = SteeringCalibrationFragmentArgs::class.java.classLoader
            val installationId: Int
            // getInt cannot return null, so only a missing key leads to the default 0.
            if (bundle.containsKey("installationId")) {
                installationId = bundle.getInt("installationId")
            } else {
                installationId = 0
            }

            val vehicleType: String
            if (bundle.containsKey("vehicleType")) {
                // A key that is present but null is rejected instead of defaulting, so an explicit
                // null never becomes "VEHICLE".
                vehicleType = bundle.getString("vehicleType")
                    ?: throw IllegalArgumentException("Argument \"vehicleType\" is marked as non-null but was passed a null value.")
            } else {
                vehicleType = "VEHICLE"
            }

            return SteeringCalibrationFragmentArgs(installationId, vehicleType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SteeringCalibrationFragmentArgs {
            val installationId: Int
            if (savedStateHandle.contains("installationId")) {
                // Unlike a Bundle, the handle can hold a null for an Int key, so that case throws
                // here.
                installationId = savedStateHandle.get<Int>("installationId") ?: throw IllegalArgumentException("Argument \"installationId\" of type integer does not support null values")
            } else {
                installationId = 0
            }

            val vehicleType: String
            if (savedStateHandle.contains("vehicleType")) {
                vehicleType = savedStateHandle.get<String>("vehicleType") ?: throw IllegalArgumentException("Argument \"vehicleType\" is marked as non-null but was passed a null value")
            } else {
                vehicleType = "VEHICLE"
            }
            return SteeringCalibrationFragmentArgs(installationId, vehicleType)
        }
    }
}
