package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Request-body wrapper for ASB's `ab_curve` config endpoint.
 *
 * Nests [AsbAbCurveDto] under an `ab_curve` key.
 *
 * @property abCurve The curve payload.
 */
@Serializable
class AsbAbCurveWrapperDto(
    @SerialName("ab_curve") val abCurve: AsbAbCurveDto,
)
