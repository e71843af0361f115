/*
 * Maps the serialized sections state to the SectionsState model, passing both fields through
 * unchanged.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import com.selrivel.selrivel_sdk.model.SectionsState

internal fun SectionsStateDto.asExternalModel() = SectionsState(
    implementId = implementId,
    sectionsBinary = sectionsBinary
)
