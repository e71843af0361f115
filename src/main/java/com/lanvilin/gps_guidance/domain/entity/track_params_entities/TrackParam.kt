/*
 * Wraps one optional track entity, which is null when built with no arguments.
 */
package com.lanvilin.gps_guidance.domain.entity.track_params_entities

import com.alvorix.lanvilin.db.entity.TrackEntity

data class TrackParam(
    val track: TrackEntity? = null
)
