/*
 * Carries one required EquipmentType navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle, always under the key "equipmentType". The write methods check the
 * EquipmentType class by reflection to decide whether to store the value as Parcelable or as
 * Serializable. The read methods need that key to be present and its value to be non-null, and
 * otherwise throw IllegalArgumentException. Every method throws UnsupportedOperationException if
 * the type is neither Parcelable nor Serializable. toBundle pairs with fromBundle, and
 * toSavedStateHandle pairs with fromSavedStateHandle.
 */
package com.lanvilin.asb_connect.presentation.connection

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lanvilin.domain.entity.device.EquipmentType
import java.io.Serializable

data class ConnectionFragmentArgs(
    val equipmentType: EquipmentType,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is checked first, so a type that implements both interfaces is stored as
    // Parcelable. A Kotlin enum implements only Serializable and takes the second branch.
    if(Parcelable::class.java.isAssignableFrom(EquipmentType::class.java)) {
      result.putParcelable("equipmentType", this.equipmentType as Parcelable)
    } else if(Serializable::class.java.isAssignableFrom(EquipmentType::class.java)) {
      result.putSerializable("equipmentType", this.equipmentType as Serializable)
    } else {
      // The check looks at the declared class, not the value, so when it fails here it fails on
      // every call.
      throw UnsupportedOperationException(EquipmentType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if(Parcelable::class.java.isAssignableFrom(EquipmentType::class.java)) {
      result.set("equipmentType", this.equipmentType as Parcelable)
    } else if(Serializable::class.java.isAssignableFrom(EquipmentType::class.java)) {
      result.set("equipmentType", this.equipmentType as Serializable)
    } else {
      throw UnsupportedOperationException(EquipmentType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ConnectionFragmentArgs {
      // The Bundle needs the app's class loader to unmarshal the app's own Parcelable classes when
      // the value is read.
      bundle.setClassLoader(ConnectionFragmentArgs::class.java.classLoader)
      val __equipmentType : EquipmentType?
      if (bundle.containsKey("equipmentType")) {
        if (Parcelable::class.java.isAssignableFrom(EquipmentType::class.java) ||
            Serializable::class.java.isAssignableFrom(EquipmentType::class.java)) {
          // The cast accepts null, so an explicitly stored null gets through the cast and is
          // caught by the check below.
          __equipmentType = bundle.get("equipmentType") as EquipmentType?
          if (__equipmentType == null) {
            throw IllegalArgumentException("Argument \"equipmentType\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(EquipmentType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // The key has no default value, so a Bundle without it cannot produce args.
        throw IllegalArgumentException("Required argument \"equipmentType\" is missing and does not have an android:defaultValue")
      }
      return ConnectionFragmentArgs(__equipmentType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ConnectionFragmentArgs {
      val __equipmentType : EquipmentType?
      if (savedStateHandle.contains("equipmentType")) {
        if (Parcelable::class.java.isAssignableFrom(EquipmentType::class.java) ||
            Serializable::class.java.isAssignableFrom(EquipmentType::class.java)) {
          // No class loader is set here: the handle returns the object it holds, and a null value
          // is rejected just like in fromBundle.
          __equipmentType = savedStateHandle.get<EquipmentType?>("equipmentType")
          if (__equipmentType == null) {
            throw IllegalArgumentException("Argument \"equipmentType\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(EquipmentType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"equipmentType\" is missing and does not have an android:defaultValue")
      }
      return ConnectionFragmentArgs(__equipmentType)
    }
  }
}
