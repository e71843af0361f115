package com.alvorix.lanvilin.user_flow.model;

/**
 * What the user flow shows for a package or banner: an icon and a banner image (drawable name or
 * URL), a title and a text. Read from the package's additional params JSON.
 */
public class Option {
    private String icon;
    private String banner;
    private String title;
    private String text;

    public String getIcon() {
        return icon;
    }

    public String getBanner() {
        return banner;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
