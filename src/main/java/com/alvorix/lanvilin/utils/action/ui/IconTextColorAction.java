/*
 * Pairs an icon resource id and a callback with a label and color that subclasses supply.
 * getAction is final, so callers always receive the callback passed to the constructor.
 */
package com.alvorix.lanvilin.utils.action.ui;

import com.alvorix.lanvilin.utils.action.Action;

public abstract class IconTextColorAction<T extends Action> {

    private final int iconRes;
    private final T action;

    public IconTextColorAction(int iconRes, T action) {
        this.iconRes = iconRes;
        this.action = action;
    }

    public int getIconRes() {
        return iconRes;
    }

    public final T getAction() {
        return action;
    }

    public abstract String getActionName();

    public abstract int getColor();
}
