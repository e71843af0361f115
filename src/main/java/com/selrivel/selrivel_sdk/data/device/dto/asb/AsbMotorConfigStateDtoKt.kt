@file:JvmName("AsbMotorConfigStateDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.MotorParamsState

/**
 * State of applying the motor parameters (apply_cfg): 0 failed, 1 in progress, 2 done; any other
 * code reads as FAILED.
 */
fun AsbApplyConfigDto.asInternalModel(): MotorParamsState = MotorParamsState.valueOf(applyCfg)

/**
 * State of reading the motor parameters from the motor (read_cfg), coded as for apply_cfg.
 */
fun AsbReadConfigDto.asInternalModel(): MotorParamsState = MotorParamsState.valueOf(readCfg)
