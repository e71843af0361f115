/*
 * Carries the one required navigationFlow argument for the add implement screen and converts it to
 * and from a Bundle or a SavedStateHandle under the key "navigationFlow". Each direction uses
 * Parcelable storage when ImplementNavigationFlow implements Parcelable and falls back to
 * Serializable. Otherwise it throws UnsupportedOperationException, so writing and reading pick the
 * same storage for the same key.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class MainAddImplementFragmentArgs(
    val navigationFlow: ImplementNavigationFlow
 ) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The check is made on the declared type, not the runtime value. An enum that does not
        // implement Parcelable is still java.io.Serializable, so it skips this branch and is
        // stored with putSerializable.
        if (Parcelable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)) {
            result.putParcelable("navigationFlow", this.navigationFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)) {
            result.putSerializable("navigationFlow", this.navigationFlow as Serializable)
        } else {
            throw UnsupportedOperationException(ImplementNavigationFlow::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)) {
            // The type choice matches toBundle, so a handle built here reads back through
            // fromSavedStateHandle.
            result.set("navigationFlow", this.navigationFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)) {
            result.set("navigationFlow", this.navigationFlow as Serializable)
        } else {
            throw UnsupportedOperationException(ImplementNavigationFlow::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MainAddImplementFragmentArgs {
            // Setting the class loader before reading lets a Parcelable value of an app class be
            // unmarshalled. Without it the bundle may hold a loader that cannot find
            // ImplementNavigationFlow.
            bundle.classLoader = MainAddImplementFragmentArgs::class.java.classLoader
            // A missing key and a key mapped to null fail with different messages: absence is
            // caught here, and a null value is caught by the elvis below.
            if (!bundle.containsKey("navigationFlow")) {
                throw IllegalArgumentException("Required argument \"navigationFlow\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)
                && !Serializable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)) {
                throw UnsupportedOperationException(ImplementNavigationFlow::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The cast is nullable, so a stored null reaches the elvis and throws
            // IllegalArgumentException instead of failing in the cast. A value of another type
            // still throws ClassCastException.
            @Suppress("UNCHECKED_CAST")
            val navigationFlow = bundle.get("navigationFlow") as ImplementNavigationFlow?
                ?: throw IllegalArgumentException("Argument \"navigationFlow\" is marked as non-null but was passed a null value.")
            return MainAddImplementFragmentArgs(navigationFlow)
        }
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MainAddImplementFragmentArgs {
            // No class loader is set here, but the missing-key check, then the type check, then
            // the null-value check run in the same order as in fromBundle.
            if (!savedStateHandle.contains("navigationFlow")) {
                throw IllegalArgumentException("Required argument \"navigationFlow\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)
                && !Serializable::class.java.isAssignableFrom(ImplementNavigationFlow::class.java)) {
                throw UnsupportedOperationException(ImplementNavigationFlow::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            val navigationFlow = savedStateHandle.get<ImplementNavigationFlow?>("navigationFlow")
                ?: throw IllegalArgumentException("Argument \"navigationFlow\" is marked as non-null but was passed a null value")
            return MainAddImplementFragmentArgs(navigationFlow)
        }
    }
}
