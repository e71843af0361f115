/*
 * Vertical panel that inflates one layout into itself at full size and animates in or out. Both
 * animations are loaded and the content is inflated during construction, so subclass constructors
 * can read child views right after super returns. The isShow flag makes repeated show or hide
 * calls no-ops, and the animation listeners set the visibility.
 */
package com.alvorix.lanvilin.mapadditionals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvorix.lanvilin.R;

public class CustomPanelInfo extends LinearLayout {

	private View content;
	private boolean isShow;
	private Animation hideAnimation;
	private Animation showAnimation;

	public CustomPanelInfo(Context context, int layoutId) {
		super(context);
		initialization(layoutId);
	}

	protected void initialization(int layoutId) {
		setOrientation(LinearLayout.VERTICAL);
		isShow = false;
		showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.grow_from_top);
		showAnimation.setAnimationListener(new Animation.AnimationListener() {
			// Made visible when the show animation starts, so it is drawn while playing even if a
			// prior hide left it GONE.
			@Override
			public void onAnimationStart(Animation animation) {
				setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

		hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.shrink_from_top);
		hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// Goes GONE only when the hide animation ends, so the animation is seen before the
			// view stops taking space.
			@Override
			public void onAnimationEnd(Animation animation) {
				setVisibility(GONE);
			}
		});
		addContent(layoutId);
	}

	public void show() {
		if (!isShow) {
			startAnimation(showAnimation);
			isShow = true;
		}
	}

	public void hide() {
		if (isShow) {
			startAnimation(hideAnimation);
			isShow = false;
		}
	}

	public boolean isShow() {
		return isShow;
	}

	private void addContent(int layoutId) {
		removeAllViews();
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null root, the root element's layout attributes are not applied; the MATCH_PARENT
		// params below take their place.
		content = inflater.inflate(layoutId, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(content, layoutParams);
	}

	/**
	 * Null when no content is inflated or the id is absent from it.
	 */
	protected View getParam(int paramId) {
		if (content != null) {
			return content.findViewById(paramId);
		}
		return null;
	}

	/**
	 * Throws ClassCastException if the found view is not a TextView.
	 */
	protected TextView getTextParam(int paramId) {
		return (TextView) getParam(paramId);
	}

	protected View getContent() {
		return content;
	}
}
