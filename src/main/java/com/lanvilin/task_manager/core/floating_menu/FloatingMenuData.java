/*
 * Value holder for one menu entry; only the tag changes after construction. Two constructor pairs
 * set colors either from resource ids, with color left 0, or from a raw color, with
 * normalColorResId set to -1. The shorter constructor of each pair tints the image with
 * R.color.black_87.
 */
package com.lanvilin.task_manager.core.floating_menu;

import com.alvorix.lanvilin.R;

/**
 * One entry of a floating or pick menu: title, icon and colors, plus a tag that tells the click
 * handler what the entry stands for. A color resource id of -1 means the raw color is used.
 */
public class FloatingMenuData {

    private final String title;
    private final int normalColorResId;
    private final int pressedColorResId;
    private final int image;
    private final int color;
    private final int imageTintColor;
    /**
     * Free slot for the click handler, null until setTag; it is the only mutable field.
     */
    private Object tag;

    public FloatingMenuData(String title, int normalColorResId, int pressedColorResId, int image) {
        this(title, normalColorResId, pressedColorResId, image, R.color.black_87);
    }

    public FloatingMenuData(String title, int normalColorResId, int pressedColorResId, int image, int imageTintColor) {
        this.title = title;
        this.normalColorResId = normalColorResId;
        this.pressedColorResId = pressedColorResId;
        this.image = image;
        // The resource-id form carries no raw color, so 0 fills the final field.
        this.color = 0;
        this.imageTintColor = imageTintColor;
    }

    public FloatingMenuData(int color, String title, int pressedColorResId, int image) {
        this(color, title, pressedColorResId, image, R.color.black_87);
    }

    /**
     * Raw-color form: getColor returns color, while the pressed color and the tint still come as
     * resource ids.
     */
    public FloatingMenuData(int color, String title, int pressedColorResId, int image, int imageTintColor) {
        this.title = title;
        this.normalColorResId = -1;
        this.pressedColorResId = pressedColorResId;
        this.image = image;
        this.color = color;
        this.imageTintColor = imageTintColor;
    }

    public String getTitle() {
        return title;
    }

    public int getNormalColorResId() {
        return normalColorResId;
    }

    public int getPressedColorResId() {
        return pressedColorResId;
    }

    public int getImage() {
        return image;
    }

    public int getColor() {
        return color;
    }

    public int getImageTintColor() {
        return imageTintColor;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
