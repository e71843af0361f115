/*
 * One-off actions for the WhatsNew dialog: close it, or open a knowledge-base link given as a
 * string resource id.
 */
package com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog

import androidx.annotation.StringRes
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class WhatsNewDialogAction : ISingleAction {
    data object Dismiss : WhatsNewDialogAction()
    data class OpenKnowledgeBase(@param:StringRes val linkRes: Int) : WhatsNewDialogAction()
}
