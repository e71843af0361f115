/*
 * Builds the navigation action from the vehicle edit screen to the ASB installation edit screen,
 * along with its two arguments. The private data class puts the install type and the vehicle type
 * name into a fresh Bundle each time its arguments are read. Callers get it only through the
 * companion factory, typed as NavDirections. The install type is stored as Parcelable when its
 * class implements that interface, otherwise as Serializable, and otherwise an exception is
 * thrown.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import java.io.Serializable

class MainVehicleEditFragmentDirections private constructor() {
    private data class ActionMainVehicleEditFragmentToEditAsbInstallationFragment(
        val upsertType: UpsertAsbInstallationType,
        val vehicleTypeName: String
    ) : NavDirections {
        override val actionId: Int
            get() = R.id.action_mainVehicleEditFragment_to_editAsbInstallationFragment

        override val arguments: Bundle
            /**
             * The casts below run only after the isAssignableFrom checks have passed for that
             * interface.
             */
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a type that implements both interfaces is stored
                // with putParcelable.
                if (Parcelable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
                    result.putParcelable("upsertType", this.upsertType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(UpsertAsbInstallationType::class.java)) {
                    result.putSerializable("upsertType", this.upsertType as Serializable)
                } else {
                    // This is thrown when arguments is read, not when the action is created.
                    throw UnsupportedOperationException(UpsertAsbInstallationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                result.putString("vehicleTypeName", vehicleTypeName)
                return result
            }
    }

    companion object {
        /**
         * The return type is the interface, so the concrete class can stay private.
         */
        fun actionMainVehicleEditFragmentToEditAsbInstallationFragment(
            upsertType: UpsertAsbInstallationType,
            vehicleTypeName: String
        ): NavDirections = ActionMainVehicleEditFragmentToEditAsbInstallationFragment(upsertType, vehicleTypeName)
    }
}
