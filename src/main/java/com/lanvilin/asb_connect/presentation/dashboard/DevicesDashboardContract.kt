/*
 * Maps CAN status values, held as numeric strings, to a dashboard connection state.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.selrivel.nmea_parser.nmea.model.efr.steer_ready.CanStatus

import java.util.HashMap

fun HashMap<CanStatus, String>.toCanCommunicationConnectionStatus(): ConnectionState {
    // Both values at 1 give CONNECTED, communication at 0 gives DISCONNECTED, and anything else,
    // including a missing key or communication 1 with autosteer 0, gives NEED_ATTENTION; toInt
    // throws on non-numeric text.
    if (get(CanStatus.CAN_COMMUNICATION)?.toInt() == 1) {
        if (get(CanStatus.AUTOSTEER_STATUS)?.toInt() == 1) {
            return ConnectionState.CONNECTED
        }
    }
    if (get(CanStatus.CAN_COMMUNICATION)?.toInt() == 0) {
        return ConnectionState.DISCONNECTED
    }
    return ConnectionState.NEED_ATTENTION
}
