/*
 * View events from the WhatsNew dialog: a knowledge-base link click, and moves to the next or
 * previous step.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class WhatsNewDialogEvent: IViewEvent {

    data object OnOpenKnowledgeBaseLinkClick : WhatsNewDialogEvent()

    data object GoNextStep : WhatsNewDialogEvent()

    data object GoPrevStep : WhatsNewDialogEvent()
}
