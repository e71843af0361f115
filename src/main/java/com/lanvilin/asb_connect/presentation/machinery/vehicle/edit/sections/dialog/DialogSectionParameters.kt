/*
 * Sealed modes that tell a section-editing dialog which fields to show. Each mode is made
 * Parcelable by hand, so it can be stored in an Android Bundle or Intent and rebuilt later. Four
 * of the cases are singletons that write no data, and their CREATOR hands back the same object.
 * SectionWorkWidth carries one int, written and read back in the same order. Each case has its own
 * static CREATOR, because Parcel looks up that field on the concrete class.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog

import android.os.Parcel
import android.os.Parcelable

/**
 * The dialogs can contain different modes here is available modes or parameters
 */
sealed class DialogSectionParameters : Parcelable {

    /**
     * The dialog contains fields for all sections
     */
    data object AllSectionWidth : DialogSectionParameters() {
        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes nothing. The class name that Parcel.writeParcelable records is enough to choose
         * this CREATOR on the way back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        @JvmField val CREATOR: Parcelable.Creator<AllSectionWidth> = object : Parcelable.Creator<AllSectionWidth> {
            override fun createFromParcel(parcel: Parcel): AllSectionWidth = AllSectionWidth

            override fun newArray(size: Int): Array<AllSectionWidth?> = arrayOfNulls(size)
        }
    }

    /**
     * The dialog contains field for one section
     * @param sectionNumber - the number of section
     */
    data class SectionWorkWidth(val sectionNumber: Int) : DialogSectionParameters() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes only one int, and createFromParcel must read exactly one. For example,
         * SectionWorkWidth(3) writes 3 and is rebuilt as SectionWorkWidth(3). Adding a property
         * means changing both methods in the same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(sectionNumber)
        }

        class Creator : Parcelable.Creator<SectionWorkWidth> {
            override fun createFromParcel(parcel: Parcel): SectionWorkWidth {
                return SectionWorkWidth(parcel.readInt())
            }

            override fun newArray(size: Int): Array<SectionWorkWidth?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<SectionWorkWidth> = Creator()
        }
    }

    /**
     * The dialog contains parameters for automatic section turn off by percentage.
     */
    data object SectionDisengagePercentage : DialogSectionParameters() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        @JvmField val CREATOR: Parcelable.Creator<SectionDisengagePercentage> = object : Parcelable.Creator<SectionDisengagePercentage> {
            // Like the other singleton cases, this reads nothing and returns the existing object.
            override fun createFromParcel(parcel: Parcel): SectionDisengagePercentage = SectionDisengagePercentage

            override fun newArray(size: Int): Array<SectionDisengagePercentage?> = arrayOfNulls(size)
        }
    }

    /**
     * The dialog contains parameters for automatic section turn off by distance.
     */
    data object SectionDisengageDistance : DialogSectionParameters() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        @JvmField val CREATOR: Parcelable.Creator<SectionDisengageDistance> = object : Parcelable.Creator<SectionDisengageDistance> {
            override fun createFromParcel(parcel: Parcel): SectionDisengageDistance = SectionDisengageDistance

            override fun newArray(size: Int): Array<SectionDisengageDistance?> = arrayOfNulls(size)
        }
    }

    /**
     * The dialog contains field for the amount of sections.
     */
    data object SectionAmount : DialogSectionParameters() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * No payload to write; the singleton is restored purely by its CREATOR.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit

        @JvmField val CREATOR: Parcelable.Creator<SectionAmount> = object : Parcelable.Creator<SectionAmount> {
            override fun createFromParcel(parcel: Parcel): SectionAmount = SectionAmount

            override fun newArray(size: Int): Array<SectionAmount?> = arrayOfNulls(size)
        }
    }
}
