/*
 * Names each alert kind; the manager keeps at most one alert of each kind.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.entity

enum class AlertType {
    BOUNDARY_ALERT,
    U_TURN_ALERT;
}
