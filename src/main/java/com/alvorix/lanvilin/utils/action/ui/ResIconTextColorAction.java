/*
 * Resolves an action's label and color from Android resource ids through the stored Context on
 * each getActionName or getColor call. The label goes through a pluggable StringResourceConverter,
 * which defaults to LocalizeGetString.
 */
package com.alvorix.lanvilin.utils.action.ui;

import android.content.Context;
import android.graphics.Color;

import com.alvorix.lanvilin.utils.StringResourceConverter;
import com.alvorix.lanvilin.utils.action.Action;

public class ResIconTextColorAction<T extends Action> extends IconTextColorAction<T> {

    private final Context context;
    private final int textRes;
    private final int colorRes;
    private final StringResourceConverter stringResourceConverter;

    public ResIconTextColorAction(Context context, int iconRes, int textRes, int colorRes, T action) {
        this(context, iconRes, textRes, colorRes, action, new StringResourceConverter.LocalizeGetString());
    }

    /**
     * The converter receives the Context and textRes on every getActionName call, so it controls
     * how and in which locale the label is read.
     */
    public ResIconTextColorAction(Context context, int iconRes, int textRes, int colorRes, T action, StringResourceConverter stringResourceConverter) {
        super(iconRes, action);
        this.context = context;
        this.textRes = textRes;
        this.colorRes = colorRes;
        this.stringResourceConverter = stringResourceConverter;
    }

    @Override
    public String getActionName() {
        return stringResourceConverter.convertStringResource(context, textRes);
    }

    @Override
    public int getColor() {
        // A color id of 0 means there is no color resource, so black is returned and no resource
        // lookup is made.
        return colorRes == 0
                ? Color.BLACK
                : context.getResources().getColor(colorRes);
    }
}
