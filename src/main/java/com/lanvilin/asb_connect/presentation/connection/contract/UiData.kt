package com.lanvilin.asb_connect.presentation.connection.contract

import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import java.io.Serializable

/**
 * UI data related to the current [DeviceConnectionStep].
 *
 * @param continueEnabled determines if "Next Step" should be enabled.
 * @param continueVisible determines if "Next Step" button should be visible.
 * @param hintFragmentVisible determines if "Hint Fragment" should be visible
 */
data class UiData(
    @param:StringRes val titleId: Int = R.string.common_empty,
    @param:StringRes val continueTextId: Int = R.string.common_empty,
    val backVisible: Boolean = true,
    val continueVisible: Boolean = true,
    val continueEnabled: Boolean = true,
    val hintFragmentVisible: Boolean = true,
) : Serializable
