/*
 * Ways a field can be added: manual, file or GPS.
 */
package com.alvorix.lanvilin.enums;

public enum FieldAddType {
    MANUAL, FILE, GPS
}
