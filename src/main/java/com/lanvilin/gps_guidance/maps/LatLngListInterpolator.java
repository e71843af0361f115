/*
 * Evaluators that animate a whole list of LatLng points. The base class holds the per-point
 * LatLngInterpolator. The move variant builds a new list on each frame by interpolating each start
 * point toward the end point at the same index.
 */
package com.lanvilin.gps_guidance.maps;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.maps.LatLngInterpolator;

import java.util.ArrayList;
import java.util.List;

public abstract class LatLngListInterpolator implements TypeEvaluator<List> {

    protected final LatLngInterpolator interpolator;

    public LatLngListInterpolator(LatLngInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public abstract List<LatLng> evaluate(float fraction, List startValue, List endValue);

    /**
     * Allow move list of nodes, works only if the size of the list before and after change is the same
     */
    public static class LatLngListMoveInterpolator extends LatLngListInterpolator {

        public LatLngListMoveInterpolator(LatLngInterpolator interpolator) {
            super(interpolator);
        }

        @Override
        public List<LatLng> evaluate(final float fraction, final List start, final List end) {
            // The length comes from the start list. Extra end points are ignored, a shorter end
            // list makes get throw, and elements that are not LatLng fail the cast.
            final List<LatLng> list = new ArrayList<>(start.size());
            for (int i = 0; i < start.size(); i++) {
                final LatLng evaluated = interpolator.evaluate(fraction, (LatLng) start.get(i), (LatLng) end.get(i));
                list.add(evaluated);
            }
            return list;
        }
    }

}
