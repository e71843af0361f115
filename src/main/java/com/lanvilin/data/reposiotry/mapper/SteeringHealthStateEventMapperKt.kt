/*
 * Reads status fields from a steering health event. Each single-field reader wraps its lookup in
 * runCatching, logs any exception at debug level and substitutes a default, so an unreadable field
 * yields a fallback instead of a throw.
 */
package com.lanvilin.data.reposiotry.mapper

import android.util.Log
import com.lanvilin.domain.common.extention.asIntToBoolean
import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent

/**
 * Returns the status keys whose name contains ASB_NTRIP and whose value is the string "0". An
 * empty map or no match gives an empty list.
 */
internal fun SteeringHealthStateEvent.toAsbStatusList(): List<AsbStatus> =
    statusBits
        .filter { it.key.name.contains("ASB_NTRIP") && it.value == "0" }
        .map { it.key }

/**
 * Reads the motor-init flag. On failure, the empty string is what reaches asIntToBoolean.
 */
internal fun SteeringHealthStateEvent.toIsConnected(): Boolean =
    runCatching { getStateValue(AsbStatus.HW_MOTOR_INIT) }
        .onFailure { Log.d("listenPowerWheelStateProvider", it.message ?: "Can't get AsbStatus.HW_IMU_INIT") }
        .getOrDefault("")
        .asIntToBoolean()

internal fun SteeringHealthStateEvent.toRadioModeAvailable(): Boolean =
    runCatching { getStateValue(AsbStatus.RADIO_LINK_OK) }
        .onFailure { Log.d("listenRadioModeAvailable", it.message ?: "Can't get AsbStatus.RADIO_LINK_OK") }
        .getOrDefault("")
        .asIntToBoolean()

/**
 * Falls back to an RSSI of 0 if reading the field throws.
 */
internal fun SteeringHealthStateEvent.toRadioRssiSignal(): Int =
    runCatching { radioRSSI }
        .onFailure { Log.d("listenRadioRssi", it.message ?: "Can't get RadioRssi Field") }
        .getOrDefault(0)

internal fun SteeringHealthStateEvent.toIMUAvailable(): Boolean =
    runCatching { getStateValue(AsbStatus.HW_IMU_INIT) }
        .onFailure { Log.d("listenRadioModeAvailable", it.message ?: "Can't get AsbStatus.RADIO_LINK_OK") }
        .getOrDefault("")
        .asIntToBoolean()
