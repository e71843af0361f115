/*
 * Lifecycle states of a navigation device: new, blocked or used.
 */
package com.alvorix.lanvilin.enums;

public enum NavigationDeviceStatus {
    NEW,
    BLOCKED,
    USED
}
