package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ASB `ab_curve` PUT acknowledgement.
 *
 * The body is a `{"ab_curve": "<message>"}` object carrying the device's
 * message string.
 *
 * @property response The raw response message string.
 */
@Serializable
class AsbAbCurveResponseDto(
    @SerialName("ab_curve") val response: String,
)
