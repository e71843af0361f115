/*
 * A dialog preference for one decimal value, edited in a single EditTextDecimalAdjust that is
 * reused each time the dialog opens. setPrefKey loads the starting value from settings, and
 * showDialog puts it in the editor. A positive close that the change listener accepts writes the
 * value to the editor and persists it as a float. The summary and the dialog title are formatted
 * from the editor's current value and from its min and max.
 */
package com.lanvilin.gps_guidance.ui.dialog.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.lanviLinSettings;

import java.util.IllegalFormatException;

@Deprecated
public class DecimalEditTextPreference extends DialogPreference {

    private String prefKey;
    private EditTextDecimalAdjust editTextDecimalAdjust;
    /**
     * Value put in the editor each time the dialog opens; it is 0 until setPrefKey loads it.
     */
    private float defaultValue = 0;
    /**
     * XML default read in onGetDefaultValue.
     */
    private float valueDefault;

    public DecimalEditTextPreference(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        editTextDecimalAdjust = new EditTextDecimalAdjust(context, attrs, R.style.et_decimal_adjust_pref);
        editTextDecimalAdjust.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editTextDecimalAdjust.setValueDefault(valueDefault);
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The same float is returned, so the framework passes it to onSetInitialValue as
        // defaultValue.
        valueDefault = a.getFloat(index, 0);
        return valueDefault;
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        float value;
        // When restoring, the persisted float wins and the editor's current value is only the
        // fallback; otherwise the XML default is used, or the editor's value if there is none.
        if (restorePersistedValue) {
            // Restore existing state
            value = getPersistedFloat((float) editTextDecimalAdjust.getValue());
        } else {
            // Set default state from the XML attribute
            if (defaultValue == null)
                value = (float) editTextDecimalAdjust.getValue();
            else
                value = (Float) defaultValue;
        }
        editTextDecimalAdjust.setValue(value);
    }

    @Override
    public CharSequence getSummary() {
        Object summary = super.getSummary();
        try {
            // The summary is a format string such as "%s", filled with the editor's formatted
            // value; a null summary or a bad pattern leaves the raw summary.
            return String.format((String) summary, editTextDecimalAdjust.formatValue(editTextDecimalAdjust.getValue()));
        } catch (NullPointerException | IllegalFormatException e){
            // keep the unformatted summary
        }
        return (String) summary;
    }


    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The title reads as the translated title followed by the range, for example "Width (min
        // ... max)", with the bounds formatted without conversion.
        builder.setTitle(String.format("%s (%s ... %s)", LocalizationUtilKt.translate(getDialogTitle()),
                editTextDecimalAdjust.formatValueNoConvert(editTextDecimalAdjust.getValueMin()),
                editTextDecimalAdjust.formatValueNoConvert(editTextDecimalAdjust.getValueMax())));

        // The one editor instance may still sit in the previous dialog's layout, and a view that
        // has a parent cannot be added to another.
        ViewGroup parent = (ViewGroup) editTextDecimalAdjust.getParent();
        if (parent != null )
            parent.removeView(editTextDecimalAdjust);

        builder.setView(editTextDecimalAdjust);
    }

    public float getValueMin() {
        return editTextDecimalAdjust.getValueMin();
    }

    public void setValueMin(float valueMin) {
        this.editTextDecimalAdjust.setValueMin(valueMin);
    }

    public float getValueMax() {
        return editTextDecimalAdjust.getValueMax();
    }

    public void setValueMax(float valueMax) {
        this.editTextDecimalAdjust.setValueMax(valueMax);
    }

    public void setValue(double value) {
        /* Save to persistent storage (this method will make sure this
         * preference should be persistent, along with other useful checks). */
        this.editTextDecimalAdjust.setValue(value);
        // The double is narrowed to float for storage.
        persistFloat((float) value);
    }

    public double getValue() {
        return editTextDecimalAdjust.getValue();
    }

    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
        // Keeps the soft keyboard hidden when the dialog appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        editTextDecimalAdjust.setValue(defaultValue);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            double value = editTextDecimalAdjust.getValue();
            // The change listener can veto the change; then the value is not persisted.
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(LocalizationUtilKt.translate(title));
    }

    public void setImagePreview(int resourceId) {
        editTextDecimalAdjust.setImagePreview(resourceId);
    }

    public void setPrefKey(String prefKey, Double defaultUnitSystem) {
        this.prefKey = prefKey;
        // The float stored under prefKey is used; without one, the given default is first
        // converted into the user's short length unit.
        defaultValue = lanviLinSettings.getPref(prefKey, (float) MetricConverter.getShortLength(getContext()).toUserSystem(defaultUnitSystem));
    }

    public void setParamDescriptionText(int resourceId) {
        editTextDecimalAdjust.setParamDescriptionText(resourceId);
    }
}
