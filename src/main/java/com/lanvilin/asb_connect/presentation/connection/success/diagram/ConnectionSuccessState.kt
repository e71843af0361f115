/*
 * Idle lasts until a receiver is loaded; ConnectionState then holds the serial number, network
 * name and a controller model that each update replaces.
 */
package com.lanvilin.asb_connect.presentation.connection.success.diagram

import com.lanvilin.asb_connect.presentation.common.model.ConnectionResultUIModel
import com.lanvilin.ui.android_components.mvi.IViewState

sealed class ConnectionSuccessState : IViewState {

    object Idle : ConnectionSuccessState()

    data class ConnectionState(
        val displaySerialNumber: String,
        val networkName: String,
        val uiModel: ConnectionResultUIModel,
    ) : ConnectionSuccessState()
}
