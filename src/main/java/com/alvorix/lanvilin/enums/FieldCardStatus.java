/*
 * Two kinds of status shown on a field card.
 */
package com.alvorix.lanvilin.enums;

public enum FieldCardStatus {
    TASK_STATUS,
    TASK_TYPE
}
