/*
 * Serializable state holding the sections, an optional selected section number and a default
 * width; every field has a default, so AddImplementSectionState() has no sections, no selection
 * and width 0.0.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import com.lanvilin.domain.entity.vehicle.SectionEntity
import java.io.Serializable

data class AddImplementSectionState(
    val sections: List<SectionEntity> = emptyList(),
    val selectedSectionNumber: Int? = null,
    val defaultWidth: Double = 0.0,
) : Serializable
