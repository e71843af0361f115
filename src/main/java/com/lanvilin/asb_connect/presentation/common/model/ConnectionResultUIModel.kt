/*
 * Turns a steering controller state into what a status badge shows: a title, a text color and a
 * background color. A Connected state is styled by its GPS fix quality. Connecting, Disconnected
 * and Idle all share light text on a red background. The companion holds error styling that does
 * not depend on any state.
 */
package com.lanvilin.asb_connect.presentation.common.model

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.lanvilin.domain.entity.connection.SteeringControllerState
import net.sf.lorvorio.nmea.util.GpsFixQuality

data class ConnectionResultUIModel(
    val steeringControllerState: SteeringControllerState
) {

    /**
     * A Connected state shows the toString of its fix quality. Every other state shows its own
     * toString.
     */
    val title

    get() = when(steeringControllerState) {
        is SteeringControllerState.Connected -> {
            steeringControllerState.gpsFixQuality.toString()
        }
        is SteeringControllerState.Connecting,
        is SteeringControllerState.Disconnected,
        is SteeringControllerState.Idle -> steeringControllerState.toString()
    }


    val textColor @ColorRes get() = when(steeringControllerState) {
        is SteeringControllerState.Connected -> {
            when(steeringControllerState.gpsFixQuality) {
                // RTK and FRTK get light text and every other fix quality gets dark text. For
                // example, DGPS is drawn in dark text on the dgps background.
                GpsFixQuality.RTK,GpsFixQuality.FRTK  -> com.lanvilin.asb_connect.R.color.color_text_light
                else -> com.lanvilin.asb_connect.R.color.color_text_dark
            }
        }
        is SteeringControllerState.Connecting,
        is SteeringControllerState.Disconnected,
        is SteeringControllerState.Idle,
        -> com.lanvilin.asb_connect.R.color.color_text_light
    }

    val backgroundColor @ColorRes get() = when(steeringControllerState) {
        is SteeringControllerState.Connected -> {
            when(steeringControllerState.gpsFixQuality) {
                // RTK, FRTK and DGPS each have their own background. Any other fix quality falls
                // to the plain gps color.
                GpsFixQuality.RTK -> com.lanvilin.asb_connect.R.color.ntrip_quality_rtk
                GpsFixQuality.FRTK -> com.lanvilin.asb_connect.R.color.ntrip_quality_frtk
                GpsFixQuality.DGPS -> com.lanvilin.asb_connect.R.color.ntrip_quality_dgps
                else -> com.lanvilin.asb_connect.R.color.ntrip_quality_gps
            }
        }
        is SteeringControllerState.Connecting,
        is SteeringControllerState.Disconnected,
        is SteeringControllerState.Idle,
            -> com.lanvilin.asb_connect.R.color.color_red
    }

    /**
     * Fixed error title and colors, read without an instance. The error background matches the red
     * used for non-connected states.
     */
    companion object {
        val errorText @StringRes get() = com.lanvilin.asb_connect.R.string.common_error
        val errorTextColor @ColorRes get() = com.lanvilin.asb_connect.R.color.color_text_light
        val errorBackgroundColor @ColorRes get() = com.lanvilin.asb_connect.R.color.color_red
    }

}
