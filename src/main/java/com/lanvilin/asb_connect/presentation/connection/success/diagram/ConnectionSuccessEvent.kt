/*
 * Events the diagram screen sends; CheckConnection loads and shows the connection.
 */
package com.lanvilin.asb_connect.presentation.connection.success.diagram

import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class ConnectionSuccessEvent : IViewEvent {
    object CheckConnection : ConnectionSuccessEvent()
}
