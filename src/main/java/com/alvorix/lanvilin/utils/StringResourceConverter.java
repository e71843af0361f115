/*
 * Strategy for turning a string resource id into translated text. Both implementations return null
 * for id 0 without a lookup and otherwise translate the resource string. They differ only in
 * reading it through Resources.getString or Context.getString.
 */
package com.alvorix.lanvilin.utils;

import android.content.Context;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;

/**
 * Converts string resource ids to translated strings.
 */
public interface StringResourceConverter {
    String convertStringResource(Context context, int resourceId);

    class LocalizeGetEntryName implements StringResourceConverter {
        @Override
        public String convertStringResource(Context context, int resourceId) {
            return (resourceId == 0)
                    ? null
                    : LocalizationUtilKt.translate(context.getResources().getString(resourceId));
        }
    }

    class LocalizeGetString implements StringResourceConverter {
        @Override
        public String convertStringResource(Context context, int resourceId) {
            return (resourceId == 0)
                    ? null
                    : LocalizationUtilKt.translate(context.getString(resourceId));
        }
    }
}
