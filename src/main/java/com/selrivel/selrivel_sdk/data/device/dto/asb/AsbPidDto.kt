/*
 * Serializable set of PID gains, min/max bounds and a kh value, read from snake_case JSON keys; no
 * field has a default, so decoding fails on any missing key.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbPidDto(
    @SerialName("dist_kh") val distKh: Double,
    @SerialName("dist_pid_kd") val distPidKd: Double,
    @SerialName("dist_pid_ki") val distPidKi: Double,
    @SerialName("dist_pid_kp") val distPidKp: Double,
    @SerialName("dist_pid_min") val distPidMin: Double,
    @SerialName("dist_pid_max") val distPidMax: Double,
)
