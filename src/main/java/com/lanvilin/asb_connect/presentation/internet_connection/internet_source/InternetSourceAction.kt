/*
 * Defines the single action the internet source screen emits to carry the selected source on to
 * hotspot setup.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.internet_source

import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class InternetSourceAction : ISingleAction {

    data class ProceedToHotspotSetup(val selectedSource: InternetSource): InternetSourceAction()

}
