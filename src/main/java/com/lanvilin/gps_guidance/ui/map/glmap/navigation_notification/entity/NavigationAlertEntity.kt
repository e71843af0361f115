/*
 * Models navigation alerts as a closed set of data classes. Each subtype fixes its alert type, its
 * key string and its subtitle string resource, and carries its own distance. The U-turn variant
 * also carries a speed limit.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.entity

import androidx.annotation.StringRes
import com.alvorix.lanvilin.R

sealed class NavigationAlertEntity {

    abstract val alertType: AlertType
    abstract val alertSoundPrefKey: String

    @get:StringRes
    abstract val subTitleId: Int

    abstract val distance: Double

    /**
     * Equality covers only distance, so two boundary alerts with the same distance compare equal.
     */
    data class BoundaryNavigationAlert(override val distance: Double) : NavigationAlertEntity() {

        override val alertType: AlertType
            get() = AlertType.BOUNDARY_ALERT

        override val alertSoundPrefKey: String
            get() = "nav_alert_sound"

        override val subTitleId: Int
            get() = R.string.field_boundary_alert
    }

    /**
     * speedLimitation receives the maximum turn speed after the manager converts it to the user's
     * unit system.
     */
    data class UTurnNavigationAlert(
        override val distance: Double,
        val speedLimitation: Double,
    ) : NavigationAlertEntity() {

        override val alertType: AlertType
            get() = AlertType.U_TURN_ALERT

        override val alertSoundPrefKey: String
            get() = "uTurn_alert"

        override val subTitleId: Int
            get() = R.string.u_turn_alert_message
    }
}
