package com.alvorix.lanvilin.user_flow.model;

/**
 * One option button of a package: its name, color ("#RRGGBB"), icon (drawable name) and the
 * details screen it opens.
 */
public class OptionDesc {
    private String name;
    private String color;
    private String icon;
    private OptionDetails optionDetails;

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }

    public OptionDetails getOptionDetails() {
        return optionDetails;
    }
}
