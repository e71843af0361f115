/*
 * Converts the three arguments of the bearing calibration success screen to and from a Bundle or
 * SavedStateHandle. The arguments are an installation, a vehicle and a navigation flow. toBundle
 * and toSavedStateHandle write each field under the keys "calibratedInstallation", "vehicle" and
 * "navigationFlow", and fromBundle and fromSavedStateHandle read those same keys back, so a key
 * renamed in one method must be renamed in all four. For every field the storage form is picked at
 * runtime with isAssignableFrom: Parcelable is tried first, then Serializable. The two entity keys
 * must be present when reading even though their values may be null, while a missing
 * navigationFlow falls back to NAVIGATION and an explicit null for it is rejected.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * calibratedInstallation and vehicle have no default, so every caller must pass them, even as
 * null. navigationFlow defaults to NAVIGATION, the same value both readers use when its key is
 * absent.
 */
data class BearingCalibrationSuccessFragmentArgs(
    val calibratedInstallation: ASBInstallationEntity?,
    val vehicle: VehicleDetailsEntity?,
    val navigationFlow: BearingCalibrationFlow = BearingCalibrationFlow.NAVIGATION
) : NavArgs {
    /**
     * The casts to Parcelable and Serializable cannot be proven at compile time, so the warning is
     * suppressed; which cast actually runs is decided by the isAssignableFrom checks.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Because Parcelable is checked first, a class implementing both interfaces is stored with
        // putParcelable. A null installation is still written under its key, so containsKey is
        // true in fromBundle and the required-key check there passes.
        if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
            result.putParcelable("calibratedInstallation", this.calibratedInstallation as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
            result.putSerializable("calibratedInstallation", this.calibratedInstallation as Serializable?)
        } else {
            // The exception is thrown for the type itself, not for the value, so a type with
            // neither interface makes every call fail, including calls with a null installation.
            throw UnsupportedOperationException(ASBInstallationEntity::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
            result.putParcelable("vehicle", this.vehicle as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
            result.putSerializable("vehicle", this.vehicle as Serializable?)
        } else {
            throw UnsupportedOperationException(VehicleDetailsEntity::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The field is non-null, so these casts use non-nullable types, unlike the two entity
        // fields above.
        if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
            result.putParcelable("navigationFlow", this.navigationFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
            result.putSerializable("navigationFlow", this.navigationFlow as Serializable)
        }
        return result
    }

    /**
     * Mirrors toBundle with the same keys and the same Parcelable-before-Serializable order, but
     * stores the values with set, so that fromSavedStateHandle can read them back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
            result.set("calibratedInstallation", this.calibratedInstallation as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
            result.set("calibratedInstallation", this.calibratedInstallation as Serializable?)
        } else {
            throw UnsupportedOperationException(ASBInstallationEntity::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
            result.set("vehicle", this.vehicle as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
            result.set("vehicle", this.vehicle as Serializable?)
        } else {
            throw UnsupportedOperationException(VehicleDetailsEntity::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
            result.set("navigationFlow", this.navigationFlow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
            result.set("navigationFlow", this.navigationFlow as Serializable)
        }
        return result
    }

    /**
     * DEPRECATION covers the untyped Bundle.get calls used in fromBundle.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BearingCalibrationSuccessFragmentArgs {
            // The class loader is set before any value is read, so Parcelable values of the app's
            // own classes can be unmarshalled; the default loader may not find those classes.
            bundle.classLoader = BearingCalibrationSuccessFragmentArgs::class.java.classLoader
            val __calibratedInstallation : ASBInstallationEntity?
            if (bundle.containsKey("calibratedInstallation")) {
                if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java) ||
                        Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
                    // bundle.get returns Any?, and the cast to the nullable type lets a stored
                    // null through, while a value of another type throws ClassCastException.
                    __calibratedInstallation = bundle.get("calibratedInstallation") as ASBInstallationEntity?
                } else {
                    throw UnsupportedOperationException(ASBInstallationEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // Presence of the key is required even though the type is nullable: the key must
                // exist, but its value may be null.
                throw IllegalArgumentException("Required argument \"calibratedInstallation\" is missing and does not have an android:defaultValue")
            }
            val __vehicle : VehicleDetailsEntity?
            if (bundle.containsKey("vehicle")) {
                if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java) ||
                        Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
                    __vehicle = bundle.get("vehicle") as VehicleDetailsEntity?
                } else {
                    throw UnsupportedOperationException(VehicleDetailsEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"vehicle\" is missing and does not have an android:defaultValue")
            }
            val __navigationFlow : BearingCalibrationFlow
            if (bundle.containsKey("navigationFlow")) {
                if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java) ||
                        Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
                    // The elvis operator turns a stored null into an exception because the field
                    // is non-null. A present key holding null throws, while an absent key gives
                    // NAVIGATION below.
                    __navigationFlow = bundle.get("navigationFlow") as BearingCalibrationFlow? ?:
                            throw IllegalArgumentException("Argument \"navigationFlow\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(BearingCalibrationFlow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __navigationFlow = BearingCalibrationFlow.NAVIGATION
            }
            return BearingCalibrationSuccessFragmentArgs(__calibratedInstallation, __vehicle, __navigationFlow)
        }

        /**
         * Applies the same rules as fromBundle, but goes through SavedStateHandle.contains and
         * get. The generic get takes the declared local type, so no explicit cast and no class
         * loader step are needed.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                BearingCalibrationSuccessFragmentArgs {
            val __calibratedInstallation : ASBInstallationEntity?
            if (savedStateHandle.contains("calibratedInstallation")) {
                if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java) ||
                        Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
                    __calibratedInstallation = savedStateHandle.get("calibratedInstallation")
                } else {
                    throw UnsupportedOperationException(ASBInstallationEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"calibratedInstallation\" is missing and does not have an android:defaultValue")
            }
            val __vehicle : VehicleDetailsEntity?
            if (savedStateHandle.contains("vehicle")) {
                if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java) ||
                        Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
                    __vehicle = savedStateHandle.get("vehicle")
                } else {
                    throw UnsupportedOperationException(VehicleDetailsEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"vehicle\" is missing and does not have an android:defaultValue")
            }
            // The local is declared nullable so the value read can be null-checked. After the
            // throw below, the compiler treats it as non-null when it is passed to the
            // constructor.
            val __navigationFlow : BearingCalibrationFlow?
            if (savedStateHandle.contains("navigationFlow")) {
                if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java) ||
                        Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
                    __navigationFlow = savedStateHandle.get("navigationFlow")
                    if (__navigationFlow == null) {
                        throw IllegalArgumentException("Argument \"navigationFlow\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(BearingCalibrationFlow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __navigationFlow = BearingCalibrationFlow.NAVIGATION
            }
            return BearingCalibrationSuccessFragmentArgs(__calibratedInstallation, __vehicle, __navigationFlow)
        }
    }
}
