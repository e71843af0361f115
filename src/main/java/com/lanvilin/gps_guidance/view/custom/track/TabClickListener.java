/*
 * Callback an activity implements to receive clicks on TabIndicatorView tab headers.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.view.View;

public interface TabClickListener {

	void onTabClick(View view);
	
}
