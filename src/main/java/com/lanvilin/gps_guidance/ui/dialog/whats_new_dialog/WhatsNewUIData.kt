/*
 * Lists the updates the dialog shows by default; list order is step order, so the first entry
 * opens the dialog and the last one turns the next button into close.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import com.alvorix.lanvilin.R

/**
 * The first entry is ATTENTION, so the dialog opens with red color and the attention label.
 */
val whatsNewUpdates = listOf(
    WhatsNewEntity(
        R.string.whats_new_image_1,
        R.string.whats_new_title_1,
        R.string.whats_new_body_1,
        R.string.whats_new_how_to_use_1,
        MoreInfoLink(R.string.whats_new_link_kb_1, false),
        WhatsNeUpdateType.ATTENTION
    ),
    WhatsNewEntity(
        R.string.whats_new_image_2,
        R.string.whats_new_title_2,
        R.string.whats_new_body_2,
        R.string.whats_new_how_to_use_2,
        MoreInfoLink(R.string.whats_new_link_kb_2),
        WhatsNeUpdateType.NEW
    ),
    WhatsNewEntity(
        R.string.whats_new_image_3,
        R.string.whats_new_title_3,
        R.string.whats_new_body_3,
        R.string.whats_new_how_to_use_3,
        MoreInfoLink(R.string.whats_new_link_kb_3),
        WhatsNeUpdateType.NEW
    ),
)
