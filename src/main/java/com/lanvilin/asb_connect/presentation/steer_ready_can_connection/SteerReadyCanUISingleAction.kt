/*
 * A one-time action telling the screen to move on, sent when the user continues.
 */
package com.lanvilin.asb_connect.presentation.steer_ready_can_connection

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class SteerReadyCanUISingleAction : ISingleAction {
    object Proceed : SteerReadyCanUISingleAction()
}
