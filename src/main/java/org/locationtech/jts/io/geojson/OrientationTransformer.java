/*
 * Rewinds polygon rings so that shells run counter-clockwise and holes run clockwise. The Geometry
 * overload dispatches by type. A multipolygon is rebuilt from each of its polygons, and a polygon
 * is rebuilt from its reoriented shell and holes. Any other geometry is returned unchanged.
 * Rebuilt geometries come from a new factory that takes the input's precision model and SRID.
 */
package org.locationtech.jts.io.geojson;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.algorithm.Orientation;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LinearRing;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Polygon;

public class OrientationTransformer {

    public static Geometry transformCCW(Geometry geom) {
        if(geom instanceof MultiPolygon) {
            MultiPolygon mpoly = (MultiPolygon) geom;
            List<Polygon> polygons = new ArrayList<>();
            for(int i = 0; i < mpoly.getNumGeometries(); i++) {
                // Every member of a MultiPolygon is a Polygon, so this cast holds.
                polygons.add(transformCCW((Polygon) mpoly.getGeometryN(i)));
            }
            // The rebuilt multipolygon keeps the input's precision model and SRID.
            return new GeometryFactory(mpoly.getPrecisionModel(), mpoly.getSRID()).createMultiPolygon(polygons.toArray(new Polygon[0]));
        } else if (geom instanceof Polygon) {
            return transformCCW((Polygon) geom);
        } else {
            // Points, lines and other collections are returned as the same object, not as copies.
            return geom;
        }
    }

    public static Polygon transformCCW(Polygon poly) {
        LinearRing shell = transformCCW(poly.getExteriorRing(), true);
        List<LinearRing> holes = new ArrayList<>();
        for(int i = 0; i < poly.getNumInteriorRing(); i++) {
            holes.add(transformCCW(poly.getInteriorRingN(i), false));
        }
        // The new factory copies only the precision model and SRID and takes no other settings
        // from the input's factory.
        return new GeometryFactory(poly.getPrecisionModel(), poly.getSRID()).createPolygon(shell, holes.toArray(new LinearRing[0]));
    }

    // Shells come out counter-clockwise, holes clockwise
    public static LinearRing transformCCW(LinearRing ring, boolean isShell) {
        // Each branch returns a new ring, reversed when the winding is wrong and copied otherwise,
        // so the input ring is never shared or changed.
        boolean isCCW = Orientation.isCCW(ring.getCoordinateSequence());
        if (isShell) {
            return !isCCW ? (LinearRing)ring.reverse() : (LinearRing) ring.copy();
        } else {
            return !isCCW ? (LinearRing)ring.copy() : (LinearRing) ring.reverse();
        }
    }

}
