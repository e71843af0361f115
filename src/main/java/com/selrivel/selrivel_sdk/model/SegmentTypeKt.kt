/*
 * Converts a segment type into a steering DTO that carries its integer code as an ASB segment
 * type.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSegmentTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SteeringDto

fun SegmentType.asAsbDeviceDto() = SteeringDto(AsbSegmentTypeDto(this.value))
