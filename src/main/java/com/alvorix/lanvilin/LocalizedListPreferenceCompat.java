/*
 * A ListPreference that adds two steps to the superclass logic. Before KitKat it calls
 * notifyChanged after setValue stores a value different from the old one. When its dialog closes
 * with a positive result, it calls notifyDependencyChange(false).
 */
package com.alvorix.lanvilin;

import android.content.Context;
import android.os.Build;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

public class LocalizedListPreferenceCompat extends ListPreference {

    public LocalizedListPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalizedListPreferenceCompat(Context context) {
        super(context);
    }

    @Override
    public void setValue(String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            super.setValue(value);
        } else {
            // Older platforms don't refresh the summary on their own when the value changes
            String old = getValue();
            super.setValue(value);
            if (!TextUtils.equals(value, old)) {
                notifyChanged();
            }
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            // Passing false tells dependent preferences that this one does not disable them.
            notifyDependencyChange(false);
        }
    }
}
