/*
 * One-off action telling the view to close its progress dialog.
 */
package com.lanvilin.asb_connect.presentation.wheel_override.edit

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class ManualWheelOverrideAction : ISingleAction {
    object CloseProgressDialog : ManualWheelOverrideAction()
}
