/*
 * Holds a ready label string and color int and returns them unchanged. It suits actions whose text
 * and color are known at construction rather than read from resources.
 */
package com.alvorix.lanvilin.utils.action.ui;

import com.alvorix.lanvilin.utils.action.Action;

public class ValueIconTextColorAction<T extends Action> extends IconTextColorAction<T> {

    private final String actionName;
    private final int color;

    public ValueIconTextColorAction(int iconRes, String actionName, int color, T action) {
        super(iconRes, action);
        this.actionName = actionName;
        this.color = color;
    }

    @Override
    public String getActionName() {
        return actionName;
    }

    @Override
    public int getColor() {
        return this.color;
    }
}
