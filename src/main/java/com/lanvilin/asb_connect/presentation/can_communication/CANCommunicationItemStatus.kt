/*
 * Enum of the three states an item can be in, including NOT_SUPPORTED.
 */
package com.lanvilin.asb_connect.presentation.can_communication

enum class CANCommunicationItemStatus {
    ENABLE,
    DISABLE,
    NOT_SUPPORTED
}
