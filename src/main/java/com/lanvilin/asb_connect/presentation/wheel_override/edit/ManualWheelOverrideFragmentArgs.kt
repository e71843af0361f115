/*
 * Carries the single required integer argument of the manual wheel override screen and converts it
 * to and from a Bundle or a SavedStateHandle, always under the key wheelOverrideValue.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class ManualWheelOverrideFragmentArgs(
    val wheelOverrideValue: Int,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("wheelOverrideValue", this.wheelOverrideValue)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("wheelOverrideValue", this.wheelOverrideValue)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ManualWheelOverrideFragmentArgs {
            bundle.classLoader = ManualWheelOverrideFragmentArgs::class.java.classLoader
            val __wheelOverrideValue : Int
            // The key is checked first because getInt returns 0 for a missing key, which could not
            // be told apart from a real value of 0.
            if (bundle.containsKey("wheelOverrideValue")) {
                __wheelOverrideValue = bundle.getInt("wheelOverrideValue")
            } else {
                throw IllegalArgumentException("Required argument \"wheelOverrideValue\" is missing and does not have an android:defaultValue")
            }
            return ManualWheelOverrideFragmentArgs(__wheelOverrideValue)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ManualWheelOverrideFragmentArgs {
            val __wheelOverrideValue : Int?
            if (savedStateHandle.contains("wheelOverrideValue")) {
                __wheelOverrideValue = savedStateHandle["wheelOverrideValue"]
                // A SavedStateHandle can hold an explicit null under a present key, so presence
                // alone is not enough, and both a missing key and a null value throw
                // IllegalArgumentException.
                if (__wheelOverrideValue == null) {
                    throw IllegalArgumentException("Argument \"wheelOverrideValue\" of type integer does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"wheelOverrideValue\" is missing and does not have an android:defaultValue")
            }
            return ManualWheelOverrideFragmentArgs(__wheelOverrideValue)
        }
    }
}
