/*
 * Holds the two navigation arguments of the manual provider screen and copies them into and out of
 * a Bundle or a SavedStateHandle under the keys "provider" and "isRadioModeAvailable". The
 * to-methods store the provider as Parcelable or Serializable, depending on which interface
 * NtripProviderEntity implements. The from-methods read the same keys back, so the key strings on
 * both sides must stay identical. A missing key falls back to the constructor default: a null
 * provider, or false for radio mode.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lanvilin.domain.entity.NtripProviderEntity
import java.io.Serializable

data class ManualConfigureNtripProviderFragmentArgs(
    val provider: NtripProviderEntity? = null,
    val isRadioModeAvailable: Boolean = false
) : NavArgs {
    fun toBundle(): Bundle {
        return Bundle().apply {
            // The check tests the class, not the value, so a null provider is still written under
            // the key and later reads back as null. If the entity implements neither interface, no
            // provider entry is written.
            if (Parcelable::class.java.isAssignableFrom(NtripProviderEntity::class.java)) {
                putParcelable(
                    "provider",
                    this@ManualConfigureNtripProviderFragmentArgs.provider as Parcelable?
                )
            } else if (Serializable::class.java.isAssignableFrom(NtripProviderEntity::class.java)) {
                putSerializable(
                    "provider",
                    this@ManualConfigureNtripProviderFragmentArgs.provider as Serializable?
                )
            }
            putBoolean(
                "isRadioModeAvailable",
                this@ManualConfigureNtripProviderFragmentArgs.isRadioModeAvailable
            )
        }
    }

    fun toSavedStateHandle(): SavedStateHandle {
        return SavedStateHandle().apply {
            if (Parcelable::class.java.isAssignableFrom(NtripProviderEntity::class.java)) {
                set(
                    "provider",
                    this@ManualConfigureNtripProviderFragmentArgs.provider as Parcelable?
                )
            } else if (Serializable::class.java.isAssignableFrom(NtripProviderEntity::class.java)) {
                set(
                    "provider",
                    this@ManualConfigureNtripProviderFragmentArgs.provider as Serializable?
                )
            }
            set(
                "isRadioModeAvailable",
                this@ManualConfigureNtripProviderFragmentArgs.isRadioModeAvailable
            )
        }
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ManualConfigureNtripProviderFragmentArgs {
            // The class loader must be set before reading, so the Bundle can find the entity's
            // class when it unmarshals a Parcelable provider.
            bundle.classLoader = ManualConfigureNtripProviderFragmentArgs::class.java.classLoader
            val provider =
                if (bundle.containsKey("provider")) {
                if (Parcelable::class.java.isAssignableFrom(NtripProviderEntity::class.java) ||
                    Serializable::class.java.isAssignableFrom(NtripProviderEntity::class.java)
                    ) {
                        // One untyped get covers both the Parcelable and the Serializable case. A
                        // key stored with a null value gives a null provider.
                        bundle.get("provider") as NtripProviderEntity?
                        } else {
                        // This runs only when the key is present but NtripProviderEntity
                        // implements neither interface.
                        throw UnsupportedOperationException(
                        NtripProviderEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                        )
                    }
                } else {
                    null
                }
            // getBoolean would also return false for a missing key; the explicit branch keeps the
            // default visible.
            val isRadioModeAvailable = if (bundle.containsKey("isRadioModeAvailable")) {
                bundle.getBoolean("isRadioModeAvailable")
            } else {
                false
            }
            return ManualConfigureNtripProviderFragmentArgs(
                provider = provider,
                isRadioModeAvailable = isRadioModeAvailable
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(
            savedStateHandle: SavedStateHandle
        ): ManualConfigureNtripProviderFragmentArgs {
            val provider = if (savedStateHandle.contains("provider")) {
                if (Parcelable::class.java.isAssignableFrom(NtripProviderEntity::class.java) ||
                    Serializable::class.java.isAssignableFrom(NtripProviderEntity::class.java)
                    ) {
                        // A key present with a null value gives a null provider, which the
                        // nullable field accepts.
                        savedStateHandle.get<NtripProviderEntity>("provider")
                        } else {
                        throw UnsupportedOperationException(NtripProviderEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
            } else {
                null
            }
            val isRadioModeAvailable: Boolean = if (savedStateHandle.contains("isRadioModeAvailable")) {
                // Here a key present with a null value throws IllegalArgumentException. In
                // fromBundle, getBoolean would turn the same null into false.
                savedStateHandle.get<Boolean>("isRadioModeAvailable") ?:
                throw IllegalArgumentException(
                    "Argument \"isRadioModeAvailable\" of type boolean does " +
                            "not support null values"
                            )
            } else {
                false
            }
            return ManualConfigureNtripProviderFragmentArgs(
                provider = provider,
                isRadioModeAvailable = isRadioModeAvailable
            )
        }
    }
}
