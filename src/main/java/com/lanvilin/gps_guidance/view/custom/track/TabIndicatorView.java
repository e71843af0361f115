/*
 * Builds one tab header from an inflated layout that holds a caption, an indicator strip and a
 * rounded hint badge. setActive and setInactive recolor the strip and the caption and record the
 * state that isActive returns. Clicks on the header go to the owning activity only when it
 * implements TabClickListener; otherwise they are dropped. The optional tag is stored on the
 * inflated view, and getTag reads it back from there.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public class TabIndicatorView implements View.OnClickListener {

	private Activity activity;
	private ImageView ivIndicator;
	private TextView tvName;
    private RoundedLayout roundedLayout;
    private TextView tvRoundHint;

    View view;

	private boolean isActive;

	public TabIndicatorView(Activity a, String caption) {
		activity = a;
		// inflate view
		view = a.getLayoutInflater().inflate(R.layout.custom_tab_indicator, null);
		tvName = (TextView) view.findViewById(R.id.tv_tab_name);
		tvName.setText(caption);
		ivIndicator = (ImageView) view.findViewById(R.id.iv_indicator_backlight);

        roundedLayout = (RoundedLayout) view.findViewById(R.id.rl_holder);
        tvRoundHint = (TextView) view.findViewById(R.id.tv_round_hint);

		view.setOnClickListener(this);
	}

	/**
	 * Same as the two-argument constructor, but also stores the tag on the view.
	 */
	public TabIndicatorView(Activity a, String caption, Object tag) {
		activity = a;
		// inflate view
		view = a.getLayoutInflater().inflate(R.layout.custom_tab_indicator, null);
		view.setTag(tag);
		tvName = (TextView) view.findViewById(R.id.tv_tab_name);
		tvName.setText(caption);
		ivIndicator = (ImageView) view.findViewById(R.id.iv_indicator_backlight);

        roundedLayout = (RoundedLayout) view.findViewById(R.id.rl_holder);
        tvRoundHint = (TextView) view.findViewById(R.id.tv_round_hint);

		view.setOnClickListener(this);
	}

	public View getView() {
		return view;
	}

	public void setActive() {
		ivIndicator.setBackgroundColor(activity.getResources().getColor(R.color.tab_indicator_color));
		tvName.setTextColor(activity.getResources().getColor(R.color.tab_indicator_active_text));
		isActive = true;
	}

	public void setInactive() {
		ivIndicator.setBackgroundColor(Color.TRANSPARENT);
		tvName.setTextColor(activity.getResources().getColor(R.color.tab_indicator_inactive_text));
		isActive = false;
	}

	public boolean isActive() {
		return isActive;
	}

	public Object getTag() {
		return view.getTag();
	}

	@Override
	public void onClick(View v) {
		// The clicked view, not this object, is passed on; a listener can read its tag to tell
		// tabs apart.
		if (activity instanceof TabClickListener) {
			((TabClickListener) activity).onTabClick(v);
		}
	}

	public String getCaption() {
		return tvName.getText().toString();
	}

	/**
	 * Makes the badge visible with the hint text on white; no method of this class hides it again.
	 */
	public void showRoundHint(String hint) {
		roundedLayout.setVisibility(View.VISIBLE);
		tvRoundHint.setText(hint);
		roundedLayout.setColor(activity.getResources().getColor(R.color.white));
	}
}
