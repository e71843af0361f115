/*
 * Carries one BaseStationEntity navigation argument under the key "baseStation" and converts it to
 * and from a Bundle or a SavedStateHandle. The writers store it as Parcelable if BaseStationEntity
 * implements Parcelable, otherwise as Serializable, and throw if it implements neither. The
 * readers accept either form and throw when the key is missing or holds null. toBundle pairs with
 * fromBundle and toSavedStateHandle with fromSavedStateHandle, and all four must use the same key
 * string for a value to survive the round trip.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lanvilin.domain.entity.BaseStationEntity
import java.io.Serializable

data class CheckBaseStationConnectionFragmentArgs(
  val baseStation: BaseStationEntity
) : NavArgs {
  /**
   * The casts below are only reached after an isAssignableFrom check on BaseStationEntity confirms
   * the interface at runtime, so the cast warning is suppressed.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked before Serializable, so a type implementing both is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
      result.putParcelable("baseStation", this.baseStation as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
      result.putSerializable("baseStation", this.baseStation as Serializable)
    } else {
      throw UnsupportedOperationException(BaseStationEntity::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }


  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    // Uses the same Parcelable-then-Serializable choice as toBundle, so both containers hold the
    // value in the same form.
    if (Parcelable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
      result.set("baseStation", this.baseStation as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
      result.set("baseStation", this.baseStation as Serializable)
    } else {
      throw UnsupportedOperationException(BaseStationEntity::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CheckBaseStationConnectionFragmentArgs {
      // The bundle gets this class's loader before it is read, so that get can rebuild app classes
      // such as BaseStationEntity when it unparcels them.
      bundle.classLoader = CheckBaseStationConnectionFragmentArgs::class.java.classLoader
      val __baseStation : BaseStationEntity?
      if (bundle.containsKey("baseStation")) {
        if (Parcelable::class.java.isAssignableFrom(BaseStationEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
          // The value is read untyped and then cast, so a value of another type under this key
          // fails here with a ClassCastException rather than an argument error.
          __baseStation = bundle.get("baseStation") as BaseStationEntity?
          if (__baseStation == null) {
            throw IllegalArgumentException("Argument \"baseStation\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(BaseStationEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // There is no default value, so a missing key is an error rather than a fallback.
        throw IllegalArgumentException("Required argument \"baseStation\" is missing and does not have an android:defaultValue")
      }
      return CheckBaseStationConnectionFragmentArgs(__baseStation)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CheckBaseStationConnectionFragmentArgs {
      val __baseStation : BaseStationEntity?
      if (savedStateHandle.contains("baseStation")) {
        if (Parcelable::class.java.isAssignableFrom(BaseStationEntity::class.java) ||
            Serializable::class.java.isAssignableFrom(BaseStationEntity::class.java)) {
          // get returns null both for a stored null and for a value it cannot return, and either
          // case is rejected just below.
          __baseStation = savedStateHandle.get<BaseStationEntity>("baseStation")
          if (__baseStation == null) {
            throw IllegalArgumentException("Argument \"baseStation\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(BaseStationEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"baseStation\" is missing and does not have an android:defaultValue")
      }
      return CheckBaseStationConnectionFragmentArgs(__baseStation)
    }
  }
}
