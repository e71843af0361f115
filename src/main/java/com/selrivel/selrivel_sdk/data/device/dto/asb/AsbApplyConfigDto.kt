/*
 * When decoded input lacks apply_cfg, the field defaults to MotorParamsState.IN_PROGRESS's integer
 * value.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.MotorParamsState
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbApplyConfigDto(
    @SerialName("apply_cfg")
    val applyCfg : Int = MotorParamsState.IN_PROGRESS.value
)
