/*
 * Serializes a single read_cfg field whose value defaults to the value of
 * MotorParamsState.IN_PROGRESS.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.MotorParamsState

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbReadConfigDto(
    @SerialName("read_cfg")
    val readCfg: Int = MotorParamsState.IN_PROGRESS.value,
)
