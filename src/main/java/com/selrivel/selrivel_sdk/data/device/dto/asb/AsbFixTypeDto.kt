package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.FixTypes
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fix types the steering accepts, one bit a type.
 */
@Serializable
class AsbFixTypeDto(
    @SerialName("allowed_fixtype")
    val bitMask: Int,
)

internal fun AsbFixTypeDto.asExternalModel(): FixTypes = FixTypes.createFromBitMask(bitMask)
