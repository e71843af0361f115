/*
 * Holds the one required ScreenInitialData value and converts it to and from a Bundle or a
 * SavedStateHandle under the key "screenInitialMode". Writers decide at runtime whether to store
 * it as Parcelable or Serializable by checking which interface ScreenInitialData implements.
 * Readers require the key to be present, the type to be storable and the value to be non-null, and
 * they throw otherwise.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class SelectInstallationFragmentArgs(
    val screenInitialMode: ScreenInitialData
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored as
        // Parcelable. Once the check passes, the cast below cannot fail.
        if (Parcelable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
            result.putParcelable("screenInitialMode", screenInitialMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
            result.putSerializable("screenInitialMode", screenInitialMode as Serializable)
        } else {
            // The check is on the class rather than the instance, so every call either succeeds or
            // throws here.
            throw UnsupportedOperationException(ScreenInitialData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Uses the same branching and key as toBundle, but the value goes into a new SavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
            result.set("screenInitialMode", screenInitialMode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
            result.set("screenInitialMode", screenInitialMode as Serializable)
        } else {
            throw UnsupportedOperationException(ScreenInitialData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectInstallationFragmentArgs {
            // Sets the class loader so the stored object can be resolved to ScreenInitialData when
            // it is read back. Without it, reading a Parcelable can fail to find the class.
            bundle.classLoader = SelectInstallationFragmentArgs::class.java.classLoader
            val __screenInitialMode : ScreenInitialData?
            if (bundle.containsKey("screenInitialMode")) {
                if (Parcelable::class.java.isAssignableFrom(ScreenInitialData::class.java) ||
                    Serializable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
                    // Bundle.get returns an untyped value, so a key holding some other type fails
                    // at this cast.
                    __screenInitialMode = bundle.get("screenInitialMode") as ScreenInitialData?
                } else {
                    throw UnsupportedOperationException(ScreenInitialData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is still rejected, because the constructor
                // parameter is non-null.
                if (__screenInitialMode == null) {
                    throw IllegalArgumentException("Argument \"screenInitialMode\" is marked as non-null but was passed a null value.")
                }
            } else {
                // There is no fallback value, so a missing key is always an error.
                throw IllegalArgumentException("Required argument \"screenInitialMode\" is missing and does not have an android:defaultValue")
            }
            return SelectInstallationFragmentArgs(__screenInitialMode)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SelectInstallationFragmentArgs {
            val __screenInitialMode : ScreenInitialData?
            if (savedStateHandle.contains("screenInitialMode")) {
                if (Parcelable::class.java.isAssignableFrom(ScreenInitialData::class.java) ||
                    Serializable::class.java.isAssignableFrom(ScreenInitialData::class.java)) {
                    // The type is inferred from the declared variable. From here on, the key, null
                    // and missing-key rules are the same as in fromBundle.
                    __screenInitialMode = savedStateHandle["screenInitialMode"]
                } else {
                    throw UnsupportedOperationException(ScreenInitialData::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__screenInitialMode == null) {
                    throw IllegalArgumentException("Argument \"screenInitialMode\" is marked as non-null but was passed a null value")
                }
            } else {
                // The message matches fromBundle, so callers see the same error from either
                // source.
                throw IllegalArgumentException("Required argument \"screenInitialMode\" is missing and does not have an android:defaultValue")
            }
            return SelectInstallationFragmentArgs(__screenInitialMode)
        }
    }
}
