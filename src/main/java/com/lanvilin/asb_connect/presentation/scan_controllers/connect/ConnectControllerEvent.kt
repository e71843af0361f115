/*
 * View events the connect-controller screen sends to its view model: a continue click and a
 * connection request.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class ConnectControllerEvent : IViewEvent {
    object OnContinueButtonClick : ConnectControllerEvent()
    object ConnectToController : ConnectControllerEvent()
}
