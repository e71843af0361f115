/*
 * Turns a recorded track, or a closed loop found inside it, into a perimeter polygon with inset
 * and covered area. The Builder reads the track's coordinate sequence and marks a start and an end
 * index on it as points arrive. build() cuts that index range out, closes it into a polygon and,
 * if the ring crosses itself, keeps the largest qualifying sub-polygon. Candidate shapes are
 * measured in an equal-distance projection and must be at least as wide as the coverage width,
 * with an outline of at least 100. Once a self-intersection yields bounds, setBounds replaces the
 * sequence with that ring and the markers stop moving.
 */
package com.lanvilin.gps_guidance.nav;

import com.lanvilin.passbuilder.util.GeometryUtils;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.TrackEntity;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.MinimumPolygonDiameter;
import com.alvorix.lanvilin.spatial.SelfIntersectionDetector;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.Polygon;
import com.vividsolutions.jts.geom.TopologyException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Snapshot of user perimeter snippet configuration. This class is immutable.
 */
public class NavBoundsConfiguration {
    public final Polygon perimeter;
    public final double perimeterInset;
    /**
     * Area from Utils.calculateArea on the perimeter plus the track's own area, as computed in
     * build().
     */
    public final double area;

    public NavBoundsConfiguration(Polygon perimeter, double perimeterInset, double area) {
        this.perimeter = perimeter;
        this.perimeterInset = perimeterInset;
        this.area = area;
    }

    /**
     * setTrack must be called first, since every other method reads boundsSequence or track; an
     * index of -1 means that marker is unset.
     */
    public static class Builder {
        private static final double MIN_BOUNDS_PERIMETER = 100;
        private TrackEntity track;
        private int perimeterStartIndex = -1;
        private int perimeterEndIndex = -1;
        private double perimeterInset;
        private LatLngSequence boundsSequence;
        private Polygon bounds;
        private boolean isAutoclosePerimeter = false;
        private double coverageWidth;


        /**
         * Marker indices taken later refer to positions in this sequence.
         */
        public Builder setTrack(TrackEntity track) {
            this.track = track;
            boundsSequence = (LatLngSequence) track.getTrack().getCoordinateSequence();
            coverageWidth = track.getCoverageWidth();
            return this;
        }

        /**
         * Switches the builder to a found polygon: its exterior ring becomes the sequence and the
         * markers span all of it, e.g. a 6-point ring gives start 0 and end 5. With bounds set,
         * the marker setters do nothing and canSetPerimeterStart is false.
         */
        private void setBounds(Polygon bounds) {
            this.bounds = bounds;
            boundsSequence = (LatLngSequence) bounds.getExteriorRing().getCoordinateSequence();
            perimeterStartIndex = 0;
            perimeterEndIndex = bounds.getExteriorRing().getNumPoints() - 1;
        }

        /**
         * Marks whichever point is newest in the sequence at the time of the call.
         */
        public void setPerimeterStart() {
            if (bounds == null) {
                perimeterStartIndex = boundsSequence.size() - 1;
            }
        }

        public void setPerimeterEnd() {
            if (bounds == null) {
                perimeterEndIndex = boundsSequence.size() - 1;
            }
        }

        public void setAutoclosePerimeter(boolean autoclosePerimeter) {
            isAutoclosePerimeter = autoclosePerimeter;
        }

        public boolean canSetPerimeterStart() {
            return bounds == null && boundsSequence.size() > 0;
        }

        /**
         * Tests the shape from the start marker to the newest point: it must close into a polygon
         * whose minimum projected diameter is at least the coverage width and whose projected
         * outline is at least 100.
         */
        public boolean canSetPerimeterEnd() {
            boolean result = false;

            if (canSetPerimeterStart() && perimeterStartIndex != -1) {
                // isClosable is false here, so a self-crossing path is cut to its longest piece,
                // and if none can be extracted the builder is reset.
                Polygon perimeterPolygon = extractCurrentBounds(perimeterStartIndex, boundsSequence.size());
                if (perimeterPolygon != null) {
                    ProjectionBufferBuilder bufferBuilder = new ProjectionBufferBuilder(SpatialUtils.getEqualDistanceProjector()).forward(perimeterPolygon);
                    Geometry projectedPerimeter = bufferBuilder.getProjectedGeometry();

                    double diameter = MinimumPolygonDiameter.getDiameter((Polygon) projectedPerimeter, false);

                    result = diameter >= track.getCoverageWidth() && projectedPerimeter.getLength() >= MIN_BOUNDS_PERIMETER;
                }
            }

            return result;
        }

        public boolean isPerimeterStartSet() {
            return perimeterStartIndex != -1;
        }

        public boolean isPerimeterEndSet() {
            return perimeterEndIndex != -1;
        }

