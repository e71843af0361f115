/*
 * Carries field and task ids, both defaulting to -1, plus an ascending-sort flag.
 */
package com.lanvilin.gps_guidance.domain.entity.track_params_entities

data class TrackRequestEntity(
    val fieldId: Int = -1,
    val taskId: Int = -1,
    val isSortDataAscending: Boolean = true
)
