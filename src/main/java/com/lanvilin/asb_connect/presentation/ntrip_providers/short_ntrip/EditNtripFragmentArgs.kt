/*
 * Carries the two required navigation arguments of the NTRIP edit screen, an Endpoint and an
 * EquipmentProviderType, and converts them to and from a Bundle or a SavedStateHandle. Writer and
 * reader use the same keys, "ntripEndpoint" and "providerType", so a value written by toBundle is
 * read back by fromBundle, and likewise for the SavedStateHandle pair. Whether a value is stored
 * as Parcelable or Serializable is decided at runtime from its class. A class that is neither
 * makes every method throw UnsupportedOperationException.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.short_ntrip

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.EquipmentProviderType
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class EditNtripFragmentArgs(
    val ntripEndpoint: Endpoint,
    val providerType: EquipmentProviderType,
) : NavArgs {

    /**
     * Each cast below is reached only in the branch whose isAssignableFrom check has already
     * confirmed the type, so the suppressed warning does not mean the cast fails at runtime.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // If Endpoint were both Parcelable and Serializable, this order stores it as Parcelable.
        // An enum passes the Serializable test because Java enums implement Serializable.
        if (Parcelable::class.java.isAssignableFrom(Endpoint::class.java)) {
            result.putParcelable("ntripEndpoint", this.ntripEndpoint as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Endpoint::class.java)) {
            result.putSerializable("ntripEndpoint", this.ntripEndpoint as Serializable)
        } else {
            throw UnsupportedOperationException(Endpoint::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Checked independently of ntripEndpoint, so the two arguments may use different storage.
        // If this throws, the Bundle already holding the endpoint is discarded along with it.
        if (Parcelable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
            result.putParcelable("providerType", this.providerType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
            result.putSerializable("providerType", this.providerType as Serializable)
        } else {
            throw UnsupportedOperationException(EquipmentProviderType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Mirrors toBundle with the same keys and type checks, but stores into a new SavedStateHandle
     * through its set operator.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(Endpoint::class.java)) {
            result["ntripEndpoint"] = this.ntripEndpoint as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(Endpoint::class.java)) {
            result["ntripEndpoint"] = this.ntripEndpoint as Serializable
        } else {
            throw UnsupportedOperationException(Endpoint::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
            result["providerType"] = this.providerType as Parcelable
        } else if (Serializable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
            result["providerType"] = this.providerType as Serializable
        } else {
            throw UnsupportedOperationException(EquipmentProviderType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): EditNtripFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal Endpoint and
            // EquipmentProviderType from this app's classes rather than the framework's default
            // loader.
            bundle.classLoader = EditNtripFragmentArgs::class.java.classLoader
            val __ntripEndpoint : Endpoint?
            if (bundle.containsKey("ntripEndpoint")) {
                if (Parcelable::class.java.isAssignableFrom(Endpoint::class.java) || Serializable::class.java.isAssignableFrom(Endpoint::class.java)) {
                    // Bundle.get is deprecated, hence the suppression on the method. A stored
                    // value of another type fails this cast with ClassCastException.
                    __ntripEndpoint = bundle.get("ntripEndpoint") as Endpoint?
                } else {
                    throw UnsupportedOperationException(Endpoint::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is rejected, just as a missing key is, so
                // both values are non-null once construction is reached.
                if (__ntripEndpoint == null) {
                    throw IllegalArgumentException("Argument \"ntripEndpoint\" is marked as non-null but was passed a null value.")
                }
            } else {
                // Endpoint is checked first, so a Bundle missing both keys reports ntripEndpoint,
                // never providerType.
                throw IllegalArgumentException("Required argument \"ntripEndpoint\" is missing and does not have an android:defaultValue")
            }
            val __providerType : EquipmentProviderType?
            if (bundle.containsKey("providerType")) {
                if (Parcelable::class.java.isAssignableFrom(EquipmentProviderType::class.java) || Serializable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
                    __providerType = bundle.get("providerType") as EquipmentProviderType?
                } else {
                    throw UnsupportedOperationException(EquipmentProviderType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__providerType == null) {
                    throw IllegalArgumentException("Argument \"providerType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"providerType\" is missing and does not have an android:defaultValue")
            }
            return EditNtripFragmentArgs(__ntripEndpoint, __providerType)
        }

        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EditNtripFragmentArgs {
            val __ntripEndpoint : Endpoint?
            if (savedStateHandle.contains("ntripEndpoint")) {
                if (Parcelable::class.java.isAssignableFrom(Endpoint::class.java) || Serializable::class.java.isAssignableFrom(Endpoint::class.java)) {
                    __ntripEndpoint = savedStateHandle["ntripEndpoint"]
                } else {
                    throw UnsupportedOperationException(Endpoint::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__ntripEndpoint == null) {
                    throw IllegalArgumentException("Argument \"ntripEndpoint\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"ntripEndpoint\" is missing and does not have an android:defaultValue")
            }
            val __providerType : EquipmentProviderType?
            if (savedStateHandle.contains("providerType")) {
                if (Parcelable::class.java.isAssignableFrom(EquipmentProviderType::class.java) || Serializable::class.java.isAssignableFrom(EquipmentProviderType::class.java)) {
                    __providerType = savedStateHandle["providerType"]
                } else {
                    throw UnsupportedOperationException(EquipmentProviderType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__providerType == null) {
                    throw IllegalArgumentException("Argument \"providerType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"providerType\" is missing and does not have an android:defaultValue")
            }
            // Reached only after both values have passed the presence and null checks.
            return EditNtripFragmentArgs(__ntripEndpoint, __providerType)
        }
    }
}
