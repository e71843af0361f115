package com.alvorix.lanvilin;

import android.util.Pair;

public class Extras {

    /**
     * Bounding box (width, height) that camera photos are scaled down to.
     */
    public static final Pair<Integer, Integer> commonPhotoSize = new Pair<>(1280, 1280);
}
