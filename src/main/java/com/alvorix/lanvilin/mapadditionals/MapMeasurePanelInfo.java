/*
 * Measurement readout panel that attaches itself to an activity's content frame on show and
 * detaches on hide. The constructor binds four value fields and sets title labels by measurement
 * type: POINT labels latitude and longitude, LINE labels distances, accuracy and speed, and AREA
 * labels area and perimeter. The setParam methods format values through MetricConverter for LINE
 * and AREA, or as plain decimals otherwise, and show a dash for null.
 */
package com.alvorix.lanvilin.mapadditionals;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.enums.EMapMeasurement;

public class MapMeasurePanelInfo extends CustomPanelInfo {

	private EMapMeasurement type;
	private ViewGroup parentView;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private View secondRow;
	private int layoutId;

	public MapMeasurePanelInfo(Activity activity, EMapMeasurement type, int layoutId) {
		super(activity, layoutId);
		this.layoutId = layoutId;
		this.type = type;
		// The window's content frame; the panel is added to and removed from this view group.
		parentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		View content = getContent();
		text1 = (TextView) content.findViewById(R.id.text1);
		text2 = (TextView) content.findViewById(R.id.text2);
		text3 = (TextView) content.findViewById(R.id.text3);
		text4 = (TextView) content.findViewById(R.id.text4);
		// The third and fourth values start as a dash, and the second row stays hidden until
		// setParam4 reveals it for LINE.
		text3.setText(" - ");
		text4.setText(" - ");
		secondRow = content.findViewById(R.id.secondRow);
		secondRow.setVisibility(View.GONE);

		// Each title is the translated string plus the double_point suffix; a type with no case
		// keeps the layout's own titles.
		switch (type) {
			case POINT:
				TextView t1 = (TextView) content.findViewById(R.id.title_text1);
				t1.setText(LocalizationUtilKt.translate(activity.getString(R.string.latitude)) +
						activity.getString(R.string.double_point));
				TextView t2 = (TextView) content.findViewById(R.id.title_text2);
				t2.setText(LocalizationUtilKt.translate(activity.getString(R.string.longitude)) +
						activity.getString(R.string.double_point));
				break;
			case LINE:
				TextView l1 = (TextView) content.findViewById(R.id.title_text1);
				l1.setText(LocalizationUtilKt.translate(activity.getString(R.string.actor_dist)) +
						activity.getString(R.string.double_point));
				TextView l2 = (TextView) content.findViewById(R.id.title_text2);
				l2.setText(LocalizationUtilKt.translate(activity.getString(R.string.actor_dist_to_start)) +
						activity.getString(R.string.double_point));
				// The image view may be absent from the layout, so it is only set when found.
				ImageView distanceImageView = (ImageView) content.findViewById(R.id.image1);
				if (distanceImageView != null) {
					distanceImageView.setImageResource(R.drawable.dropdown_distance);
				}
				TextView l3 = (TextView) content.findViewById(R.id.title_text3);
				l3.setText(LocalizationUtilKt.translate(activity.getString(R.string.actor_accuracy)) +
						activity.getString(R.string.double_point));
				TextView l4 = (TextView) content.findViewById(R.id.title_text4);
				l4.setText(LocalizationUtilKt.translate(activity.getString(R.string.speed_)) +
						activity.getString(R.string.double_point));
				secondRow.setVisibility(View.GONE);
				break;
			case AREA:
				TextView a1 = (TextView) content.findViewById(R.id.title_text1);
				a1.setText(LocalizationUtilKt.translate(activity.getString(R.string.area)) +
						activity.getString(R.string.double_point));
				TextView a2 = (TextView) content.findViewById(R.id.title_text2);
				a2.setText(LocalizationUtilKt.translate(activity.getString(R.string.oi_perimeter)) +
						activity.getString(R.string.double_point));
				break;

			default:
				break;
		}
	}

	private void addtoActivity() {
		LayoutParams layoutParams;
		// The mapmeasureparams layout takes only its content height; any other layout fills the
		// frame and pushes its content to the bottom right, which needs that layout's root to be a
		// LinearLayout or the cast throws.
		if (layoutId == R.layout.mapmeasureparams) {
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			LinearLayout linearLayout = ((LinearLayout) getContent());
			linearLayout.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		}

		parentView.addView(this, layoutParams);
	}

	private void removeFromActivity() {
		parentView.removeView(this);
	}

	@Override
	public void show() {
		// Attach only when detached, since adding a view that already has a parent throws
		// IllegalStateException.
		if (getParent() == null) {
			addtoActivity();
		}
		super.show();
	}

	@Override
	public void hide() {
		super.hide();
		removeFromActivity();
	}

	/**
	 * For POINT and other types the value is printed with five decimals in the default locale,
	 * e.g. 12.3456789 becomes 12.34568.
	 */
	public void setParam1(Float value) {
		if (value == null) {
			text1.setText(" - ");
			return;
		}

		String valString;
		switch (type) {
			case AREA:
				valString = MetricConverter.getArea(getContext()).toUserSystemStr(value);
				break;
			case LINE:
				valString = MetricConverter.getLength(getContext()).toUserSystemStr(value);
				break;
			default:
				valString = String.format("%.5f", value);
				break;
		}
		text1.setText(valString);
	}

	/**
	 * AREA and LINE both show a length here, the perimeter or a distance; other types use five
	 * decimals.
	 */
	public void setParam2(Float value) {
		if (value == null) {
			text2.setText(" - ");
			return;
		}

		String valString = "";
		switch (type) {
			case AREA:
			case LINE:
				valString = MetricConverter.getLength(getContext()).toUserSystemStr(value);
				break;
			default:
				valString = String.format("%.5f", value);
				break;
		}
		text2.setText(valString);
	}

	/**
	 * Only acts for LINE; the second row is made visible on every call, even when the value is
	 * null and a dash is shown.
	 */
	public void setParam4(Float value) {
		if (type == EMapMeasurement.LINE) {
			secondRow.setVisibility(View.VISIBLE);
			if (value == null) {
				text4.setText(" - ");
				return;
			}

			if (text4 != null) {
				text4.setText(MetricConverter.getSpeed(getContext()).toUserSystemStr(value));
			}
		}
	}

	/**
	 * Returns the title label view for the first value, not the value text.
	 */
	public View getParam1View() {
		return getContent().findViewById(R.id.title_text1);
	}

	public View getParam2View() {
		return getContent().findViewById(R.id.title_text2);
	}
}
