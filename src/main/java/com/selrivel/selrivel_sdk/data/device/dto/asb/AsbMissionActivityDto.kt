package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.Serializable

/**
 * One step of a mission plan: the implement and command by their codes, its place in the
 * sequence, delay, duration and value.
 */
@Serializable
class AsbMissionActivityDto(
    val implement: Int,
    val sequence: Int,
    val command: Int,
    val delay: Int,
    val duration: Int,
    val value: Int,
)
