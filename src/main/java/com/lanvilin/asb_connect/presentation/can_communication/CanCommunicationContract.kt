/*
 * Converts a nullable Int code into an item status.
 */
package com.lanvilin.asb_connect.presentation.can_communication

internal fun Int?.toCanCommunicationItemStatus(): CANCommunicationItemStatus {
    return when(this) {
        1 -> CANCommunicationItemStatus.ENABLE
        // Any other value falls to NOT_SUPPORTED, so null or 2 both give NOT_SUPPORTED.
        0 -> CANCommunicationItemStatus.DISABLE
        else -> CANCommunicationItemStatus.NOT_SUPPORTED
    }
}
