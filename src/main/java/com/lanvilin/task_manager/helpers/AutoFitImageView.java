/*
 * Lets the base view measure as usual, then overrides the measured height with the measured width,
 * so the height in heightMeasureSpec has no effect.
 */
package com.lanvilin.task_manager.helpers;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that fits its height to its width, so grid cells stay square.
 */
public class AutoFitImageView extends AppCompatImageView {

    public AutoFitImageView(Context context) {
        super(context);
    }

    public AutoFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure has to run first so that getMeasuredWidth returns this pass's width. For
        // example, a 120 px wide cell measures 120 by 120.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
