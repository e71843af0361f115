/*
 * Screen states: Refreshing, Idle and Error carry nothing, while PositionData bundles the
 * connection result with optional NTRIP and radio RSSI results and derives connection checks from
 * them.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.hint

import com.lanvilin.asb_connect.presentation.common.model.ConnectionResultUIModel
import com.lanvilin.asb_connect.presentation.common.model.NtripConnectionResultUIModel
import com.lanvilin.asb_connect.presentation.common.model.RadioRssiResultUIModel
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.connection.isGoodQuality
import com.lanvilin.ui.android_components.mvi.IViewState
import net.sf.lorvorio.nmea.util.GpsFixQuality

sealed class NtripProvidersHintState : IViewState {
    object Refreshing : NtripProvidersHintState()

    data class PositionData(
        val connectionResult: ConnectionResultUIModel,
        val ntripStatus: NtripConnectionResultUIModel? = null,
        val rssiResultUIModel: RadioRssiResultUIModel? = null
    ) : NtripProvidersHintState() {

        /**
         * Null whenever the steering controller state is not Connected, which the checks below
         * treat as no fix.
         */
        val gpsFixQuality: GpsFixQuality?
            get() =
                (connectionResult.steeringControllerState as? SteeringControllerState.Connected)?.gpsFixQuality

        fun isConnected(): Boolean {
            // Elvis binds tighter than !=, so a missing fix counts as INVALID. For example, a
            // Connected controller with a valid fix but a null ntripStatus yields false.
            return gpsFixQuality ?: GpsFixQuality.INVALID != GpsFixQuality.INVALID
                    && ntripStatus?.isConnected == true
        }

        /**
         * Additionally requires the fix quality to pass isGoodQuality, so a null fix always fails.
         */
        fun isGoodConnection(): Boolean {
            return isConnected() && gpsFixQuality?.isGoodQuality() == true
        }
    }

    object Idle : NtripProvidersHintState()

    object Error : NtripProvidersHintState()
}
