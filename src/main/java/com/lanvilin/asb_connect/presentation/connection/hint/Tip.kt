package com.lanvilin.asb_connect.presentation.connection.hint

import android.os.Parcelable
import androidx.annotation.StringRes
import kotlinx.parcelize.Parcelize

sealed class Tip : Parcelable {
    @Parcelize
    data class TextTip(@StringRes val messageRes: Int) : Tip()

    @Parcelize
    data class HotspotParametersTip(@StringRes val messageRes: Int) : Tip()

}
