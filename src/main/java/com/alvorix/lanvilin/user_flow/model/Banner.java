/*
 * Something identified by a code string, implemented here by OptionBanner.
 */
package com.alvorix.lanvilin.user_flow.model;

public interface Banner {
    String getCode();
}
