package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ASB `ab_curve` request body: the list of points forming the curve path.
 *
 * @property path The curve points.
 */
@Serializable
class AsbAbCurveDto(
    @SerialName("path") val path: List<AsbPointDto>,
)
