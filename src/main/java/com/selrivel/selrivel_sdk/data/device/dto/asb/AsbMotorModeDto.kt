package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.MotorMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Control mode of the steering motor by its code.
 */
@Serializable
class AsbMotorModeDto(
    @SerialName("ctr_mode")
    val value: Int,
)

internal fun AsbMotorModeDto.asExternalModel(): MotorMode = MotorMode.valueOf(value)
