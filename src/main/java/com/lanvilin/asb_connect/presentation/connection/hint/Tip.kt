/*
 * Defines the kinds of connection tips that can be sent through a Parcel, each holding one string
 * resource id. Each subclass writes its single int in writeToParcel, and its Creator reads that
 * int back to rebuild the same subclass. The distinct subclasses let inflateTips choose a plain or
 * a hotspot layout for each tip.
 */
package com.lanvilin.asb_connect.presentation.connection.hint

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

/**
 * Being sealed lets a `when` over Tip, as in inflateTips, cover every subclass without an else
 * branch.
 */
sealed class Tip : Parcelable {
    data class TextTip(@StringRes val messageRes: Int) : Tip() {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes exactly one int, and createFromParcel reads exactly one, so any added field must
         * be written and read in the same order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(messageRes)
        }

        class Creator : Parcelable.Creator<TextTip> {
            override fun createFromParcel(parcel: Parcel): TextTip {
                return TextTip(parcel.readInt())
            }

            override fun newArray(size: Int): Array<TextTip?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<TextTip> = Creator()
        }
    }

    /**
     * Same parcel layout as TextTip; only the type differs, and that type selects the hotspot
     * layout.
     */
    data class HotspotParametersTip(@StringRes val messageRes: Int) : Tip() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(messageRes)
        }

        class Creator : Parcelable.Creator<HotspotParametersTip> {
            override fun createFromParcel(parcel: Parcel): HotspotParametersTip {
                return HotspotParametersTip(parcel.readInt())
            }

            override fun newArray(size: Int): Array<HotspotParametersTip?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<HotspotParametersTip> = Creator()
        }
    }

}
