/*
 * Models the entries of an FAQ list as a sealed hierarchy of three Parcelable variants, which hold
 * resource IDs, or a package name, that a screen later turns into a row and a click action. The
 * base type exposes the row title and a button title where 0 means no button. Only
 * LaunchAppFaqItem can set that button title. Each variant writes its own parcel form by hand and
 * reads it back through its own CREATOR.
 */
package com.lanvilin.asb_connect.presentation.connection.hint

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

/**
 * A buttonTitleRes of 0 is the "no button" marker that callers test for, not a real resource ID.
 */
sealed class FaqItem(@StringRes open val faqItemTitleRes: Int, @StringRes open val buttonTitleRes: Int = 0): Parcelable {

    /**
     * FAQ item with simple data instead of custom layout
     */
    data class SimpleFaqItem (
        @StringRes override val faqItemTitleRes: Int,
        @DrawableRes val dialogIconRes: Int,
        @StringRes val dialogTitleRes: Int,
        @StringRes val dialogMessageRes: Int,
        @DrawableRes val dialogBackgroundRes: Int = 0
    ) : FaqItem(faqItemTitleRes) {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Writes five ints in constructor order, and Creator reads them back by position, so the
         * two orders must change together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(faqItemTitleRes)
            dest.writeInt(dialogIconRes)
            dest.writeInt(dialogTitleRes)
            dest.writeInt(dialogMessageRes)
            dest.writeInt(dialogBackgroundRes)
        }

        class Creator : Parcelable.Creator<SimpleFaqItem> {
            override fun createFromParcel(parcel: Parcel): SimpleFaqItem {
                // Passing all five ints by position restores dialogBackgroundRes too, including
                // its default of 0.
                return SimpleFaqItem(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<SimpleFaqItem?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<SimpleFaqItem> = Creator()
        }
    }

    /**
     * Points at a layout resource to show in a dialog instead of a fixed message, and leaves
     * buttonTitleRes at 0.
     */
    data class CustomLayoutFaqItem (
        @StringRes override val faqItemTitleRes: Int,
        @DrawableRes val iconRes: Int,
        @StringRes val titleRes: Int,
        @LayoutRes val layoutRes: Int,
    ) : FaqItem(faqItemTitleRes) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(faqItemTitleRes)
            dest.writeInt(iconRes)
            dest.writeInt(titleRes)
            dest.writeInt(layoutRes)
        }

        class Creator : Parcelable.Creator<CustomLayoutFaqItem> {
            override fun createFromParcel(parcel: Parcel): CustomLayoutFaqItem {
                return CustomLayoutFaqItem(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<CustomLayoutFaqItem?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<CustomLayoutFaqItem> = Creator()
        }
    }

    /**
     * Overrides buttonTitleRes and passes it up to the base constructor, so only this variant can
     * show a button.
     */
    data class LaunchAppFaqItem (
        @StringRes override val faqItemTitleRes: Int,
        @StringRes override val buttonTitleRes: Int = 0,
        val packageName: String,
    ) : FaqItem(faqItemTitleRes, buttonTitleRes) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(faqItemTitleRes)
            dest.writeInt(buttonTitleRes)
            dest.writeString(packageName)
        }

        class Creator : Parcelable.Creator<LaunchAppFaqItem> {
            override fun createFromParcel(parcel: Parcel): LaunchAppFaqItem {
                // orEmpty turns a null string read from the parcel into an empty package name, so
                // the non-null property can still be built.
                return LaunchAppFaqItem(parcel.readInt(), parcel.readInt(), parcel.readString().orEmpty())
            }

            override fun newArray(size: Int): Array<LaunchAppFaqItem?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<LaunchAppFaqItem> = Creator()
        }
    }
}
