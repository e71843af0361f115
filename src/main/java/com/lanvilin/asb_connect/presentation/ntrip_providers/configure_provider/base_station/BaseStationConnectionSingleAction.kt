/*
 * The one single action signals that saving the provider has failed.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class BaseStationConnectionSingleAction : ISingleAction {

    object FailedToSaveProvider : BaseStationConnectionSingleAction()

}
