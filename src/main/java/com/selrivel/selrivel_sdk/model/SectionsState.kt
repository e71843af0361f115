/*
 * Holds an implement's section states and passes both fields unchanged into a SectionsStateDto
 * wrapped in an EcuDto.
 */
package com.selrivel.selrivel_sdk.model

import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SectionsStateDto

data class SectionsState(
    val implementId: String,
    val sectionsBinary: List<String>
)

fun SectionsState.asAsbDeviceDto() =
    EcuDto(
        SectionsStateDto(
            implementId = implementId,
            sectionsBinary = sectionsBinary
        )
    )
