package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Numeric tractor model code, serialized as "t_model".
 */
@Serializable
class AsbTractorModelDto(
    @SerialName("t_model")
    val tractorModel: Int,
)
