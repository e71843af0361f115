package com.alvorix.lanvilin.spatial;

import com.vividsolutions.jts.algorithm.RobustLineIntersector;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geomgraph.GeometryGraph;
import com.vividsolutions.jts.geomgraph.index.SegmentIntersector;
import com.vividsolutions.jts.operation.linemerge.LineMerger;
import com.vividsolutions.jts.operation.overlay.snap.GeometrySnapper;
import com.vividsolutions.jts.operation.polygonize.Polygonizer;

import java.util.ArrayList;

/**
 * Class for finding in-parts of the self-intersected LineStrings
 * 1. Check if LineString is self-intersected;
 * 2. If is self-intersected convert LineString to Polygon(s) and returns it to the calling method;
 */
public class SelfIntersectionDetector {

    private SegmentIntersector segmentIntersector;
    private Polygonizer polygonizer;
    private final LineString input;

    public SelfIntersectionDetector(final LineString input) {
        // A LinearRing is rebuilt as a plain LineString over the same coordinates, so it is
        // handled as an ordinary line.
        if (input instanceof LinearRing) {
            this.input = input.getFactory().createLineString(input.getCoordinateSequence());
        } else {
            this.input = input;
        }
    }

    /**
     * Detector for the self-intersection
     * @return true if LineString has at least one self-intersection
     */
    public boolean hasSelfIntersection() {
        // Each call builds a fresh graph and replaces segmentIntersector, which
        // getSelfIntersection then reads.
        final GeometryGraph geometryGraph = new GeometryGraph( 0, input);
        segmentIntersector = geometryGraph.computeSelfNodes( new RobustLineIntersector(), false);
        return segmentIntersector.hasIntersection();
    }

    /**
     * Get proper self-intersection point
     * @return Coordinate of self-intersection point
     */
    public Coordinate getSelfIntersection() {
        // Computed only if no check has run yet. Only a proper crossing is reported, so this can
        // be null even when hasSelfIntersection is true.
        if (segmentIntersector == null) hasSelfIntersection();
        return segmentIntersector.getProperIntersectionPoint();
    }

    /**
     * Extraction of polygons from self-intersected LineString
     * @return "in-parts" of self-intersected geometry as Polygons
     */
    public ArrayList<Polygon> extractPolygons() {
        // Throws when the line does not cross itself. The check is rerun on every call, but the
        // polygonizer is built only once.
        if (!hasSelfIntersection()) throw new IllegalArgumentException("Cannot extract Polygon from non-self-intersecting LineString");
        polygonize();
        return (ArrayList<Polygon>) polygonizer.getPolygons();
    }

    /**
     * Extraction of dangling lines from self-intersected LineString
     * @return dangles of self-intersected geometry merged into LineStrings
     */
    public ArrayList<LineString> extractLineStrings() {
        if (!hasSelfIntersection()) throw new IllegalArgumentException("Cannot extract Polygon from non-self-intersecting LineString");
        polygonize();
        final LineMerger lineMerger = new LineMerger();
        // Dangles are edges that belong to no polygon. They are merged into maximal LineStrings.
        lineMerger.add(polygonizer.getDangles());
        return (ArrayList<LineString>) lineMerger.getMergedLineStrings();
    }

    /**
     * Lazy polygonizer getter
     * @return Polygonizer object
     */
    private Polygonizer polygonize() {
        // Built once and cached. Input is final, so the cached result stays valid.
        if (polygonizer == null) {
            polygonizer = new Polygonizer();
            // Snapping to its own vertices within the overlay tolerance joins vertices that nearly
            // coincide. Union then splits the line at every crossing, which Polygonizer needs in
            // order to form closed rings.
            final LineString line0Snapped = (LineString) GeometrySnapper.snapToSelf(input, GeometrySnapper.computeOverlaySnapTolerance(input), false);
            polygonizer.add(line0Snapped.union());
        }
        return polygonizer;
    }
}
