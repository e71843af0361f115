/*
 * Concrete bar item used by lanviLinBottomBar, which casts each inflated action to this type to
 * hand it the image and text views. The constructors build image-and-text, image-only (null text)
 * and text-only (drawable 0) items. getClickAction returns whatever setClickAction stored.
 */
package com.alvorix.lanvilin.actionbar;

import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Holds the views bound by lanviLinBottomBar, so later setText and setDrawable calls update the
 * shown item. Before binding they only store the value.
 */
public class BottomBarAction extends AbstractAction
{
	private TextView textView;
	private AppCompatImageView imageView;

	public BottomBarAction(int id, int drawable, String text, int type)
	{
		super(id, drawable, text, type);
	}

	public BottomBarAction(int id, int drawable, int type)
	{
		super(id, drawable, null, type);
	}

	public BottomBarAction(int id, String text, int type)
	{
		super(id, 0, text, type);
	}

	@Override
	public void setText(String text)
	{
		super.setText(text);
		if (textView != null)
		{
			textView.setText(text);
		}
	}

	@Override
	public void setDrawable(int drawable)
	{
		super.setDrawable(drawable);
		if (imageView != null)
		{
			imageView.setImageResource(drawable);
			// The tint is reapplied with the current imageColor. setImageColor alone leaves the
			// view untouched, so a new colour shows only after the next setDrawable.
			imageView.setColorFilter(imageColor);
		}
	}

	public void setTextView(TextView textView)
	{
		this.textView = textView;
	}

	public void setDrawableView(AppCompatImageView imageView)
	{
		this.imageView = imageView;
	}

	/**
	 * The colour is not stored, so a call made before setTextView has no effect.
	 */
	public void setTextColor(int textColor)
	{
		if (textView != null)
		{
			textView.setTextColor(textColor);
		}
	}

	@Override
	public String getClickAction()
	{
		return clickAction;
	}

}
