/*
 * Wraps an execution object under the JSON key "execution" for kotlinx serialization.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.Serializable

@Serializable
class AsbExecutionWrapperDto(
    val execution: AsbExecutionDto,
)
