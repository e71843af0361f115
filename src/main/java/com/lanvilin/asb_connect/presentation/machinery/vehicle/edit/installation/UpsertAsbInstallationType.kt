/*
 * Screen arguments saying whether an installation is edited by id or created for a vehicle with a
 * controller placement. Each subtype writes its fields to a Parcel by hand, and its Creator reads
 * them back in the same order. A static CREATOR field is exposed on each subtype, as Android's
 * Parcelable contract needs.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation

import android.os.Parcel
import android.os.Parcelable
import com.lanvilin.domain.entity.vehicle.ControllerPlacement

sealed class UpsertAsbInstallationType : Parcelable {
    data class Edit(val asbInstallationId: Int) : UpsertAsbInstallationType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(asbInstallationId)
        }

        class Creator : Parcelable.Creator<Edit> {
            override fun createFromParcel(parcel: Parcel): Edit {
                return Edit(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Edit?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            /**
             * JvmField turns this into a real static field named CREATOR, which is where Android's
             * Parcel looks up the creator.
             */
            @JvmField val CREATOR: Parcelable.Creator<Edit> = Creator()
        }
    }

    data class Create(
        val vehicleId: Int,
        val controllerPlacement: ControllerPlacement,
    ) : UpsertAsbInstallationType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(vehicleId)
            // The write order, int first and then the enum name, must match the read order in
            // createFromParcel.
            dest.writeString(controllerPlacement.name)
        }

        class Creator : Parcelable.Creator<Create> {
            override fun createFromParcel(parcel: Parcel): Create {
                // A null string becomes empty, and valueOf then throws IllegalArgumentException,
                // because no enum constant has an empty name.
                return Create(parcel.readInt(), ControllerPlacement.valueOf(parcel.readString().orEmpty()))
            }

            override fun newArray(size: Int): Array<Create?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<Create> = Creator()
        }
    }
}
