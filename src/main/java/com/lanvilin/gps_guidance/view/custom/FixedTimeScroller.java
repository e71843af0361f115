/*
 * Scroller that ignores the duration each scroll request asks for and always uses its own
 * configurable scrollDuration, so every scroll takes the same time.
 */
package com.lanvilin.gps_guidance.view.custom;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedTimeScroller extends Scroller {
    private int scrollDuration;

    public FixedTimeScroller(Context context, int scrollDuration) {
        super(context);
        this.scrollDuration = scrollDuration;
    }

    public FixedTimeScroller(Context context, Interpolator interpolator, int scrollDuration) {
        super(context, interpolator);
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration argument is dropped. A later setScrollDuration affects only
        // scrolls started after it.
        super.startScroll(startX, startY, dx, dy, scrollDuration);
    }

    public int getScrollDuration() {
        return scrollDuration;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }
}
