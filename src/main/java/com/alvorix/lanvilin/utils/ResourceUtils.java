/*
 * Resolves resource names to ids at runtime in the app's own package, with a fallback id when the
 * name is null or unknown.
 */
package com.alvorix.lanvilin.utils;

import android.content.Context;

public class ResourceUtils {
    public static int lookupDrawableId(Context context, String drawableName) {
        return lookupResId(context, drawableName, "drawable");
    }

    public static int lookupDrawableId(Context context, String drawableName, int defaultResId) {
        return lookupResId(context, drawableName, "drawable", defaultResId);
    }

    public static int lookupResId(Context context, String resName, String resType) {
        return lookupResId(context, resName, resType, 0);
    }

    public static int lookupResId(Context context, String resName, String resType, int defaultValue) {
        if (resName == null) {
            return defaultValue;
        }
        int id = context.getResources().getIdentifier(resName, resType, context.getPackageName());
        // getIdentifier returns 0 for an unknown name, so "missing" with default 5 yields 5. The
        // overloads without a default return 0, so callers cannot tell not-found from a real
        // default of 0.
        return id != 0 ? id : defaultValue;
    }
}
