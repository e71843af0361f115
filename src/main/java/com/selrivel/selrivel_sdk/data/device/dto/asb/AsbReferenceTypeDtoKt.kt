/*
 * Converts the deserialized integer into a ReferenceType by passing it to ReferenceType.valueOf.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.ReferenceType

internal fun AsbReferenceTypeDto.asExternalModel() =
    ReferenceType.valueOf(type)
