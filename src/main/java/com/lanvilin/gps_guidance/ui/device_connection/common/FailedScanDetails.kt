/*
 * Value holder for a failed-scan screen: an icon resource (0 by default), a message, and up to two
 * labelled buttons with click handlers, all optional.
 */
package com.lanvilin.gps_guidance.ui.device_connection.common

import android.view.View
import androidx.annotation.DrawableRes

data class FailedScanDetails(
    @DrawableRes val iconRes: Int = 0,
    val messageText: String? = null,
    val blackButtonText: String? = null,
    val onBlackButtonClick: ((view: View) -> Unit)? = null,
    val yellowButtonText: String? = null,
    val onYellowButtonClick: ((view: View) -> Unit)? = null,
)
