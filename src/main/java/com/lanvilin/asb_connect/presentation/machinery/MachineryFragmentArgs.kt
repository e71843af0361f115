/*
 * Carries the arguments of the machinery screen between navigation and the screen itself: a
 * required vehicleType, a selectType that defaults to -1, an optional int array under
 * "selectedVehicles", and a screenMode that defaults to VIEW. toBundle and toSavedStateHandle
 * write all four under fixed string keys, and fromBundle and fromSavedStateHandle read the same
 * keys back. The readers apply the defaults when an optional key is absent and throw
 * IllegalArgumentException when vehicleType is missing or null. For the object-typed values,
 * runtime checks against Parcelable and Serializable decide which storage call is used.
 */
package com.lanvilin.asb_connect.presentation.machinery

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lanvilin.domain.entity.vehicle.VehicleType
import java.io.Serializable

/**
 * The constructor defaults (-1, null, VIEW) are repeated as fallbacks in both readers below, so a
 * change here must be made there too.
 */
data class MachineryFragmentArgs(
    val vehicleType: VehicleType,
    val selectType: Int = -1,
    val selectedVehicles: IntArray? = null,
    val screenMode: ScreenMode = ScreenMode.VIEW
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("selectType", this.selectType)
    // The check is on the class rather than the instance, and Parcelable is tried first, so a type
    // implementing both is always stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(VehicleType::class.java)) {
      result.putParcelable("vehicleType", this.vehicleType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(VehicleType::class.java)) {
      result.putSerializable("vehicleType", this.vehicleType as Serializable)
    } else {
      throw UnsupportedOperationException(VehicleType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // A null selectedVehicles is still written, so the key exists with a null value; fromBundle
    // then reads it back as null through getIntArray.
    result.putIntArray("selectedVehicles", this.selectedVehicles)
    // Unlike vehicleType, a ScreenMode that is neither Parcelable nor Serializable is not written
    // and raises no error here; fromBundle then finds no key and falls back to VIEW.
    if (Parcelable::class.java.isAssignableFrom(ScreenMode::class.java)) {
      result.putParcelable("screenMode", this.screenMode as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ScreenMode::class.java)) {
      result.putSerializable("screenMode", this.screenMode as Serializable)
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // The keys match toBundle exactly, so fromSavedStateHandle can read state built by either
    // writer.
    result["selectType"] = this.selectType
    if (Parcelable::class.java.isAssignableFrom(VehicleType::class.java)) {
      result["vehicleType"] = this.vehicleType as Parcelable
    } else if (Serializable::class.java.isAssignableFrom(VehicleType::class.java)) {
      result["vehicleType"] = this.vehicleType as Serializable
    } else {
      throw UnsupportedOperationException(VehicleType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result["selectedVehicles"] = this.selectedVehicles
    if (Parcelable::class.java.isAssignableFrom(ScreenMode::class.java)) {
      result["screenMode"] = this.screenMode as Parcelable
    } else if (Serializable::class.java.isAssignableFrom(ScreenMode::class.java)) {
      result["screenMode"] = this.screenMode as Serializable
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): MachineryFragmentArgs {
      // The class loader is set before any get so that the VehicleType and ScreenMode objects can
      // be unmarshalled with this app's classes.
      bundle.classLoader = MachineryFragmentArgs::class.java.classLoader
      var selectType: Int
      // A bundle holding only vehicleType gives selectType -1, selectedVehicles null and
      // screenMode VIEW.
      if (bundle.containsKey("selectType")) {
        selectType = bundle.getInt("selectType")
      } else {
        selectType = -1
      }

      val vehicleType : VehicleType?
      if (!bundle.containsKey("vehicleType")) {
        throw IllegalArgumentException("Required argument \"vehicleType\" is missing and does not have an android:defaultValue")
      } else {
        // The type is checked before reading, so an unsupported class fails with
        // UnsupportedOperationException rather than at the cast.
        if (!Parcelable::class.java.isAssignableFrom(VehicleType::class.java)) {
          if (!Serializable::class.java.isAssignableFrom(VehicleType::class.java)) {
            throw UnsupportedOperationException(VehicleType::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
          }
        }
        // The cast is to a nullable type, so a key that is present but holds null reaches the
        // explicit check below instead of failing in the cast.
        vehicleType = bundle.get("vehicleType") as VehicleType?
        if (vehicleType == null) {
          throw IllegalArgumentException(
              "Argument \"vehicleType\" is marked as non-null but was passed a null value.")
        } else {
          // An absent key and a key stored with null both produce null.
          val selectedVehicles = if (bundle.containsKey("selectedVehicles")) bundle.getIntArray(
              "selectedVehicles") else null
          val screenMode: ScreenMode?
          if (bundle.containsKey("screenMode")) {
            if (!Parcelable::class.java.isAssignableFrom(ScreenMode::class.java)) {
              if (!Serializable::class.java.isAssignableFrom(ScreenMode::class.java)) {
                throw UnsupportedOperationException(ScreenMode::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
              }
            }

            // This follows the same rule as vehicleType: a present key holding null throws, while
            // an absent key uses the default.
            screenMode = bundle.get("screenMode") as ScreenMode?
            if (screenMode == null) {
              throw IllegalArgumentException(
                  "Argument \"screenMode\" is marked as non-null but was passed a null value.")
            }
          } else {
            screenMode = ScreenMode.VIEW
          }

          return MachineryFragmentArgs(vehicleType, selectType, selectedVehicles, screenMode)
        }
      }
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MachineryFragmentArgs {
      var selectType: Int
      // Unlike fromBundle, a selectType key stored with a null value throws here instead of
      // falling back to -1.
      if (savedStateHandle.contains("selectType")) {
        selectType = savedStateHandle["selectType"] ?: throw IllegalArgumentException(
            "Argument \"selectType\" of type integer does not support null values")
      } else {
        selectType = -1
      }

      val vehicleType: VehicleType?
      if (!savedStateHandle.contains("vehicleType")) {
        throw IllegalArgumentException("Required argument \"vehicleType\" is missing and does not have an android:defaultValue")
      } else {
        if (!Parcelable::class.java.isAssignableFrom(VehicleType::class.java)) {
          if (!Serializable::class.java.isAssignableFrom(VehicleType::class.java)) {
            throw UnsupportedOperationException(VehicleType::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
          }
        }
        // The elvis operator turns a stored null into IllegalArgumentException, as fromBundle does
        // for this key.
        vehicleType = savedStateHandle["vehicleType"] ?: throw IllegalArgumentException(
            "Argument \"vehicleType\" is marked as non-null but was passed a null value")
        val selectedVehicles = if (savedStateHandle.contains("selectedVehicles")) {
          savedStateHandle.get<IntArray>("selectedVehicles")
        } else null
        val screenMode: ScreenMode
        if (savedStateHandle.contains("screenMode")) {
          if (!Parcelable::class.java.isAssignableFrom(ScreenMode::class.java)) {
            if (!Serializable::class.java.isAssignableFrom(ScreenMode::class.java)) {
              throw UnsupportedOperationException(ScreenMode::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
            }
          }

          screenMode = savedStateHandle["screenMode"] ?: throw IllegalArgumentException(
              "Argument \"screenMode\" is marked as non-null but was passed a null value")
        } else {
          screenMode = ScreenMode.VIEW
        }

        return MachineryFragmentArgs(vehicleType, selectType, selectedVehicles, screenMode)
      }
    }
  }
}
