/*
 * Lists the two states an add-on subscription can report.
 */
package com.lanvilin.dynamic_logger

enum class SubscriptionAddonStatus {
    ACTIVE,
    NOT_SET,
}
