/*
 * Base for a user-flow entry: holds a drawable icon id and an IconTextColorAction, and leaves the
 * title, text and icon tint to subclasses.
 */
package com.alvorix.lanvilin.user_flow.fragments;

import com.alvorix.lanvilin.utils.action.Action;
import com.alvorix.lanvilin.utils.action.ui.IconTextColorAction;

public abstract class UserFlowOption<T extends Action> {
    private final int iconRes;
    private final IconTextColorAction<T> action;

    public UserFlowOption(int iconRes, IconTextColorAction<T> action) {
        this.iconRes = iconRes;
        this.action = action;
    }

    public int getIconRes() {
        return iconRes;
    }

    public abstract int getIconTint();

    public abstract String getTitle();

    public abstract String getText();

    /**
     * Final, so subclasses cannot swap the action given at construction.
     */
    public final IconTextColorAction<T> getAction() {
        return action;
    }
}
