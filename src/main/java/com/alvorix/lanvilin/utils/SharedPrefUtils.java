/*
 * Reads and writes two GPS quality filter settings in one private preferences file, reached
 * through the application singleton. The file name and both keys come from string resources, so
 * setters and getters match only while those resources stay the same. The filter type and the off
 * flag are stored under separate keys and change independently.
 */
package com.alvorix.lanvilin.utils;

import android.content.Context;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinApplication;

public class SharedPrefUtils {

    public static void setGPSFilter(String filterType) {

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following get sees the new value.
        lanviLinApplication.getInstance()
                .getSharedPreferences(
                        lanviLinApplication.getInstance().getString(R.string.global_sp_setting),
                        Context.MODE_PRIVATE)
                .edit()
                .putString(lanviLinApplication.getInstance().getString(R.string.sp_settings_gps_quality_filter), filterType)
                .apply();
    }

    /**
     * Returns an empty string until setGPSFilter has been called.
     */
    public static String getGPSFilter() {
        return lanviLinApplication.getInstance()
                .getSharedPreferences(
                        lanviLinApplication.getInstance().getString(R.string.global_sp_setting),
                        Context.MODE_PRIVATE)
                .getString(lanviLinApplication.getInstance().getString(R.string.sp_settings_gps_quality_filter), "");
    }

    public static void setGPSFilterOff(boolean isFilterOff) {

        lanviLinApplication.getInstance()
                .getSharedPreferences(
                        lanviLinApplication.getInstance().getString(R.string.global_sp_setting),
                        Context.MODE_PRIVATE)
                .edit()
                .putBoolean(lanviLinApplication.getInstance().getString(R.string.sp_settings_gps_quality_filter_off), isFilterOff)
                .apply();
    }

    /**
     * Defaults to false, so the filter counts as on until setGPSFilterOff(true) is stored.
     */
    public static boolean isGPSFilterOff() {
        return lanviLinApplication.getInstance()
                .getSharedPreferences(
                        lanviLinApplication.getInstance().getString(R.string.global_sp_setting),
                        Context.MODE_PRIVATE)
                .getBoolean(lanviLinApplication.getInstance().getString(R.string.sp_settings_gps_quality_filter_off), false);
    }
}
