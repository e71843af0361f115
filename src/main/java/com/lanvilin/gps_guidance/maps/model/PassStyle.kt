/*
 * Lists twelve pass styles; the constants carry no data beyond identity and order.
 */
package com.lanvilin.gps_guidance.maps.model

enum class PassStyle {
    DEFAULT,
    REQUESTED,
    CURRENT,
    ADDITIONAL,
    INACTIVE,
    INACTIVE_ADDITIONAL,
    U_TURN,
    CURRENT_U_TURN,
    INACTIVE_U_TURN,
    U_TURN_MANUAL,
    INACTIVE_U_TURN_MANUAL,
    SINGLE_LINE
}
