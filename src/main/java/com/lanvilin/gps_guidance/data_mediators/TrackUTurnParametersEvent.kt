/*
 * Pairs a TrackParametersEventType with the TrackUTurnParameters it applies to; as a data class,
 * it compares by value.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.alvorix.lanvilin.db.entity.track.TrackUTurnParameters

data class TrackUTurnParametersEvent(val type: TrackParametersEventType, val parameters: TrackUTurnParameters)
