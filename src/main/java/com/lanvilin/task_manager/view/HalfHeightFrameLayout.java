package com.lanvilin.task_manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * This class provides height of 1/2 of the height offered by the parent.
 */
public class HalfHeightFrameLayout extends FrameLayout {
    public HalfHeightFrameLayout(Context context) {
        super(context);
    }

    public HalfHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HalfHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Forces an exact height of half the offered size, whatever the parent's spec mode.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) / 2, MeasureSpec.EXACTLY));
    }
}
