/*
 * Carries the single navigation argument of ChooseProviderSourceFragment and converts it to and
 * from a Bundle or a SavedStateHandle under the key isRadioModeAvailable.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Arguments for choosing provider source
 *
 * @property isRadioModeAvailable whether the radio mode is available
 */
data class ChooseProviderSourceFragmentArgs(
    val isRadioModeAvailable: Boolean = false
) : NavArgs {

    @Suppress("CyclomaticComplexMethod")
    fun toBundle(): Bundle {
        val __result = Bundle()
        // The key is written in every case, so fromBundle on the result reads the stored value
        // rather than the default.
        __result.putBoolean("isRadioModeAvailable", this.isRadioModeAvailable)
        return __result
    }

    @Suppress("CyclomaticComplexMethod")
    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result.set("isRadioModeAvailable", this.isRadioModeAvailable)
        return __result
    }

    companion object {
        @JvmStatic
        @Suppress("CyclomaticComplexMethod")
        fun fromBundle(bundle: Bundle): ChooseProviderSourceFragmentArgs {
            // The class loader is set before reading so that parcelled values in the bundle
            // resolve with this app's classes.
            bundle.classLoader = ChooseProviderSourceFragmentArgs::class.java.classLoader
            val __isRadioModeAvailable : Boolean
            // A missing key falls back to false, matching the constructor default, so navigating
            // without the argument leaves radio mode unavailable.
            if (bundle.containsKey("isRadioModeAvailable")) {
                __isRadioModeAvailable = bundle.getBoolean("isRadioModeAvailable")
            } else {
                __isRadioModeAvailable = false
            }
            return ChooseProviderSourceFragmentArgs(__isRadioModeAvailable)
        }

        @JvmStatic
        @Suppress("CyclomaticComplexMethod")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                ChooseProviderSourceFragmentArgs {
            val __isRadioModeAvailable : Boolean?
            if (savedStateHandle.contains("isRadioModeAvailable")) {
                __isRadioModeAvailable = savedStateHandle["isRadioModeAvailable"]
                // Unlike the Bundle path, a handle can hold an explicit null under the key; that
                // case throws instead of being defaulted, while an absent key still gives false.
                if (__isRadioModeAvailable == null) {
                    throw IllegalArgumentException("Argument \"isRadioModeAvailable\" of type boolean does not support null values")
                }
            } else {
                __isRadioModeAvailable = false
            }
            return ChooseProviderSourceFragmentArgs(__isRadioModeAvailable)
        }
    }
}
