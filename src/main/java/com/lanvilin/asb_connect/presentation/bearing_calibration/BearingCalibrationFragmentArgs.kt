/*
 * Typed navigation arguments for bearing calibration: an installation id that defaults to 0 and a
 * flow that defaults to NAVIGATION. toBundle and toSavedStateHandle write both values under the
 * keys installationId and navigationFlow. The companion's fromBundle and fromSavedStateHandle read
 * them back, use the defaults for absent keys and throw on a null flow. The flow is stored as
 * Parcelable or as Serializable, depending on which type the enum satisfies; Kotlin enums are
 * Serializable, so the Serializable branch is the one taken.
 */
package com.lanvilin.asb_connect.presentation.bearing_calibration

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class BearingCalibrationFragmentArgs(
  val installationId: Int = 0,
  val navigationFlow: BearingCalibrationFlow = BearingCalibrationFlow.NAVIGATION
) : NavArgs {
  /**
   * Used when passing these arguments to a destination; the result always holds installationId,
   * and it holds navigationFlow whenever the enum type is Parcelable or Serializable.
   */
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putInt("installationId", this.installationId)
    if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
      result.putParcelable("navigationFlow", this.navigationFlow as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
      result.putSerializable("navigationFlow", this.navigationFlow as Serializable)
    }
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("installationId", this.installationId)
    if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
      result.set("navigationFlow", this.navigationFlow as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
      result.set("navigationFlow", this.navigationFlow as Serializable)
    }
    return result
  }

  public companion object {
    /**
     * For example, a Bundle holding only installationId = 7 gives args(7, NAVIGATION), and an
     * empty Bundle gives args(0, NAVIGATION).
     */
    @JvmStatic
    public fun fromBundle(bundle: Bundle): BearingCalibrationFragmentArgs {
      // Setting the class loader lets bundle.get resolve the app's enum class when it deserializes
      // the flow.
      bundle.classLoader = BearingCalibrationFragmentArgs::class.java.classLoader
      val __installationId : Int
      if (bundle.containsKey("installationId")) {
        __installationId = bundle.getInt("installationId")
      } else {
        __installationId = 0
      }
      val __navigationFlow : BearingCalibrationFlow?
      if (bundle.containsKey("navigationFlow")) {
        if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java) ||
            Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
          // A key that is present but holds null is rejected, not replaced by the default; only an
          // absent key yields NAVIGATION.
          __navigationFlow = bundle.get("navigationFlow") as BearingCalibrationFlow?
          if (__navigationFlow == null) {
            throw IllegalArgumentException("Argument \"navigationFlow\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(BearingCalibrationFlow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __navigationFlow = BearingCalibrationFlow.NAVIGATION
      }
      return BearingCalibrationFragmentArgs(__installationId, __navigationFlow)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        BearingCalibrationFragmentArgs {
      // Unlike the Bundle path, where getInt returns 0 for a key holding null, this reader throws
      // when installationId is present but null.
      val __installationId : Int?
      if (savedStateHandle.contains("installationId")) {
        __installationId = savedStateHandle["installationId"]
        if (__installationId == null) {
          throw IllegalArgumentException("Argument \"installationId\" of type integer does not support null values")
        }
      } else {
        __installationId = 0
      }
      val __navigationFlow : BearingCalibrationFlow?
      if (savedStateHandle.contains("navigationFlow")) {
        if (Parcelable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java) ||
            Serializable::class.java.isAssignableFrom(BearingCalibrationFlow::class.java)) {
          __navigationFlow = savedStateHandle["navigationFlow"]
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
      return BearingCalibrationFragmentArgs(__installationId, __navigationFlow)
    }
  }
}
