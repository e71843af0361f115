/*
 * Horizontal bar view that inflates one child view per Action into an inner container and reports
 * taps to a listener. Adding an action picks a layout by its type, binds the found image and text
 * views into the action, tags the view with the action and makes the bar its click listener.
 * Clicks, removal and lookup all read that tag back. A child's index in the container is therefore
 * the action's position.
 */
package com.alvorix.lanvilin.actionbar;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.alvorix.lanvilin.R;

public class lanviLinBottomBar extends LinearLayout implements View.OnClickListener
{
	public static final int ACTION_IMAGE = 1;
	public static final int ACTION_TEXT = 2;
	public static final int ACTION_IMAGE_TEXT = 3;
	public static final int ACTION_TEXT_IMAGE_RIGHT = 4;

	private LayoutInflater inflater;
	private LinearLayout bottomBarActions;
	private LinearLayout bottomBarView;
	private OnBottomBarClickListener listener;

	public lanviLinBottomBar(Activity activity, OnBottomBarClickListener listener)
	{
		super(activity);
		this.listener = listener;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout params passed to addView below decide its width
		// and height.
		bottomBarView = (LinearLayout) inflater.inflate(R.layout.bottombar, null);
		addView(bottomBarView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bottomBarActions = (LinearLayout) bottomBarView.findViewById(R.id.bottombar);
	}

	private View inflateAction(Action action)
	{
		View root;
		switch (action.getType())
		{
			case ACTION_IMAGE_TEXT:
				root = inflater.inflate(R.layout.bottombar_item, bottomBarActions, false);
				break;
			case ACTION_TEXT:
				root = inflater.inflate(R.layout.bottombar_text, bottomBarActions, false);
				break;
			case ACTION_TEXT_IMAGE_RIGHT:
				root = inflater.inflate(R.layout.bottombar_item_image_right, bottomBarActions, false);
				break;
			case ACTION_IMAGE:
			// Any unknown type value falls back to the image-only layout.
			default:
				root = inflater.inflate(R.layout.bottombar_image, bottomBarActions, false);
				break;
		}

		AppCompatImageView imageView = (AppCompatImageView) root.findViewById(R.id.image);
		if (imageView != null)
		{
			// Every action whose layout has an image or text view must be a BottomBarAction, or
			// this cast throws ClassCastException.
			BottomBarAction bottomBarAction = (BottomBarAction) action;
			bottomBarAction.setDrawableView(imageView);
			// Calling setDrawable after binding pushes the stored resource and tint into the new
			// view.
			bottomBarAction.setDrawable(action.getDrawable());
		}

		TextView textView = (TextView) root.findViewById(R.id.text);
		if (textView != null)
		{
			BottomBarAction bottomBarAction = (BottomBarAction) action;
			bottomBarAction.setTextView(textView);
			bottomBarAction.setText(action.getText());
		}

		// The tag is the only link from a view back to its action, and onClick, removeAction and
		// getActionViewById all rely on it.
		root.setTag(action);
		root.setOnClickListener(this);
		return root;
	}

	@Override
	public void onClick(View v)
	{
		Object tag = v.getTag();
		if (tag instanceof Action)
		{
			Action action = (Action) tag;
			if (listener != null)
			{
				listener.onBottomBarActionClick(v, action);
			}
		}
	}


	public View addAction(Action action)
	{
		// Passing the current child count appends the item at the end. For example, with 3 items
		// it goes in at index 3.
		return addAction(action, getActionCount());
	}

	public View addAction(Action action, int index)
	{
		View view = inflateAction(action);
		bottomBarActions.addView(view, index);
		return view;
	}

	public void removeAllActions()
	{
		bottomBarActions.removeAllViews();
	}

	public void removeActionAt(int index)
	{
		// Indexes outside 0 to count-1 are ignored instead of throwing.
		if (index >= 0 && index < getActionCount())
		{
			bottomBarActions.removeViewAt(index);
		}
	}

	public void removeAction(Action action)
	{
		int itemCount = getActionCount();
		// Walks backwards so removing a child does not shift the indexes still to visit. Every
		// view whose tag equals the action is removed, not only the first.
		for (int i = itemCount - 1; i >= 0; i--)
		{
			View view = bottomBarActions.getChildAt(i);
			if (view != null)
			{
				Object tag = view.getTag();
				if (tag instanceof Action && tag.equals(action))
				{
					bottomBarActions.removeView(view);
				}
			}
		}
	}

	public int getActionCount()
	{
		return bottomBarActions.getChildCount();
	}

	public View getActionViewById(int id)
	{
		int itemCount = getActionCount();
		for (int i = 0; i < itemCount; i++)
		{
			View view = bottomBarActions.getChildAt(i);
			if (view != null)
			{
				Object tag = view.getTag();
				// Returns the first matching view in bar order, or null when no action has this
				// id.
				if (tag instanceof Action && ((Action) tag).getId() == id)
				{
					return view;
				}
			}
		}
		return null;
	}

	public void setBottomBarBackground(int colorResource)
	{
		// The value goes straight to setBackgroundColor, so it is taken as a colour value.
		bottomBarView.setBackgroundColor(colorResource);
	}

	public interface OnBottomBarClickListener
	{
		public void onBottomBarActionClick(View view, Action action);
	}

}
