/*
 * Carries the two arguments of the calibration success screen, the calibrated installation and the
 * vehicle, and converts them to and from a Bundle and a SavedStateHandle. On read, both keys must
 * be present, but either value may be null. Each conversion picks its storage path by checking
 * whether the entity type is Parcelable or Serializable. Those checks depend only on fixed types,
 * so every call takes the same branch, and if neither interface applies, every call throws
 * UnsupportedOperationException.
 */
package com.lanvilin.asb_connect.presentation.steering_calibration

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lanvilin.domain.entity.vehicle.ASBInstallationEntity
import com.lanvilin.domain.entity.vehicle.VehicleDetailsEntity
import java.io.Serializable

/**
 * Both properties are nullable, and the success fragment substitutes defaults when the vehicle is
 * null.
 */
data class SteeringCalibrationSuccessFragmentArgs(
    val calibratedInstallation: ASBInstallationEntity?,
    val vehicle: VehicleDetailsEntity?,
) : NavArgs {
    companion object {
        /**
         * Reads calibratedInstallation first, so a bundle missing both keys reports that one. A
         * key that is present but maps to null passes the check and yields a null property.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): SteeringCalibrationSuccessFragmentArgs {
            // The class loader is set before any read, because unparcelling app types with the
            // bundle's default loader can fail to find their classes.
            bundle.classLoader = SteeringCalibrationSuccessFragmentArgs::class.java.classLoader
            // This checks presence, not non-null. A missing key throws IllegalArgumentException
            // because there is no default value to fall back on.
            if (!bundle.containsKey("calibratedInstallation")) {
                throw IllegalArgumentException("Required argument \"calibratedInstallation\" is missing and does not have an android:defaultValue")
            }
            // The check is decided per declared type, not per value. The stored object is cast, so
            // an object of another type under this key throws ClassCastException.
            val calibratedInstallation =
                if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java) || Serializable::class.java.isAssignableFrom(
                        ASBInstallationEntity::class.java
                    )
                ) {
                    bundle.get("calibratedInstallation") as ASBInstallationEntity?
                } else {
                    throw UnsupportedOperationException(
                        ASBInstallationEntity::class.java.name + " must implement " +
                                "Parcelable or Serializable or must be an Enum."
                    )
                }
            // The same required-key rule applies here, and it is reached only after the
            // installation has been read successfully.
            if (!bundle.containsKey("vehicle")) {
                throw IllegalArgumentException("Required argument \"vehicle\" is missing and does not have an android:defaultValue")
            }
            val vehicle =
                if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java) || Serializable::class.java.isAssignableFrom(
                        VehicleDetailsEntity::class.java
                    )
                ) {
                    bundle.get("vehicle") as VehicleDetailsEntity?
                } else {
                    throw UnsupportedOperationException(
                        VehicleDetailsEntity::class.java.name + " must implement " +
                                "Parcelable or Serializable or must be an Enum."
                    )
                }
            return SteeringCalibrationSuccessFragmentArgs(calibratedInstallation, vehicle)
        }

        /**
         * Mirrors fromBundle for a SavedStateHandle, with the same key names, order and
         * exceptions, but without a class loader step.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SteeringCalibrationSuccessFragmentArgs {
            if (!savedStateHandle.contains("calibratedInstallation")) {
                throw IllegalArgumentException("Required argument \"calibratedInstallation\" is missing and does not have an android:defaultValue")
            }
            val calibratedInstallation: ASBInstallationEntity? = if (
                Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java) ||
                Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)
            ) {
                // The typed get takes its type from the declared val, and a null stored under the
                // key gives a null property.
                savedStateHandle["calibratedInstallation"]
            } else {
                throw UnsupportedOperationException(
                    ASBInstallationEntity::class.java.name + " must implement " +
                            "Parcelable or Serializable or must be an Enum."
                )
            }
            if (!savedStateHandle.contains("vehicle")) {
                throw IllegalArgumentException("Required argument \"vehicle\" is missing and does not have an android:defaultValue")
            }
            val vehicle: VehicleDetailsEntity? = if (
                Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java) ||
                Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)
            ) {
                savedStateHandle["vehicle"]
            } else {
                throw UnsupportedOperationException(
                    VehicleDetailsEntity::class.java.name + " must implement " +
                            "Parcelable or Serializable or must be an Enum."
                )
            }
            return SteeringCalibrationSuccessFragmentArgs(calibratedInstallation, vehicle)
        }
    }

    /**
     * Writes both keys even when their values are null, so the presence checks in fromBundle pass
     * on a round trip. For example, args with vehicle = null produce a bundle whose "vehicle" key
     * maps to null, which is read back as null.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tried first, so a type that implements both interfaces is stored as a
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
            result.putParcelable(
                "calibratedInstallation",
                this.calibratedInstallation as Parcelable?
            )
        } else if (Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
            result.putSerializable(
                "calibratedInstallation",
                this.calibratedInstallation as Serializable?
            )
        } else {
            // If the installation type has neither interface, this throws before the vehicle is
            // written, so no bundle is returned.
            throw UnsupportedOperationException(
                ASBInstallationEntity::class.java.name + " must implement " +
                        "Parcelable or Serializable or must be an Enum."
            )
        }
        if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
            result.putParcelable("vehicle", this.vehicle as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
            result.putSerializable("vehicle", this.vehicle as Serializable?)
        } else {
            throw UnsupportedOperationException(
                VehicleDetailsEntity::class.java.name + " must implement " +
                        "Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }

    /**
     * Makes the same choices as toBundle, but stores the values in a new SavedStateHandle that
     * fromSavedStateHandle reads back with the same keys.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
            result["calibratedInstallation"] = this.calibratedInstallation as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(ASBInstallationEntity::class.java)) {
            result["calibratedInstallation"] = this.calibratedInstallation as Serializable?
        } else {
            throw UnsupportedOperationException(
                ASBInstallationEntity::class.java.name + " must implement " +
                        "Parcelable or Serializable or must be an Enum."
            )
        }
        if (Parcelable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
            // As in toBundle, a null vehicle is still stored under its key, so the contains check
            // in fromSavedStateHandle passes.
            result["vehicle"] = this.vehicle as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(VehicleDetailsEntity::class.java)) {
            result["vehicle"] = this.vehicle as Serializable?
        } else {
            throw UnsupportedOperationException(
                VehicleDetailsEntity::class.java.name + " must implement " +
                        "Parcelable or Serializable or must be an Enum."
            )
        }
        return result
    }
}
