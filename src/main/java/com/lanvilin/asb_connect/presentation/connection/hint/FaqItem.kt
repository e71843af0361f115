package com.lanvilin.asb_connect.presentation.connection.hint

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

/**
 * A buttonTitleRes of 0 means the row shows an arrow instead of a button. Only LaunchAppFaqItem
 * passes a value through, so the other kinds always keep 0.
 */
sealed class FaqItem(@StringRes open val faqItemTitleRes: Int, @StringRes open val buttonTitleRes: Int = 0): Parcelable {

    /**
     * FAQ item with simple data instead of custom layout
     */
    @Parcelize
    data class SimpleFaqItem (
        @StringRes override val faqItemTitleRes: Int,
        @DrawableRes val dialogIconRes: Int,
        @StringRes val dialogTitleRes: Int,
        @StringRes val dialogMessageRes: Int,
        @DrawableRes val dialogBackgroundRes: Int = 0
    ) : FaqItem(faqItemTitleRes)

    @Parcelize
    data class CustomLayoutFaqItem (
        @StringRes override val faqItemTitleRes: Int,
        @DrawableRes val iconRes: Int,
        @StringRes val titleRes: Int,
        @LayoutRes val layoutRes: Int,
    ) : FaqItem(faqItemTitleRes)

    /**
     * Opens the app named by packageName rather than showing a dialog.
     */
    @Parcelize
    data class LaunchAppFaqItem (
        @StringRes override val faqItemTitleRes: Int,
        @StringRes override val buttonTitleRes: Int = 0,
        val packageName: String,
    ) : FaqItem(faqItemTitleRes, buttonTitleRes)
}
