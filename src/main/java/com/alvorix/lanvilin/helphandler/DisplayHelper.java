package com.alvorix.lanvilin.helphandler;

import android.content.res.Resources;

/**
 * Screen size conversions.
 */
public class DisplayHelper {

    /**
     * The number of pixels that the given density-independent pixels take on this screen,
     * rounded.
     */
    public static int getDipsFromPixel(Resources resources, float dips) {
        final float scale = resources.getDisplayMetrics().density;
        return (int) (dips * scale + 0.5f);
    }
}
