/*
 * A compound view that inflates a fixed layout into itself and exposes its icon, captions, value
 * and popup marker views for callers to fill in. At construction, styled attributes set the icon
 * image and tint, the caption text and the marker color. Making the widget non-clickable shows a
 * lock view, and making it clickable hides it again.
 */
package com.lanvilin.gps_guidance.view.custom.track;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvorix.lanvilin.R;

public class TrackParamWidget extends FrameLayout
{
    private ImageView icon;
    private TextView caption;
    private TextView captionSecondary;
    private TextView value;
    private View lock;
    private View popupMarker;

    public TrackParamWidget(Context context)
    {
        this(context, null);
    }

    public TrackParamWidget(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public TrackParamWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // attachToRoot is true, so the layout's children become children of this FrameLayout and
        // the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.track_param_widget, this, true);

        icon = (ImageView) findViewById(R.id.track_param_icon);
        caption = (TextView) findViewById(R.id.track_param_caption);
        captionSecondary = (TextView) findViewById(R.id.track_param_caption_secondary);
        value = (TextView) findViewById(R.id.track_param_value);
        lock = findViewById(R.id.track_param_lock);
        popupMarker = findViewById(R.id.track_param_popup_marker);

        // Load attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TrackParamWidget);
        // Attributes are read by index: 1 is the icon resource, 2 the icon tint, 0 the caption and
        // 3 the marker color. A missing attribute falls back to 0.
        icon.setImageResource(a.getResourceId(1, 0));
        icon.setColorFilter(a.getColor(2, 0));
        caption.setText(a.getText(0));
        popupMarker.setBackgroundColor(a.getColor(3, 0));
        a.recycle();
    }

	public ImageView getIconView()
	{
		return icon;
	}

	public TextView getCaptionView()
	{
		return caption;
	}

	public TextView getCaptionSecondaryView()
    {
        return captionSecondary;
    }

	public TextView getValueView()
	{
		return value;
	}

	public View getPopupMarkerView()
	{
		return popupMarker;
	}

	@Override
	public void setClickable(boolean clickable)
	{
		super.setClickable(clickable);
		// GONE also removes the lock from layout, so it takes no space while the widget is
		// clickable.
		lock.setVisibility(clickable ? View.GONE : View.VISIBLE);
	}
}
