/*
 * Carries the starting state of the installation screens through an Android Parcel: optional
 * vehicle and profile ids, the first screen, and the owning host. writeToParcel and
 * createFromParcel must handle the fields in the same order, or reads shift onto the wrong values.
 */
package com.lanvilin.asb_connect.presentation.machinery.installation

import android.os.Parcel
import android.os.Parcelable

data class ScreenInitialData(val selectedVehicleId: Int?,
                                                  val selectedProfileId: Int?,
                                                  val initialScreen: SelectInstallationScreen,
                                                  val owner: FragmentOwner = FragmentOwner.DASHBOARD): Parcelable {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable id is written as a flag, 0 for null or 1 for present, and the value follows
        // only when present. For example, id 7 writes 1 then 7, and null writes 0 alone.
        if (selectedVehicleId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(selectedVehicleId)
        }

        if (selectedProfileId == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(selectedProfileId)
        }

        // Written as Serializable, so SelectInstallationScreen must be Serializable for this to
        // work.
        parcel.writeSerializable(initialScreen)
        // Stored by constant name; valueOf on read throws if that name no longer exists.
        parcel.writeString(owner.name)
    }


    companion object CREATOR : Parcelable.Creator<ScreenInitialData> {
        override fun createFromParcel(parcel: Parcel): ScreenInitialData {
            // Arguments run in the order written, so each flag readInt comes before its value
            // readInt, matching writeToParcel.
            return ScreenInitialData(
                selectedVehicleId = if (parcel.readInt() == 0) null else parcel.readInt(),
                selectedProfileId = if (parcel.readInt() == 0) null else parcel.readInt(),
                initialScreen = parcel.readSerializable() as SelectInstallationScreen,
                owner = FragmentOwner.valueOf(parcel.readString()!!)
                )
        }

        override fun newArray(size: Int): Array<ScreenInitialData?> {
            return arrayOfNulls(size)
        }
    }

}
