/*
 * Creates LatLngSequence instances for JTS, converting incoming coordinates to LatLng values so
 * that geometries built with this factory keep their vertices as LatLng lists.
 */
package com.alvorix.lanvilin.spatial;

import com.google.android.gms.maps.model.LatLng;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.CoordinateSequenceFactory;

import java.util.ArrayList;
import java.util.Arrays;

public class LatLngSequenceFactory implements CoordinateSequenceFactory {

    @Override
    public CoordinateSequence create(final Coordinate[] coordinates) {
        final LatLngSequence result = new LatLngSequence();
        // A null array yields an empty sequence rather than an error.
        if (coordinates != null) {
            for (final Coordinate coordinate : coordinates) {
                result.add(SpatialUtils.toLatLng(coordinate));
            }
        }
        return result;
    }

    @Override
    public CoordinateSequence create(CoordinateSequence coordSeq) {
        if (coordSeq instanceof LatLngSequence) {
            // The points are copied into a fresh list, so the new sequence and the source never
            // share storage.
            return new LatLngSequence(new ArrayList((LatLngSequence) coordSeq));
        } else {
            LatLngSequence result = new LatLngSequence();
            if (coordSeq != null) {
                for (int i = 0; i < coordSeq.size(); i++) {
                    result.add(SpatialUtils.toLatLng(coordSeq.getCoordinate(i)));
                }
            }
            return result;
        }
    }

    @Override
    public CoordinateSequence create(int size, int dimension) {
        // The dimension argument is ignored. The result holds size null entries for setOrdinate to
        // fill later, and wrapping them in an ArrayList makes it resizable, unlike the fixed-size
        // Arrays.asList view.
        return new LatLngSequence(new ArrayList(Arrays.asList(new LatLng[size])));
    }

}
