/*
 * Carries an implement position across Android processes as a Parcelable: longitude and latitude
 * as text and bearing as a float. writeToParcel and readFromParcel must keep the same field order:
 * longitude, latitude, bearing. Equality, hashing and toString all cover those three fields.
 */
package com.selrivel.section_control.model

import android.os.Parcel
import android.os.Parcelable

class ImplementPosition() : Parcelable {
    var longitude: String = "0.0" // Long
    var latitude: String = "0.0" // Lat
    var bearing: Float = 0f

    /**
     * Private, so parcels are turned into positions only through CREATOR.
     */
    private constructor(inParcel: Parcel) : this() {
        readFromParcel(inParcel)
    }

    override fun writeToParcel(outParcel: Parcel, flags: Int) {
        outParcel.writeString(longitude)
        outParcel.writeString(latitude)
        outParcel.writeFloat(bearing)
    }

    override fun describeContents(): Int = 0

    internal fun readFromParcel(inParcel: Parcel) {
        // A null string from the parcel falls back to "0.0", the same value as the field default.
        longitude = inParcel.readString() ?: "0.0"
        latitude = inParcel.readString() ?: "0.0"
        bearing = inParcel.readFloat()
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            !is ImplementPosition -> false
            else -> this.longitude == other.longitude &&
                this.latitude == other.latitude &&
                this.bearing == other.bearing
        }
    }

    /**
     * Combines the three field hashes with multiplier 31; hashes of 1, 2 and 3 give (1*31+2)*31+3
     * = 1026.
     */
    override fun hashCode(): Int {
        return (longitude.hashCode() * 31 + latitude.hashCode()) * 31 + bearing.hashCode()
    }

    override fun toString(): String {
        return "ImplementPosition(longitude=$longitude, latitude=$latitude, bearing=$bearing)"
    }

    companion object CREATOR : Parcelable.Creator<ImplementPosition> {
        override fun createFromParcel(parcel: Parcel): ImplementPosition = ImplementPosition(parcel)
        override fun newArray(size: Int): Array<ImplementPosition?> = arrayOfNulls(size)
    }
}
