/*
 * Side of the line for a position; the integer is -1, 0 or 1.
 */
package com.lanvilin.gps_guidance.nav.route_map_manager.deviation

enum class Side(val value: Int) {
    LEFT(-1),
    MIDDLE(0),
    RIGHT(1)
}
