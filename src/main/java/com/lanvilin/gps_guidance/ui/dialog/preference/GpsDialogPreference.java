/*
 * Shows a dialog of three numeric GPS settings, of which only the axis distance stays visible, and
 * stores the confirmed values. onBindDialogView takes the three widgets from the layout and fills
 * them from shared preferences. onDialogClosed relies on that bind and writes back each non-NaN
 * value. Static helpers read the stored values for other code, and getGpsDisplacePolar turns them
 * into antenna and implement offsets.
 */
package com.lanvilin.gps_guidance.ui.dialog.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.db.entity.UserEntity;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationProvider;

public class GpsDialogPreference extends DialogPreference {


    /**
     * Angles in degrees used by getGpsDisplacePolar: 180 is the base for the antenna and the
     * implement distance, and 90 is the implement offset direction.
     */
    private static final float DEFAULT_IMPLEMENT_ANGLE = 180.0f;
    private static final float DEFAULT_IMPLEMENT_OFFSET_ANGLE = 90.0f;
    /**
     * Null until onBindDialogView has run; onDialogClosed reads them.
     */
    private GpsDialogPreferenceWidget widgetAccuracy;
    private GpsDialogPreferenceWidget widgetAggDistance;
    private GpsDialogPreferenceWidget widgetAxisDistance;

    public static final String KEY_GPS_ACCURACY = "gps_min_accuracy";
    public static final String KEY_GPS_AGG_DISTANCE = "gps_agg_distance";
    public static final String KEY_GPS_AXIS_DISTANCE = "gps_axis_distance";

    public GpsDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GpsDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        // The style comes from the platform dialogPreferenceStyle attribute, looked up by name at
        // run time.
        super(context, attrs, Resources.getSystem()
                .getIdentifier("dialogPreferenceStyle", "attr", "android"));
        this.setPositiveButtonText(android.R.string.ok);
        this.setNegativeButtonText(android.R.string.cancel);
        setDialogLayoutResource(R.layout.gps_dialog_preference);
        setTitle(LocalizationUtilKt.translate(context.getString(R.string.pref_gps_preferences)));
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        // The root must be a LinearLayout whose first three children are widgets for accuracy, agg
        // distance and axis distance, in that order; any other layout fails the casts.
        LinearLayout ll = (LinearLayout) view;
        widgetAccuracy = (GpsDialogPreferenceWidget) ll.getChildAt(0);
        widgetAggDistance = (GpsDialogPreferenceWidget) ll.getChildAt(1);
        widgetAxisDistance = (GpsDialogPreferenceWidget) ll.getChildAt(2);
        // The hidden widgets are still filled below, so a positive close writes back whatever
        // value they hold.
        widgetAccuracy.setVisibility(View.GONE);
        widgetAggDistance.setVisibility(View.GONE);
        SharedPreferences preferences = this.getSharedPreferences();
        widgetAccuracy.etValue.calculateMaxValue(true);
        widgetAccuracy.etValue.setValue(preferences.getFloat(KEY_GPS_ACCURACY, 50.0f));
        widgetAggDistance.etValue.calculateMaxValue(true);
        widgetAggDistance.etValue
                .setValue(preferences.getFloat(KEY_GPS_AGG_DISTANCE, 4.0f));
        widgetAxisDistance.etValue.calculateMaxValue(true);
        widgetAxisDistance.etValue
                .setValue(preferences.getFloat(KEY_GPS_AXIS_DISTANCE, 0.00f));
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // The builder already carries the title when this runs, so clearing it drops the dialog's
        // title bar.
        builder.setTitle(null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        if (positiveResult) {
            SharedPreferences.Editor editor = getEditor();
            if (!Double.isNaN(widgetAccuracy.etValue.getValue())) {
                editor.putFloat(KEY_GPS_ACCURACY, (float) widgetAccuracy.etValue.getValue());
                // Accuracy and axis distance also go to the device setting record; agg distance
                // goes only to shared preferences.
                UserEntity.getDeviceSetting(getContext()).saveUpdatePropertyValue(getContext(), KEY_GPS_ACCURACY,
                        (float) widgetAccuracy.etValue.getValue());
            }
            if (!Double.isNaN(widgetAggDistance.etValue.getValue())) {
                editor.putFloat(KEY_GPS_AGG_DISTANCE,
                        (float) widgetAggDistance.etValue.getValue());
            }
            if (!Double.isNaN(widgetAxisDistance.etValue.getValue())) {
                editor.putFloat(KEY_GPS_AXIS_DISTANCE,
                        (float) widgetAxisDistance.etValue.getValue());
                UserEntity.getDeviceSetting(getContext()).saveUpdatePropertyValue(getContext(), KEY_GPS_AXIS_DISTANCE,
                        (float) widgetAxisDistance.etValue.getValue());
            }
            // Writes synchronously before the method returns.
            editor.commit();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void showDialog(Bundle state) {
        super.showDialog(state);
        // getDialog is set only once super.showDialog has built the dialog; the keyboard then
        // starts hidden.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Reads the default shared preferences, which hold the dialog's values only while its
     * preference manager uses that default file.
     */
    public static float getGpsMinAccuracy(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getFloat(KEY_GPS_ACCURACY, 50.0f);
    }

    /**
     * Returns three distance-angle pairs in degrees: antenna, implement distance, implement
     * offset. The antenna's distance to the tractor is fixed at 0, so ret[0] is the absolute axis
     * distance and ret[1] is 180 plus atan2(axis, 0). Axis 1.5 gives 1.5 at 270, axis -1.5 gives
     * 1.5 at 90, and axis 0 or an isASB provider gives 0 at 180.
     */
    public static float[] getGpsDisplacePolar(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        float implementDistanceToTractor = sp.getFloat("gps_implement_dist_to_tractor", 0f);
        float implementOffset = sp.getFloat("gps_implement_offset", 0f);
        float gpsAxisDistance = isASB() ? 0f : sp.getFloat(KEY_GPS_AXIS_DISTANCE, 0f);
        float gpsDistanceToTractor = 0f;
        float[] ret = new float[6];
        ret[0] = (float) Math.sqrt(Math.pow(gpsAxisDistance, 2) + Math.pow(gpsDistanceToTractor, 2));
        ret[1] = DEFAULT_IMPLEMENT_ANGLE + (float) Math.toDegrees(Math.atan2(gpsAxisDistance, gpsDistanceToTractor));
        ret[2] = implementDistanceToTractor;
        ret[3] = DEFAULT_IMPLEMENT_ANGLE;
        ret[4] = implementOffset;
        ret[5] = DEFAULT_IMPLEMENT_OFFSET_ANGLE;
        return ret;
    }

    /**
     * Provider types for which getGpsDisplacePolar ignores the stored axis distance; the setting
     * is read once per comparison.
     */
    public static boolean isASB() {
        return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.STEER_READY
                || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB_L2;
    }
}
