/*
 * Runs Android property animations on map objects: a polyline's points move toward a target list,
 * and a marker moves and rotates in one animator set. The evaluators sit in static fields and
 * every call shares them. Each method starts its animator at once and returns it, so the caller
 * can cancel it or add listeners.
 */
package com.lanvilin.gps_guidance.maps;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.alvorix.lanvilin.maps.LatLngInterpolator;

import java.util.List;

/**
 * Anim utils
 */
public class AnimUtils {

    private static final LatLngInterpolator INTERPOLATOR = new LatLngInterpolator.Linear();
    private static final LatLngListInterpolator LIST_MOVE_INTERPOLATOR =
            new LatLngListInterpolator.LatLngListMoveInterpolator(new LatLngInterpolator.Spherical());
    private static final BearingInterpolator BEARING_INTERPOLATOR = new BearingInterpolator();

    /**
     * Only the end value is passed, so the animator reads the start list from the polyline's
     * points property when it starts. The target must have as many points as the polyline, because
     * the evaluator pairs points by index.
     */
    public static ObjectAnimator animatePolyline(Polyline polyline, List<LatLng> points, long dur) {
        ObjectAnimator marker = ObjectAnimator.
                ofObject(polyline,
                        Property.of(Polyline.class, List.class, "points"),
                        LIST_MOVE_INTERPOLATOR,
                        points);
        marker.setDuration(dur);
        marker.start();
        return marker;
    }

    /**
     * The set's duration applies to both children, so the rotation and the move finish together.
     */
    public static AnimatorSet animateMarker(Marker marker, LatLng latLng, float bearing, long dur) {
        final AnimatorSet animatorSet = new AnimatorSet();
        final ObjectAnimator rotate = ObjectAnimator.
                ofObject(marker,
                        Property.of(Marker.class, float.class, "rotation"),
                        BEARING_INTERPOLATOR,
                        bearing);
        final ObjectAnimator move = ObjectAnimator.
                ofObject(marker,
                        Property.of(Marker.class, LatLng.class, "position"),
                        INTERPOLATOR,
                        latLng);
        animatorSet.playTogether(rotate, move);
        animatorSet.setDuration(dur);
        animatorSet.start();
        return animatorSet;
    }
}
