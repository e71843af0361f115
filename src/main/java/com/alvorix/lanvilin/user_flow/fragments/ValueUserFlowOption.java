/*
 * Immutable user flow option that carries its own title, text and icon tint and hands the action
 * id and action to the UserFlowOption superclass; each getter returns the value fixed at
 * construction.
 */
package com.alvorix.lanvilin.user_flow.fragments;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.alvorix.lanvilin.utils.action.Action;
import com.alvorix.lanvilin.utils.action.ui.IconTextColorAction;

public class ValueUserFlowOption<T extends Action> extends UserFlowOption<T> {

    private final String title;
    private final String text;
    private final @ColorInt int iconTint;

    public ValueUserFlowOption(@NonNull String title, int actionId,
                               @NonNull String text, @NonNull IconTextColorAction<T> action) {
        // Delegates with a tint of 0, so options built with this constructor report 0 from
        // getIconTint.
        this(title, actionId, 0, text, action);
    }

    public ValueUserFlowOption(@NonNull String title, int actionId, @ColorInt int iconTint,
                               @NonNull String text, @NonNull IconTextColorAction<T> action) {
        super(actionId, action);
        this.title = title;
        this.iconTint = iconTint;
        this.text = text;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int getIconTint() {
        return iconTint;
    }

    @Override
    public String getText() {
        return text;
    }

}
