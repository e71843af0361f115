/*
 * Two registry states: open and closed.
 */
package com.alvorix.lanvilin.enums;

public enum RegistryStatus {
    OPEN, CLOSED
}
