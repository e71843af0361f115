/*
 * Kinds of permitted access: read, CRUD, status change and update.
 */
package com.alvorix.lanvilin.enums;

public enum LanvilinQuota {
    READ,
    CRUD,
    CHANGE_STATUS,
    UPDATE;
}
