/*
 * Describes one update step as resource ids plus a link and a type, and is Serializable.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import java.io.Serializable

data class WhatsNewEntity(
    val imgUrl: Int,
    val title: Int,
    val body: Int,
    val howToUseBody: Int?,
    val moreInfoLink: MoreInfoLink,
    val type: WhatsNeUpdateType
) : Serializable
