/*
 * Represents the chosen area as one of four closed cases, so a when over them can be exhaustive
 * without an else.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import com.lanvilin.domain.entity.headland.FieldHeadLand

sealed class SelectedHeadland {
    data class SingleSelectHeadland(val onlyOneHeadland: FieldHeadLand): SelectedHeadland()

    data class RoundWorkArea(val onlyOneWorkArea: FieldHeadLand): SelectedHeadland()

    data class MultiSelectWorkArea(val multiSelectWorkAreaList: List<FieldHeadLand>): SelectedHeadland()

    data object FullWorkArea: SelectedHeadland()
}
