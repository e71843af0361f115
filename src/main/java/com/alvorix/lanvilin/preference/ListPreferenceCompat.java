/*
 * A ListPreference that passes every title set through setTitle(CharSequence) to
 * LocalizationUtilKt.translate before storing it, and after its dialog closes with a positive
 * result tells dependent preferences to update.
 */
package com.alvorix.lanvilin.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;

public class ListPreferenceCompat extends ListPreference {
    public ListPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListPreferenceCompat(Context context) {
        super(context);
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);

        if (positiveResult) {
            // Passing false reports that this preference does not disable its dependents, so they
            // are enabled after a confirmed choice.
            notifyDependencyChange(false);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(LocalizationUtilKt.translate(title));
    }
}
