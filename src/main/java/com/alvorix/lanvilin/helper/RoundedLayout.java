/*
 * RelativeLayout whose background color can be changed at runtime while keeping the shape set by
 * its background drawable.
 */
package com.alvorix.lanvilin.helper;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundedLayout extends RelativeLayout {

    public RoundedLayout(Context context) {
        super(context);
    }

    public RoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RoundedLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The background must be a non-null GradientDrawable or this throws; mutate gives this view
     * its own drawable state so the new color does not reach other views sharing that resource.
     */
    public void setColor(int color) {
        GradientDrawable shape = (GradientDrawable) getBackground().mutate();
        shape.setColor(color);
        setBackground(shape);
    }
}
