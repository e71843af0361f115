/*
 * Converts the deserialized integer into a SegmentType by passing it to SegmentType.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.SegmentType

internal fun AsbSegmentTypeDto.asExternalModel() =
    SegmentType.valueOf(type)
