/*
 * One-shot command from the view model; the fragment handles Dismiss by closing the dialog.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement.overlap_info_dialog

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class OverlapInfoDialogSingleAction : ISingleAction {
    data object Dismiss : OverlapInfoDialogSingleAction()
}
