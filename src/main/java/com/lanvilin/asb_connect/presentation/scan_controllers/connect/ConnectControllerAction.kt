/*
 * One-shot actions that ConnectControllerFragment handles: continue to the next step, or report
 * whether the controller connected.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class ConnectControllerAction : ISingleAction {
    object Proceed : ConnectControllerAction()
    class OnControllerConnected(val isConnected: Boolean) : ConnectControllerAction()
}
