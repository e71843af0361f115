/*
 * One-off action that tells the connectivity check screen to move to the next step.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.connectivity

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class InternetConnectionCheckAction : ISingleAction {

    object NavToNextScreen : InternetConnectionCheckAction()
}
