/*
 * Keys naming three route planning fragments: headlands, U-turn and patterns.
 */
package com.lanvilin.gps_guidance.ui.route_planning

enum class RoutPlanningFragmentKey {
    HEADLANDS,
    U_TURN,
    PATTERNS
}
