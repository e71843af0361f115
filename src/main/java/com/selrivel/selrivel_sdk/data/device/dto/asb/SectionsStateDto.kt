/*
 * Serializable state holding an implement id and its sections as a list of strings.
 */
package com.selrivel.selrivel_sdk.data.device.dto.asb

import kotlinx.serialization.Serializable

@Serializable
class SectionsStateDto(
    val implementId: String,
    val sectionsBinary: List<String>,
)
