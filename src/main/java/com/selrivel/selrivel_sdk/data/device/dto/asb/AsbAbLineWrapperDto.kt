/*
 * Matches JSON in which the AB line sits nested under the ab_line key.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AsbAbLineWrapperDto(
    @SerialName("ab_line") val abLine: AsbAbLineDto,
)
