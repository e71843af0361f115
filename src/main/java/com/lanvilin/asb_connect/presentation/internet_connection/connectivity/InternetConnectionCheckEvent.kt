/*
 * Events sent to the view model: start a connection check, or the continue button was pressed.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.connectivity

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class InternetConnectionCheckEvent : IViewEvent {

    object CheckConnection : InternetConnectionCheckEvent()

    object OnContinueButtonClick : InternetConnectionCheckEvent()
}
