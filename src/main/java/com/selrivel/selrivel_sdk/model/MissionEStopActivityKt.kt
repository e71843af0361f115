/*
 * Wraps a mission e-stop activity's eStop value in an AsbMissionEStopDto inside an MspDto
 * envelope.
 */
@file:JvmName("MissionEStopActivityKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMissionEStopDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.MspDto

fun MissionEStopActivity.asAsbDeviceDto(): MspDto<AsbMissionEStopDto> {
    return MspDto(
        AsbMissionEStopDto(eStop = eStop)
    )
}
