/*
 * Kinds of storage location: field, storage or counterparty.
 */
package com.alvorix.lanvilin.enums;

public enum StorageTypeEnum {

    FIELD, STORAGE, CONTRAGENT
}
