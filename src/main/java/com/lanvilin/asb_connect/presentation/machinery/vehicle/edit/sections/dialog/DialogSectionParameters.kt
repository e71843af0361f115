package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.sections.dialog

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The dialogs can contain different modes here is available modes or parameters
 */
sealed class DialogSectionParameters : Parcelable {

    /**
     * The dialog contains fields for all sections
     */
    @Parcelize
    data object AllSectionWidth : DialogSectionParameters()

    /**
     * The dialog contains field for one section
     * @param sectionNumber - the number of section
     */
    data class SectionWorkWidth(val sectionNumber: Int) : DialogSectionParameters() {
        /**
         * Zero because no file descriptors are written.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes only sectionNumber, and createFromParcel reads it back. Any new property must be
         * written and read in both places, in the same order.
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
    @Parcelize
    data object SectionDisengagePercentage : DialogSectionParameters()

    /**
     * The dialog contains parameters for automatic section turn off by distance.
     */
    @Parcelize
    data object SectionDisengageDistance : DialogSectionParameters()

    /**
     * The dialog contains field for the amount of sections.
     */
    @Parcelize
    data object SectionAmount : DialogSectionParameters()
}
