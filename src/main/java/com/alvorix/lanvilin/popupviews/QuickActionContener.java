package com.alvorix.lanvilin.popupviews;

/**
 * A group of quick-action items in a popup menu. Its type picks the container layout: 0 radio
 * choices, 1 check boxes, 2 buttons, 3 a delimiter. Containers are compared by identity, so each
 * instance is its own group.
 */
public class QuickActionContener {

    private final int type;
    private boolean visible = true;

    public QuickActionContener(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
