/*
 * A Banner built on Option that adds a code and an OptionDesc, both read-only here.
 */
package com.alvorix.lanvilin.user_flow.model;

public class OptionBanner extends Option implements Banner {
    private String code;
    private OptionDesc option;

    @Override
    public String getCode() {
        return code;
    }

    public OptionDesc getOption() {
        return option;
    }
}
