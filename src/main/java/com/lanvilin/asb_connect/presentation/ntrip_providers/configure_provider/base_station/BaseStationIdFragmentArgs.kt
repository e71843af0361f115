/*
 * Holds the single navigation argument of the base-station ID screen and moves it in and out of a
 * Bundle or a SavedStateHandle under the key "providerSource". A missing key always falls back to
 * ProviderSource.BASE_STATION. The two readers check the type in the same way as the two writers,
 * so a value written by one pair can be read back by the other.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import com.lanvilin.domain.entity.ProviderSource

import java.io.Serializable

import kotlin.jvm.JvmStatic

data class BaseStationIdFragmentArgs(
    val providerSource: ProviderSource = ProviderSource.BASE_STATION
) : NavArgs {
    /**
     * The value goes under the "providerSource" key with whichever Bundle call the runtime type
     * check allows.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // The type is checked by reflection at run time. If ProviderSource were neither Parcelable
        // nor Serializable, the Bundle would stay empty, and fromBundle would then return the
        // default. Any enum passes this check, because Java enums are Serializable.
        if (Parcelable::class.java.isAssignableFrom(ProviderSource::class.java)) {
            result.putParcelable("providerSource", this.providerSource as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProviderSource::class.java)) {
            result.putSerializable("providerSource", this.providerSource as Serializable)
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ProviderSource::class.java)) {
            result.set("providerSource", this.providerSource as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ProviderSource::class.java)) {
            result.set("providerSource", this.providerSource as Serializable)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BaseStationIdFragmentArgs {
            // The class loader is set before any read, so a Parcelable value can be rebuilt from
            // the Bundle.
            bundle.classLoader = BaseStationIdFragmentArgs::class.java.classLoader
            val __providerSource : ProviderSource?
            if (bundle.containsKey("providerSource")) {
                if (Parcelable::class.java.isAssignableFrom(ProviderSource::class.java) ||
                        Serializable::class.java.isAssignableFrom(ProviderSource::class.java)) {
                    __providerSource = bundle.get("providerSource") as ProviderSource?
                    if (__providerSource == null) {
                        throw IllegalArgumentException(
                                "Argument \"providerSource\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    // This is reached only when the key exists but ProviderSource cannot be stored
                    // in a Bundle.
                    throw UnsupportedOperationException(ProviderSource::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __providerSource = ProviderSource.BASE_STATION
            }
            return BaseStationIdFragmentArgs(__providerSource)
        }

        /**
         * This mirrors fromBundle, with the same default and the same null and type checks, but
         * reads from a SavedStateHandle. It needs no class-loader setup.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BaseStationIdFragmentArgs {
            val __providerSource : ProviderSource?
            if (savedStateHandle.contains("providerSource")) {
                if (Parcelable::class.java.isAssignableFrom(ProviderSource::class.java) ||
                        Serializable::class.java.isAssignableFrom(ProviderSource::class.java)) {
                    __providerSource = savedStateHandle.get<ProviderSource?>("providerSource")
                    if (__providerSource == null) {
                        throw IllegalArgumentException(
                                "Argument \"providerSource\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(ProviderSource::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __providerSource = ProviderSource.BASE_STATION
            }
            return BaseStationIdFragmentArgs(__providerSource)
        }
    }
}
