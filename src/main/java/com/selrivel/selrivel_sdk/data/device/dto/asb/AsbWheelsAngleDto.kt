package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.Serializable

@Serializable
internal class AsbWheelsAngleDto(
    val angle: Double,
)
