/*
 * Holds the single integer navigation argument installationId and converts it to and from a Bundle
 * or a SavedStateHandle under the same key. Both readers fall back to 0 when the key is absent,
 * matching the constructor default, so a missing argument and an explicit 0 look the same to
 * callers.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CalibrationTurnAngleFragmentArgs(
    val installationId: Int = 0
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("installationId", this.installationId)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result["installationId"] = this.installationId
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CalibrationTurnAngleFragmentArgs {
            // Sets the class loader before reading, so any values the bundle unparcels resolve
            // against this app's classes.
            bundle.classLoader = CalibrationTurnAngleFragmentArgs::class.java.classLoader
            val __installationId : Int
            if (bundle.containsKey("installationId")) {
                __installationId = bundle.getInt("installationId")
            } else {
                __installationId = 0
            }
            return CalibrationTurnAngleFragmentArgs(__installationId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CalibrationTurnAngleFragmentArgs {
            val __installationId : Int?
            if (savedStateHandle.contains("installationId")) {
                // A stored null is rejected rather than defaulted, because the Int field cannot
                // hold it; only an absent key yields 0.
                __installationId = savedStateHandle["installationId"]
                if (__installationId == null) {
                    throw IllegalArgumentException("Argument \"installationId\" of type integer does not support null values")
                }
            } else {
                __installationId = 0
            }
            return CalibrationTurnAngleFragmentArgs(__installationId)
        }
    }
}
