/*
 * Holds the two navigation arguments of the installation edit screen and converts them to and from
 * a Bundle or a SavedStateHandle under the keys "upsertType" and "vehicleTypeName". toBundle and
 * toSavedStateHandle write both keys, and fromBundle and fromSavedStateHandle read them back into
 * a new instance, so the key strings must match on both sides. Each path checks at run time
 * whether UpsertAsbInstallationType is Parcelable or Serializable and throws
 * UnsupportedOperationException if it is neither. The readers also throw IllegalArgumentException
 * when a key is absent or holds null.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class EditAsbInstallationFragmentArgs(
    val upsertType: UpsertAsbInstallationType,
    val vehicleTypeName: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is checked first, so a type that implements both interfaces is stored with
        // putParcelable rather than putSerializable.
        if (Parcelable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
            result.putParcelable("upsertType", this.upsertType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
            result.putSerializable("upsertType", this.upsertType as Serializable)
        } else {
            // The check depends only on the class, not on the value, so if it fails it fails for
            // every instance.
            throw UnsupportedOperationException(UpsertAsbInstallationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        // vehicleTypeName is non-null here, so the readers' null check can only trip on data
        // written by other code.
        result.putString("vehicleTypeName", this.vehicleTypeName)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
            // SavedStateHandle accepts Parcelable and Serializable values directly, so only the
            // cast differs from toBundle.
            result["upsertType"] = this.upsertType as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
            result["upsertType"] = this.upsertType as Serializable
        } else {
            throw UnsupportedOperationException(UpsertAsbInstallationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }

        result["vehicleTypeName"] = this.vehicleTypeName
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditAsbInstallationFragmentArgs {
            // Setting this class's loader before any read lets the bundle rebuild the custom
            // upsertType value when it unparcels; otherwise the platform loader may not find the
            // class.
            val classLoader = EditAsbInstallationFragmentArgs::class.java.classLoader
            bundle.setClassLoader(classLoader)
            val upsertType: UpsertAsbInstallationType?
            if (bundle.containsKey("upsertType")) {
                if (!Parcelable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java) && !Serializable::class.java.isAssignableFrom(
                        UpsertAsbInstallationType::class.java
                    )
                ) {
                    throw UnsupportedOperationException(UpsertAsbInstallationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // The cast targets a nullable type, so a stored null passes through to the check
                // below, while a value of any other type throws ClassCastException here.
                upsertType = bundle.get("upsertType") as UpsertAsbInstallationType?
                if (upsertType == null) {
                    throw IllegalArgumentException("Argument \"upsertType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"upsertType\" is missing and does not have an android:defaultValue")
            }

            if (bundle.containsKey("vehicleTypeName")) {
                // getString gives null both for a missing key and for a stored null, so the
                // containsKey test above is what separates the "missing" error from the "non-null"
                // error.
                val vehicleTypeName = bundle.getString("vehicleTypeName")
                if (vehicleTypeName == null) {
                    throw IllegalArgumentException("Argument \"vehicleTypeName\" is marked as non-null but was passed a null value.")
                } else {
                    return EditAsbInstallationFragmentArgs(upsertType, vehicleTypeName)
                }
            } else {
                throw IllegalArgumentException("Required argument \"vehicleTypeName\" is missing and does not have an android:defaultValue")
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditAsbInstallationFragmentArgs {
            // Unlike fromBundle, no class loader is set, because the handle returns values as they
            // were stored.
            val upsertType: UpsertAsbInstallationType?
            if (savedStateHandle.contains("upsertType")) {
                if (!Parcelable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java) && !Serializable::class.java.isAssignableFrom(
                        UpsertAsbInstallationType::class.java
                    )
                ) {
                    throw UnsupportedOperationException(UpsertAsbInstallationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // Same nullable cast as fromBundle: a wrong type throws ClassCastException, and a
                // stored null reaches the check below.
                upsertType = savedStateHandle["upsertType"] as UpsertAsbInstallationType?
                if (upsertType == null) {
                    throw IllegalArgumentException("Argument \"upsertType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"upsertType\" is missing and does not have an android:defaultValue")
            }

            if (savedStateHandle.contains("vehicleTypeName")) {
                // A non-String value stored under this key throws ClassCastException instead of
                // IllegalArgumentException.
                val vehicleTypeName = savedStateHandle["vehicleTypeName"] as String?
                if (vehicleTypeName == null) {
                    throw IllegalArgumentException("Argument \"vehicleTypeName\" is marked as non-null but was passed a null value")
                } else {
                    return EditAsbInstallationFragmentArgs(upsertType, vehicleTypeName)
                }
            } else {
                throw IllegalArgumentException("Required argument \"vehicleTypeName\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
