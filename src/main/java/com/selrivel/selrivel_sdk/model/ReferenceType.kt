/*
 * Maps integer reference type codes to enum entries and wraps an entry's code in a SteeringDto.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbReferenceTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SteeringDto

enum class ReferenceType(val value: Int) {
    NO_REFERENCE(0),
    CALIBRATION(1),
    AB_LINE(2),
    AB_CURVE(3);

    companion object {
        /**
         * Any code outside 0 to 3, such as 4, throws IllegalArgumentException.
         */
        fun valueOf(value: Int) = ReferenceType.entries.firstOrNull { it.value == value }
            ?: throw IllegalArgumentException("Unknown reference type: $value")
    }
}

fun ReferenceType.asAsbDeviceDto() =
    SteeringDto(AsbReferenceTypeDto(type = value))
