/*
 * Separates headland strips on their own from the work area in route planning.
 */
package com.lanvilin.gps_guidance.ui.route_planning

enum class HeadlandTypedArea {
    HEADLANDS_ONLY,
    WORK_AREA
}
