/*
 * Closed set of contact channels; the constants carry no data or behaviour.
 */
package com.alvorix.lanvilin.utils;

public enum ContactType {
    CHAT, EMAIL, PHONE
}
