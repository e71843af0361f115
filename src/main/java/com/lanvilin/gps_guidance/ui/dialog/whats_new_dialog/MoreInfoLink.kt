/*
 * Serializable string-resource link, treated as a knowledge-base link by default.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import androidx.annotation.StringRes
import java.io.Serializable

data class MoreInfoLink(
    @StringRes val link: Int?,
    val isLinkToKb: Boolean = true
) : Serializable
