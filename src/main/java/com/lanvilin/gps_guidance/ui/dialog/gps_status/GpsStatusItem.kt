/*
 * Builds a display model for one status-check row from a StatusChangedEvent. It copies the event's
 * code, resolves both description texts against a Context, and wraps the event's action in a
 * callback when there is one.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status

import android.content.Context
import com.alvorix.lanvilin.status_check.StatusChangedEvent
import com.alvorix.lanvilin.status_check.StatusCode
import com.alvorix.lanvilin.utils.action.Action0

class GpsStatusItem(
    val statusCode: StatusCode,
    val text1: String,
    val text2: String?,
    val action: Action0?
) {
    /**
     * Index of the status icon, one per status code (as the status icon switchers use it).
     */
    val iconPos: Int
        get() = statusCode.ordinal

    companion object {
        @JvmStatic
        fun create(context: Context, check: StatusChangedEvent): GpsStatusItem {
            return GpsStatusItem(
                statusCode = check.statusCode,
                text1 = check.statusDescription.getDescription(context),
                text2 = check.statusDescription.getActionDescription(context),
                action = if (check.statusDescription.hasAction()) {
                    Action0 { check.statusDescription.performAction(context) }
                } else {
                    null
                }
            )
        }
    }
}
