/*
 * Holds the one reduce step for this dialog: UpdateCurrentStep copies the previous state,
 * replacing only currentStep and leaving updates unchanged.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import com.lanvilin.ui.android_components.mvi.IReduceEvent

sealed class WhatsNewDialogReduceEvent : IReduceEvent<WhatsNewDialogState> {
    data class UpdateCurrentStep(val step: WhatsNewEntity) : WhatsNewDialogReduceEvent() {
        override fun reduce(previousState: WhatsNewDialogState): WhatsNewDialogState =
            previousState.copy(
                currentStep = step
            )
    }
}
