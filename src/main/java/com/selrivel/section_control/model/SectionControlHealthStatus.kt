/*
 * Reports section control initialization state, progress and error as a Parcelable. Both enums are
 * written as ordinals and the progress as a double.
 */
package com.selrivel.section_control.model

import android.os.Parcel
import android.os.Parcelable

class SectionControlHealthStatus(
    val status: SectionControlInitializingStatus,
    val completeProgress: Double = 0.0,
    val error: SectionControlError
) : Parcelable {
    /**
     * Reads in write order; an out-of-range ordinal, such as 7 for status, falls back to
     * INITIALIZING or NO_ERROR instead of throwing.
     */
    private constructor(parcel: Parcel) : this(
        SectionControlInitializingStatus.entries.getOrNull(parcel.readInt())
            ?: SectionControlInitializingStatus.INITIALIZING,
        parcel.readDouble(),
        SectionControlError.entries.getOrNull(parcel.readInt()) ?: SectionControlError.NO_ERROR
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Ordinals tie the parcel format to enum declaration order, so reordering or inserting
        // entries changes what a reader decodes.
        parcel.writeInt(status.ordinal)
        parcel.writeDouble(completeProgress)
        parcel.writeInt(error.ordinal)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "SectionControlHealthStatus(status=$status, completeProgress=$completeProgress, errorOrdinal=$error)"
    }

    companion object CREATOR : Parcelable.Creator<SectionControlHealthStatus> {
        override fun createFromParcel(parcel: Parcel): SectionControlHealthStatus =
            SectionControlHealthStatus(parcel)

        override fun newArray(size: Int): Array<SectionControlHealthStatus?> = arrayOfNulls(size)
    }
}
