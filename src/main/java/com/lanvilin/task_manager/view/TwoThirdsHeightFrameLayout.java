/*
 * Gives the frame layout an exact height of two thirds of the height its parent offers, ignoring
 * the parent's measure mode, while the width spec passes through unchanged.
 */
package com.lanvilin.task_manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * This class provides height of 2/3 of the height offered by the parent.
 */
public class TwoThirdsHeightFrameLayout extends FrameLayout {
    public TwoThirdsHeightFrameLayout(Context context) {
        super(context);
    }

    public TwoThirdsHeightFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoThirdsHeightFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an offered height of 900 px becomes 2 * 900 / 3 = 600 px EXACTLY. When the
        // offered size is 0, as an unspecified spec may carry, the result is 0.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(2 * (MeasureSpec.getSize(heightMeasureSpec))/3, MeasureSpec.EXACTLY));
    }
}
