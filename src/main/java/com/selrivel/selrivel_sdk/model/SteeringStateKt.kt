@file:JvmName("SteeringStateKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringHoldStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto

/** Request body switching steering control (act_ctrl) by the state's code, in the ECU envelope. */
fun SteeringState.asAsbDeviceDto(): EcuDto<AsbSteeringStateDto> = EcuDto(AsbSteeringStateDto(state))

/** Request body switching steering hold ("on"/"off"), in the ECU envelope. */
fun SteeringHoldState.asAsbDeviceDto(): EcuDto<AsbSteeringHoldStateDto> =
    EcuDto(AsbSteeringHoldStateDto(state))
