/*
 * One-off actions for the diagram screen; ShowError carries the Throwable to display.
 */
package com.lanvilin.asb_connect.presentation.connection.success.diagram

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class ConnectionSuccessSingleAction : ISingleAction {
    data class ShowError(val th: Throwable) : ConnectionSuccessSingleAction()
}
