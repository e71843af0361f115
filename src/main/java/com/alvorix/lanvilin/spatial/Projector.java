/*
 * Projects LatLng lists to planar coordinates and back through a gis.proj Projection with a fixed
 * ellipsoid and datum. It converts between degrees and the radians the projection works in, and
 * rounds every output value through a precision model. forward passes the projected points to the
 * default geometry factory's sequence factory, while inverse builds a LatLngSequence directly.
 */
package com.alvorix.lanvilin.spatial;

import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.utils.ArrayUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.PrecisionModel;

import gis.proj.Datum;
import gis.proj.Ellipsoid;
import gis.proj.Projection;

import java.util.ArrayList;
import java.util.List;

/**
 * Projection wrapper over JavaGIS library which takes default parameters
 * and sets precision model to coordinates (optionally removes NaN)
 */
public class Projector {

    private Projection projection;
    private Ellipsoid ellipsoid;
    private Datum datum;
    /**
     * Rounding applied to every projected and inverse-projected value. setPrecisionModel replaces
     * it, which affects later calls only.
     */
    private PrecisionModel pm = SpatialUtils.getDefaultPrecisionModel();

    public Projector(final Projection projection, final Ellipsoid ellipsoid, final Datum datum) {
        this.projection = projection;
        this.ellipsoid = ellipsoid;
        this.datum = datum;
    }

    /**
     * Project in forward direction without removing NaNs
     */
    public CoordinateSequence forward(final List<LatLng> boundary) {
        return forward(boundary, false);
    }

    /**
     * Project in forward direction and optionally delete NaNs from result
     */
    public CoordinateSequence forward(final List<LatLng> boundary, boolean checkForNans) {
        final List<LatLng> list = new ArrayList<LatLng>();
        for (LatLng latLng : boundary) {
            // Null points are dropped, so the result can be shorter than the input and its indexes
            // need not line up with the input's.
            if (latLng == null) continue;
            list.add(latLng);
        }

        final double[] lons = new double[list.size()];
        final double[] lats = new double[list.size()];
        for (int i = 0, len = list.size(); i < len; i++) {
            final LatLng latLng = list.get(i);
            // Degrees become radians; for example, 90 degrees becomes about 1.5708.
            lons[i] = latLng.longitude * (Math.PI / 180.d);
            lats[i] = latLng.latitude * (Math.PI / 180.d);
        }
        // The result is read as two rows, row 0 for x and row 1 for y, each with one entry per
        // point.
        double[][] coords = projection.forward(lons, lats, ellipsoid, datum);
        if (checkForNans) {
            ArrayUtils.removeNan(coords);
            // When only one point is left after NaN removal, it is duplicated, giving two
            // identical points instead of one.
            if (coords[0].length == 1) {
                double[][] newCoords = new double[2][2];
                for (int i = 0; i < newCoords.length; i++) {
                    newCoords[i][0] = coords[i][0];
                    newCoords[i][1] = coords[i][0];
                }
                coords = newCoords;
            }
        }
        final Coordinate[] coordinates = new Coordinate[coords[0].length];
        for (int i = 0; i < coords[0].length; i++) {
            // Each ordinate is rounded separately before the sequence is built.
            coordinates[i] = new Coordinate(pm.makePrecise(coords[0][i]), pm.makePrecise(coords[1][i]));
        }

        return SpatialUtils.getDefaultGeometryFactory().getCoordinateSequenceFactory().create(coordinates);
    }

    /**
     * Project coordinates from projection back to latitude/longitude
     */
    public LatLngSequence inverse(final CoordinateSequence coordinateSequence) {
        final double[] northings = new double[coordinateSequence.size()];
        final double[] eastings = new double[coordinateSequence.size()];
        for (int i = 0; i < coordinateSequence.size(); i++) {
            // Ordinate 0 is x (easting) and ordinate 1 is y (northing), matching what forward
            // produced.
            eastings[i] = coordinateSequence.getOrdinate(i, 0);
            northings[i] = coordinateSequence.getOrdinate(i, 1);
        }
        final double[][] inverse = projection.inverse(eastings, northings, ellipsoid, datum);
        final LatLngSequence res = new LatLngSequence();
        for(int i = 0; i < inverse[0].length; i++) {
            // Row 1 of the inverse result is latitude and row 0 is longitude; both are converted
            // from radians back to degrees before rounding.
            res.add(new LatLng(pm.makePrecise(inverse[1][i] * (180.d / Math.PI)), // latitude
                    pm.makePrecise(inverse[0][i] * (180.d / Math.PI)))); // longitude
        }
        return res;
    }

    public PrecisionModel getPrecisionModel() {
        return pm;
    }

    public void setPrecisionModel(final PrecisionModel pm) {
        this.pm = pm;
    }
}