        public void setPerimeterInset(double perimeterInset) {
            this.perimeterInset = perimeterInset;
        }

        public LatLng getPerimeterStart() {
            return isPerimeterStartSet() ? boundsSequence.get(perimeterStartIndex) : null;
        }

        public LatLng getPerimeterEnd() {
            return isPerimeterEndSet() ? boundsSequence.get(perimeterEndIndex) : null;
        }

        /**
         * Needs at least four points since the start. If the path crosses itself, the largest
         * qualifying loop becomes the bounds through setBounds, yet the method still returns
         * false. It returns true only when polygon extraction throws, after placing the end marker
         * on the second-newest point.
         */
        public boolean performSelfIntersectionTest() {
            if (boundsSequence.size() - perimeterStartIndex >= 4) {
                LineString line = SpatialUtils.getWGS84LatLngGeometryFactory()
                        .createLineString(getBoundsSubSequence(perimeterStartIndex, boundsSequence.size()));

                SelfIntersectionDetector detector = new SelfIntersectionDetector(line);
                if (detector.hasSelfIntersection()) {
                    try {
                        ArrayList<Polygon> polygons = detector.extractPolygons();

                        if (polygons.size() > 0) {
                            Polygon biggest = findBiggestPolygonWithMinPerimeter(polygons, MIN_BOUNDS_PERIMETER, track.getCoverageWidth());
                            if (biggest != null) {
                                setBounds(biggest);
                            }
                        }
                    } catch (TopologyException e) {
                        CrashlyticsUtils.logThrowable(e);
                        perimeterEndIndex = boundsSequence.size() - 2;
                        return true;
                    }
                }

            }
            return false;
        }

        /**
         * Keeps perimeterInset and coverageWidth; needs setTrack to have been called.
         */
        public void reset() {
            perimeterStartIndex = -1;
            perimeterEndIndex = -1;
            isAutoclosePerimeter = false;
            boundsSequence = (LatLngSequence) track.getTrack().getCoordinateSequence();
            bounds = null;
        }

        /**
         * Throws IllegalStateException unless both markers are set; passing end + 1 makes the end
         * point part of the range.
         */
        public NavBoundsConfiguration build() {
            if (perimeterStartIndex == -1 || perimeterEndIndex == -1) {
                throw new IllegalStateException("Perimeter start and/or end point wasn't set");
            }

            if (bounds == null) {
                // isClosable is the inverse of the auto-close flag.
                bounds = extractCurrentBounds(perimeterStartIndex, perimeterEndIndex + 1, !isAutoclosePerimeter);
            }

            // Null means extraction failed or reset the builder; the failure is logged and no
            // configuration is returned.
            if (bounds == null) {
                CrashlyticsUtils.logThrowable(new IllegalArgumentException("bounds cannot be null"));
                return null;
            }

            SelfIntersectionDetector detector = new SelfIntersectionDetector(bounds.getExteriorRing());
            if (detector.hasSelfIntersection()) { // replace self-intersecting bounds with the biggest non-intersecting polygon
                ArrayList<Polygon> polygons = detector.extractPolygons();
                if (polygons.size() > 0) {
                    Polygon biggest = findBiggestPolygonWithMinPerimeter(polygons, MIN_BOUNDS_PERIMETER, track.getCoverageWidth());
                    if (biggest != null) {
                        // setBounds also changes this builder, so a later build() reuses the
                        // chosen polygon.
                        setBounds(biggest);
                    }
                }
            }

            double area = Utils.calculateArea(bounds, coverageWidth) + track.getArea();
            return new NavBoundsConfiguration(bounds, perimeterInset, area);
        }

        /**
         * Copies the half-open range [fromIndex, toIndex) into a fresh list, so points added while
         * closing the shape stay out of boundsSequence. E.g. 10 points with from 3 and to 10 yield
         * points 3 to 9.
         */
        private LatLngSequence getBoundsSubSequence(int fromIndex, int toIndex) {
            LatLng[] boundsPoints = boundsSequence.toArray(new LatLng[boundsSequence.size()]);
            return new LatLngSequence(new ArrayList<>(Arrays.asList(Arrays.copyOfRange(boundsPoints, fromIndex, toIndex))));
        }

        private Polygon extractCurrentBounds(int fromIndex, int toIndex) {
            return extractCurrentBounds(fromIndex, toIndex, false);
        }

