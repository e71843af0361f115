/*
 * Holds the four navigation arguments for the calibration screen and converts them to and from a
 * Bundle and a SavedStateHandle under the same string keys. Writing stores all four values either
 * way. Reading checks each key: vehicleProfileName and machineryName must be present and non-null
 * or IllegalArgumentException is thrown, while installationId falls back to 0 and vehicleType to
 * "VEHICLE" when the key is absent. Because the keys and defaults match on both sides, toBundle
 * followed by fromBundle gives back an equal instance.
 */
package com.lanvilin.asb_connect.presentation.calibration_tilt

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Implements the navigation NavArgs interface. The two required names come first with no default,
 * and the trailing defaults of 0 and "VEHICLE" match the fallbacks used when reading.
 */
data class CalibrationFragmentArgs(
    public val vehicleProfileName: String,
    public val machineryName: String,
    public val installationId: Int = 0,
    public val vehicleType: String = "VEHICLE",
) : NavArgs {
    /**
     * The keys written here must match those read in fromBundle. Renaming one side alone makes
     * fromBundle throw for the required names, or silently fall back for the defaulted ones.
     */
    public fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("installationId", this.installationId)
        result.putString("vehicleProfileName", this.vehicleProfileName)
        result.putString("machineryName", this.machineryName)
        result.putString("vehicleType", this.vehicleType)
        return result
    }

    /**
     * Uses the same four keys as toBundle, so fromSavedStateHandle can read a handle built here.
     */
    public fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["installationId"] = this.installationId
        result["vehicleProfileName"] = this.vehicleProfileName
        result["machineryName"] = this.machineryName
        result["vehicleType"] = this.vehicleType
        return result
    }

    public companion object {
        @JvmStatic
        @JvmName(name = "fromBundle")
        public fun fromBundle(bundle: Bundle): CalibrationFragmentArgs {
            // Points the bundle at this class's loader before any value is read from it.
            bundle.setClassLoader(CalibrationFragmentArgs::class.java.classLoader)
            val __installationId : Int
            // Only the key's presence is checked, so an absent installationId becomes 0 rather
            // than an error.
            if (bundle.containsKey("installationId")) {
                __installationId = bundle.getInt("installationId")
            } else {
                __installationId = 0
            }
            val __vehicleProfileName : String?
            if (bundle.containsKey("vehicleProfileName")) {
                __vehicleProfileName = bundle.getString("vehicleProfileName")
                // A key that is present but holds null is rejected rather than defaulted, so
                // presence and non-null are separate checks.
                if (__vehicleProfileName == null) {
                    throw IllegalArgumentException("Argument \"vehicleProfileName\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no fallback for vehicleProfileName, so every caller must supply it.
                throw IllegalArgumentException("Required argument \"vehicleProfileName\" is missing and does not have an android:defaultValue")
            }
            val __machineryName : String?
            if (bundle.containsKey("machineryName")) {
                __machineryName = bundle.getString("machineryName")
                if (__machineryName == null) {
                    throw IllegalArgumentException("Argument \"machineryName\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"machineryName\" is missing and does not have an android:defaultValue")
            }
            val __vehicleType : String?
            if (bundle.containsKey("vehicleType")) {
                __vehicleType = bundle.getString("vehicleType")
                if (__vehicleType == null) {
                    throw IllegalArgumentException("Argument \"vehicleType\" is marked as non-null but was passed a null value.")
                }
            } else {
                // An absent vehicleType becomes "VEHICLE", the constructor's default, but a
                // present null still throws above.
                __vehicleType = "VEHICLE"
            }
            return CalibrationFragmentArgs(
                vehicleProfileName = __vehicleProfileName,
                machineryName = __machineryName,
                installationId = __installationId,
                vehicleType = __vehicleType
            )
        }

        @JvmStatic
        @JvmName(name = "fromSavedStateHandle")
        public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CalibrationFragmentArgs {
            val __installationId : Int?
            if (savedStateHandle.contains("installationId")) {
                // A SavedStateHandle can hold a null under an Int key, so installationId gets an
                // explicit null check here that the Bundle path does not need.
                __installationId = savedStateHandle["installationId"]
                if (__installationId == null) {
                    throw IllegalArgumentException("Argument \"installationId\" of type integer does not support null values")
                }
            } else {
                __installationId = 0
            }
            val __vehicleProfileName : String?
            if (savedStateHandle.contains("vehicleProfileName")) {
                __vehicleProfileName = savedStateHandle["vehicleProfileName"]
                if (__vehicleProfileName == null) {
                    throw IllegalArgumentException("Argument \"vehicleProfileName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"vehicleProfileName\" is missing and does not have an android:defaultValue")
            }
            val __machineryName : String?
            if (savedStateHandle.contains("machineryName")) {
                __machineryName = savedStateHandle["machineryName"]
                if (__machineryName == null) {
                    throw IllegalArgumentException("Argument \"machineryName\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"machineryName\" is missing and does not have an android:defaultValue")
            }
            val __vehicleType : String?
            if (savedStateHandle.contains("vehicleType")) {
                __vehicleType = savedStateHandle["vehicleType"]
                if (__vehicleType == null) {
                    throw IllegalArgumentException("Argument \"vehicleType\" is marked as non-null but was passed a null value")
                }
            } else {
                // Follows the same defaulting rule as fromBundle, so both read paths produce the
                // same args for the same keys.
                __vehicleType = "VEHICLE"
            }
            return CalibrationFragmentArgs(
                vehicleProfileName = __vehicleProfileName,
                machineryName = __machineryName,
                installationId = __installationId,
                vehicleType = __vehicleType
            )
        }
    }
}
