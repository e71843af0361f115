/*
 * Animates a bearing by scaling Utils.angleDelta(end, start) by the fraction and adding it to the
 * start bearing.
 */
package com.lanvilin.gps_guidance.maps;

import android.animation.TypeEvaluator;

import com.alvorix.lanvilin.maps.Utils;

public class BearingInterpolator implements TypeEvaluator<Float> {

    @Override
    public Float evaluate(final float fraction, Float startValue, Float endValue) {
        return startValue + (float) Utils.angleDelta(endValue, startValue) * fraction;
    }
}