        /**
         * Shapes under four points skip all checks and are closed directly. A closable line
         * without crossings is simplified and then closed, and any crossing line is cut to its
         * longest projected piece. The method can reset the builder and returns null when JTS
         * rejects the ring, as it does for a closed ring of fewer than four points.
         */
        private Polygon extractCurrentBounds(int fromIndex, int toIndex, boolean isClosable) {
            LatLngSequence currentBounds = getBoundsSubSequence(fromIndex, toIndex);

            if (currentBounds.size() >= 4) {
                LineString line = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(currentBounds);
                SelfIntersectionDetector detector = new SelfIntersectionDetector(line);

                if (isClosable && !detector.hasSelfIntersection()) {
                    LineString simplifiedLineString = (LineString) GeometryUtils.simplify(line, GeometryUtils.getSimplificationDistanceTolerance());
                    currentBounds = (LatLngSequence) simplifiedLineString.getCoordinateSequence();

                    // Trial closure: a point just beside the start is appended and the line
                    // rechecked, so a closing edge that would cut through the shape is found; the
                    // trial point is then removed.
                    boolean wantAddReturnPath = !currentBounds.get(0).equals(currentBounds.get(currentBounds.size() - 1));
                    boolean closingRingIntersect = false;

                    if (wantAddReturnPath) {
                        currentBounds.add(Utils.calcVeryClosePoint(currentBounds.get(currentBounds.size() - 1), currentBounds.get(0)));
                        LineString perimeterLine2 = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(currentBounds);
                        SelfIntersectionDetector detectorRing = new SelfIntersectionDetector(perimeterLine2);
                        closingRingIntersect = detectorRing.hasSelfIntersection();

                        currentBounds.remove(currentBounds.size() - 1);
                    }

                    // When closing would cross the shape, the path is ended at the nearest point
                    // on itself and only the inner ring is kept.
                    if (closingRingIntersect) {
                        com.lanvilin.passbuilder.coordinate_sequence.LatLngSequence fixedClosed = new com.lanvilin.passbuilder.coordinate_sequence.LatLngSequence();
                        fixedClosed.addAll(currentBounds);
                        fixedClosed.add(GeometryUtils.findClosestPointOnLine(currentBounds.get(currentBounds.size() - 1), fixedClosed));
                        currentBounds.clear();
                        currentBounds.addAll(GeometryUtils.getInnerRing(fixedClosed));
                    }
                } else if (detector.hasSelfIntersection()) {
                    ArrayList<LineString> lineStrings = detector.extractLineStrings();
                    if (lineStrings.size() > 0) {
                        int longestIndex = 0;
                        double maxLength = 0;
                        int currentIndex = 0;
                        for (LineString lineString : lineStrings) {
                            // Lengths are compared in the equal-distance projection rather than in
                            // raw coordinates.
                            ProjectionBufferBuilder bufferBuilder = new ProjectionBufferBuilder(SpatialUtils.getEqualDistanceProjector()).forward(lineString);
                            Geometry projectedGeometry = bufferBuilder.getProjectedGeometry();
                            double length = projectedGeometry.getLength();
                            if (length > maxLength) {
                                longestIndex = currentIndex;
                                maxLength = length;
                            }
                            currentIndex++;
                        }

                        LatLngSequence validBoundsSeq = (LatLngSequence) lineStrings.get(longestIndex).getCoordinateSequence();
                        currentBounds = validBoundsSeq;
                    } else {
                        // since current bounds are now invalid, reflect this by resetting builder
                        reset();
                        return null;
                    }
                }
            }

            // Closes the ring by repeating the first point, as JTS requires of a polygon shell.
            if (!currentBounds.get(0).equals(currentBounds.get(currentBounds.size() - 1))) {
                currentBounds.add(currentBounds.get(0));
            }

            try {
                return SpatialUtils.getWGS84LatLngGeometryFactory().createPolygon(currentBounds);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        /**
         * Only polygons whose projected minimum diameter reaches minDiameter compete, and the
         * longest projected outline wins, the first on ties. E.g. outlines of 80, 150 (too narrow)
         * and 120 give 120, which passes a minPerimeter of 100. If none qualifies, maxPerimeter
         * stays 0 and null is returned.
         */
        private Polygon findBiggestPolygonWithMinPerimeter(List<Polygon> polygons, double minPerimeter, double minDiameter) {
            int biggestIndex = 0;
            double perimeter;
            double maxPerimeter = 0;

            int index = 0;
            for (Polygon polygon : polygons) {
                ProjectionBufferBuilder bufferBuilder = new ProjectionBufferBuilder(SpatialUtils.getEqualDistanceProjector()).forward(polygon);
                Polygon projectedPolygon = (Polygon) bufferBuilder.getProjectedGeometry();

                double diameter = MinimumPolygonDiameter.getDiameter(projectedPolygon, false);
                if (diameter >= minDiameter) {
                    perimeter = projectedPolygon.getExteriorRing().getLength();

                    if (perimeter > maxPerimeter) {
                        biggestIndex = index;
                        maxPerimeter = perimeter;
                    }
                }
                index++;
            }

            // return source polygon
            if (maxPerimeter >= minPerimeter) {
                return polygons.get(biggestIndex);
            } else {
                return null;
            }
        }
    }
}
