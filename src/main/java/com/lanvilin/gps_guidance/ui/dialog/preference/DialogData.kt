/*
 * Holds the settings a decimal-edit dialog needs so they can be passed through a Bundle. Its nine
 * fields are written and read by hand in one fixed order. The defaults describe a 0 to 1 range
 * with a step of 0.1 and two decimal places.
 */
package com.lanvilin.gps_guidance.ui.dialog.preference

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

data class DialogData(
    val prefKey: String = "",
    val title: String = "",
    val description: String = "",
    @DrawableRes
    val iconResId: Int = 0,
    val defaultValue: Float = 0F,
    val minValue: Float = 0F,
    val maxValue: Float = 1F,
    val step: Float = 0.1F,
    val precision: Int = 2
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order here must match the read order in createFromParcel exactly. Adding a field
     * means changing both in the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(prefKey)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeInt(iconResId)
        dest.writeFloat(defaultValue)
        dest.writeFloat(minValue)
        dest.writeFloat(maxValue)
        dest.writeFloat(step)
        dest.writeInt(precision)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DialogData> = object : Parcelable.Creator<DialogData> {
            // The strings can be force-unwrapped because the properties are non-null, so
            // writeToParcel never writes a null string for readString to return.
            override fun createFromParcel(source: Parcel): DialogData = DialogData(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readFloat(),
                source.readFloat(),
                source.readFloat(),
                source.readFloat(),
                source.readInt()
            )

            override fun newArray(size: Int): Array<DialogData?> = arrayOfNulls(size)
        }
    }
}
