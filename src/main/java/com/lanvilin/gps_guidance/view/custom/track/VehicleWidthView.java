/*
 * Inflates a width editor, filled with the default track width, and a button that submits it. A
 * width of zero shows a toast asking for a vehicle width. Any other value goes to the activity's
 * onVehicleWidthChange when the activity implements OnTrackParamChanged.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust;
import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinSettings;

public class VehicleWidthView {

	private View view;
	private EditTextDecimalAdjust etWidth;
	
	public VehicleWidthView(final Activity a) {
		this.view = a.getLayoutInflater().inflate(R.layout.vehicle_width, null);
		etWidth = (EditTextDecimalAdjust) view.findViewById(R.id.et_width);
		etWidth.setValue(lanviLinSettings.getDefaultTrackWidth());
		View setWidth = view.findViewById(R.id.bt_set_width);

        setWidth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (etWidth.getValue() == 0) {
					MessageToast.showToastInfo(a, a.getString(R.string.enter_vehicle_width), Toast.LENGTH_LONG);
				} else {
	        		// If the activity does not implement the interface, a nonzero width produces
	        		// no callback and no message.
	        		if (a instanceof OnTrackParamChanged) {
	        			((OnTrackParamChanged) a).onVehicleWidthChange(etWidth.getValue());
	        		}
				}
			}
		});
	}

	public View getView() {
		return view;
	}
}
