/*
 * A UserFlowOption whose title, text and icon tint are Android resource ids, resolved against the
 * stored Context each time a getter is called. Strings go through a StringResourceConverter, which
 * defaults to StringResourceConverter.LocalizeGetString when none is given. A tint id of -1 means
 * no tint. Every constructor chains down to the seven-argument one, which is the only one that
 * assigns the fields.
 */
package com.alvorix.lanvilin.user_flow.fragments;

import android.content.Context;

import com.alvorix.lanvilin.utils.StringResourceConverter;
import com.alvorix.lanvilin.utils.action.Action;
import com.alvorix.lanvilin.utils.action.ui.IconTextColorAction;

import mobi.lanvilin.i18n.LocalizationHelper;

public class ResUserFlowOption<T extends Action> extends UserFlowOption<T> {
    protected final LocalizationHelper lh = LocalizationHelper.instance();

    private final StringResourceConverter stringResourceConverter;
    private final Context context;
    private final int titleRes;
    private final int iconTintRes;
    private final int textRes;

    public ResUserFlowOption(Context context, int titleRes, int icon, int iconTintRes, int textRes, IconTextColorAction<T> action,
                             StringResourceConverter stringResourceConverter) {
        super(icon, action);
        this.context = context;
        this.titleRes = titleRes;
        this.iconTintRes = iconTintRes;
        this.textRes = textRes;
        this.stringResourceConverter = stringResourceConverter;
    }

    public ResUserFlowOption(Context context, int titleRes, int icon, int textRes, IconTextColorAction<T> action) {
        // Passes -1 as the tint id to mark that this option has no tint.
        this(context, titleRes, icon, -1, textRes, action);
    }


    public ResUserFlowOption(Context context, int titleRes, int icon, int iconTintRes, int textRes, IconTextColorAction<T> action) {
        this(context, titleRes, icon, iconTintRes, textRes, action, new StringResourceConverter.LocalizeGetString());
    }


    public ResUserFlowOption(Context context, int titleRes, int icon, int textRes, IconTextColorAction<T> action, StringResourceConverter stringResourceConverter) {
        this(context, titleRes, icon, -1, textRes, action, stringResourceConverter);
    }

    @Override
    public String getTitle() {
        // Resolved on every call rather than cached at construction.
        return stringResourceConverter.convertStringResource(context, titleRes);
    }

    @Override
    public int getIconTint() {
        // The -1 sentinel maps to 0; otherwise the resource id is resolved to a color, so -1 gives
        // 0 and a valid color id gives its color value.
        return iconTintRes == -1 ? 0 : context.getResources().getColor(iconTintRes);
    }

    @Override
    public String getText() {
        return stringResourceConverter.convertStringResource(context, textRes);
    }
}
