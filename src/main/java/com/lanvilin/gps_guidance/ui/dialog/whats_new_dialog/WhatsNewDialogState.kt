/*
 * Holds the dialog's updates and the step on screen, and derives the button labels, accent color
 * and type label from that step as resource ids.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import com.lanvilin.ui.android_components.mvi.IViewState
import com.alvorix.lanvilin.R

data class WhatsNewDialogState(
    val updates: List<WhatsNewEntity> = whatsNewUpdates,
    val currentStep: WhatsNewEntity? = whatsNewUpdates.firstOrNull(),
) : IViewState {

    /**
     * On the last step this reads close; with an empty list both sides are null, so it also reads
     * close.
     */
    val nextBtnTitle: Int
        get() = if (updates.lastOrNull() == currentStep) R.string.common_close else R.string.common_next

    val prevBtnTitle: Int
        get() = if (updates.firstOrNull() == currentStep) R.string.common_skip else R.string.common_previous

    /**
     * A null step falls back to the NEW color, and FIXED and ATTENTION share red.
     */
    fun getTypeColor(): Int = when(currentStep?.type) {
        null, WhatsNeUpdateType.NEW -> R.color.color_green
        WhatsNeUpdateType.IMPROVED -> R.color.color_blue
        WhatsNeUpdateType.FIXED -> R.color.color_red
        WhatsNeUpdateType.ATTENTION -> R.color.color_red
    }

    fun getTypeName(): Int = when(currentStep?.type) {
        null, WhatsNeUpdateType.NEW -> R.string.common_new
        WhatsNeUpdateType.IMPROVED -> R.string.common_improved
        WhatsNeUpdateType.FIXED -> R.string.common_fixed
        WhatsNeUpdateType.ATTENTION -> R.string.common_attention
    }
}
