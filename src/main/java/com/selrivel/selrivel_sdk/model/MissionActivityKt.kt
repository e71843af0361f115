/*
 * Converts mission activities into ASB device DTOs. A single activity is copied field by field,
 * with implement and command replaced by their value fields. A list converts each element in order
 * and nests the resulting plan inside AsbExecutionDto, AsbExecutionWrapperDto and an MspDto
 * envelope.
 */
@file:JvmName("MissionActivityKt")

package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbExecutionDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbExecutionWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbMissionActivityDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.MspDto

fun MissionActivity.asAsbDeviceDto(): AsbMissionActivityDto {
    return AsbMissionActivityDto(
        implement = implement.value,
        sequence = sequence,
        command = command.value,
        delay = delay,
        duration = duration,
        value = value,
    )
}

fun List<MissionActivity>.asAsbDeviceDto(): MspDto<AsbExecutionWrapperDto> {
    val asbActivities = this.map {
        it.asAsbDeviceDto()
    }
    // An empty list still produces the full envelope, with an empty plan.
    return MspDto(
        nesting = AsbExecutionWrapperDto(
            AsbExecutionDto(
                plan = asbActivities
            )
        )
    )
}
