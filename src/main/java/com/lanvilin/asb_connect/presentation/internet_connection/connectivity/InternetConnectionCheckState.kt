/*
 * Lists the five screen states of the internet check as singleton objects, so they carry no data
 * and compare by identity.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.connectivity

import com.lanvilin.ui.android_components.mvi.IViewState

sealed class InternetConnectionCheckState : IViewState {
    object Idle : InternetConnectionCheckState()

    object InProgress : InternetConnectionCheckState()

    object Success : InternetConnectionCheckState()

    object Error : InternetConnectionCheckState()

    object NetworkIsUnavailable : InternetConnectionCheckState()
}
