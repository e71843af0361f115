/*
 * Builds a multi-choice dialog of GPS fix-quality options backed by a GPSFilter. Each checkbox
 * toggle updates the filter at once. OK stores the filter's JSON in shared preferences.
 */
package com.lanvilin.gps_guidance.ui.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.filters.GPSFilter;
import com.alvorix.lanvilin.utils.SharedPrefUtils;

public class GPSFilterDialog extends AlertDialog.Builder{
	
	public GPSFilterDialog(Context context, GPSFilter filter) {
		super(context);
		setTitle(LocalizationUtilKt.translate(context.getString(R.string.pref_gps_fix_quality_title)));
		setMultiChoiceItems(filter.getArrayNameQuality(), filter.getArrayBooleanQuality(),
				(dialog, which, isChecked) -> {
                    filter.changeQuality(which, isChecked);
                });
       setPositiveButton(LocalizationUtilKt.translate(context.getString(R.string.common_ok)), (dialog, which) -> {
                       // Only the first four quality flags are checked. When all four are
                       // unchecked, the filter is reset before saving, so an empty selection is
                       // never stored.
                       if(!(filter.getArrayBooleanQuality()[0]) & !(filter.getArrayBooleanQuality()[1])
                               & !(filter.getArrayBooleanQuality()[2]) & !(filter.getArrayBooleanQuality()[3])) {
                           filter.reset();
                       }
                       SharedPrefUtils.setGPSFilter(filter.getJsonString());
               });
	}
}
