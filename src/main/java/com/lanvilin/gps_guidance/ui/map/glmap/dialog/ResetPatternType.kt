/*
 * Describes four kinds of pattern reset, each variant carrying only the data it needs, so a `when`
 * over this sealed type covers every case.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.NavPattern
import com.alvorix.lanvilin.db.entity.TrackEntity

sealed class ResetPatternType {

    data class ResetSimplePattern(val pattern: NavPattern) : ResetPatternType()

    /**
     * Holds just the saved route's id, not the route itself.
     */
    data class ResetToGuidanceLine(val savedRouteId: Int) : ResetPatternType()

    data class ResetToMultipleHeadlandPattern(val mhlParam: MultiHeadlandParam) : ResetPatternType()

    data class ResetToTrackFollow(val trackFollow: TrackEntity) : ResetPatternType()
}
