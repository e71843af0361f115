/*
 * Holds the chosen guidance source as exactly one of two cases: a navigation pattern or a saved
 * route.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.task_manager.routes.model.SavedRoute

sealed class SelectedPattern {
    data class SelectedNavigationPattern(val navPattern: NavPattern): SelectedPattern()
    data class SelectedGuidanceLine(val guidanceLine: SavedRoute): SelectedPattern()
}
