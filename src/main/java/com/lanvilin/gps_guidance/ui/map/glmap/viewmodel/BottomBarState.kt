/*
 * Immutable snapshot of readings and settings shown in a bottom bar; every field has a default, so
 * a no-argument instance is valid and changes are made with copy().
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.nav.NavPattern
import com.alvorix.lanvilin.enums.FieldOperationType

/**
 * Planned area, field name, implement offset and implement distance use null for not set, while
 * the other numeric readings start at zero.
 */
data class BottomBarState(
    val speed: Double = 0.0,
    val madeArea: Double = 0.0,
    val plannedArea: Double? = null,
    val fieldName: String? = null,
    val length: Double = 0.0,
    val pattern: Pattern = Pattern(NavPattern.AB_STRAIGHT),
    val fieldOperationType: FieldOperationType = FieldOperationType.OTHER,
    val coverageWidth: Double = 0.0,
    val offsetImplement: Double? = null,
    val distanceToImplement: Double? = null,
    val recordingTime: Long = 0,
    // -1.0 means the accuracy is unknown
    val accuracy: Double = -1.0
)
