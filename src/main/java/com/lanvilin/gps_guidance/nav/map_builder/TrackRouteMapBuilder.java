/*
 * Turns a recorded track into a chain of overlapping passes and tracks which pass the current
 * location is on. trackRouteBuilder densifies a new track off the main thread, then
 * trackToRouteMap splits it, adding passes and notifying listeners. trackRouteBuilderRouteMap
 * instead derives search segments from passes already in routeMap. Each pass has one trimmed
 * search segment at the same list position, so findClosestRouteMapIndex can search segments and
 * return a routeMap position. onStatusChanged projects each location onto that pass, and
 * getCurrentPassBearing reads the stored projection.
 */
package com.lanvilin.gps_guidance.nav.map_builder;

import android.util.Log;

import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.linearref.LocationIndexedLine;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * TrackRouteBuilder. Builds passes from a track route split into overlapping segments.
 */
public class TrackRouteMapBuilder extends AbstractRouteMapBuilder {

    private static final int POINTS_PER_SEGMENT = 80;// Its size in route map object
    private static final int POINTS_OVERLAP = 10; //points overlap to search closest segment

    private LatLng prevProjectedPoint;
    private LineString currentRoute;//route of the current pass
    private LocationIndexedLine locationIndexedLine;//used for current pass bearing
    private final LineString selectedTrackRoute;//selected route
    private ArrayList<LineString> segmentForDistanceList = new ArrayList<>();//segments used to search the closest pass
    /**
     * Holds the densify-and-split job started by fillRouteMap.
     */
    private Disposable disposable;

    private TrackRouteMapBuilder(RouteEntity routeEntity, LineString selectedTrackRoute) {
        // Extending is always off for track passes.
        super(routeEntity, false);
        this.selectedTrackRoute = selectedTrackRoute;
    }

    /**
     * Repeats saved track route.
     */
    public static TrackRouteMapBuilder trackRouteBuilderRouteMap(final RouteEntity route) {
        TrackRouteMapBuilder builder = new TrackRouteMapBuilder(route, route.getRoute());
        builder.fillSegmentList();
        return builder;
    }

    /**
     * Creates track route map from GPS track.
     */
    public static TrackRouteMapBuilder trackRouteBuilder(final RouteEntity route, LineString track) {
        TrackRouteMapBuilder builder = new TrackRouteMapBuilder(route, track);
        builder.fillRouteMap();
        return builder;
    }

    /**
     * Creates a segment list with current saved track route and route map.
     */
    private void fillSegmentList() {
        // One segment is added per pass, which keeps segment positions equal to routeMap
        // positions. For example, a 100-point pass yields a search segment of points 10 to 89,
        // while a 15-point pass is used whole.
        for (int i = 0; i < routeMap.size(); i++) {
            Coordinate[] coordinates = routeMap.get(i).getRoute().getCoordinates();
            if (coordinates.length > POINTS_OVERLAP * 2) {// drop the overlapping points on both ends
                addSpatialUtilsToSegment(
                        coordinates,
                        POINTS_OVERLAP,
                        coordinates.length - POINTS_OVERLAP
                );
            } else {
                addSpatialUtilsToSegment(coordinates, 0, coordinates.length);
            }
        }
    }

    /**
     * Adds a line made of coordinates from position minus up to, but not including, startValue.
     */
    private void addSpatialUtilsToSegment(Coordinate[] coordinates, int minus, int startValue) {
        segmentForDistanceList.add(SpatialUtils.getWGS84LatLngGeometryFactory()
                .createLineString(Arrays.copyOfRange(
                        coordinates,
                        minus,
                        startValue
                )));
    }

    /**
     * Creates track route map by current GPS track.
     */
    private void fillRouteMap() {
        // Existing passes are cleared at once, while the new ones arrive later on the main thread,
        // so routeMap stays empty until then.
        routeMap.clear();
        disposable = Single.just(selectedTrackRoute)
                .subscribeOn(Schedulers.computation())
                .map(line -> {
                            LatLng latLng = Utils.toLatLng(line.getCoordinateN(0));
                            // The track is projected into an equal-distance projection centred on
                            // its first point, so densify can space points by distance, and is
                            // then projected back.
                            ProjectionBufferBuilder builder = new ProjectionBufferBuilder(
                                    SpatialUtils.getEqualDistanceProjector(latLng));
                            Geometry geometry = builder
                                    .forward(line)
                                    .densify(4) // 4 meters betwee each point
                                    .inverse()
                                    .getInverseGeometry();
                            return geometry;
                        }
                ).cast(LineString.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::trackToRouteMap,
                        Throwable::printStackTrace
                );
    }

    /**
     * Called when track route map was created.
     * Create segments with overlapping points=10.
     */
    private void trackToRouteMap(LineString lineString) {
        Coordinate[] coordinates = lineString.getCoordinates();
        int length = coordinates.length;
        Coordinate[] coordinates1 = Arrays
                .copyOfRange(coordinates, 0, length > POINTS_PER_SEGMENT ? POINTS_PER_SEGMENT : length);
        // With 200 points, pass 1 is points 0 to 79 with search segment 0 to 69. Pass 2 is points
        // 70 to 169 with segment 80 to 159. Pass 3 is the remaining points 150 to 199, used whole.
        int i = 1;
        addRouteMap(i, coordinates1);
        // The first segment drops its last 10 points only when it has more than 11 points.
        segmentForDistanceList.add(SpatialUtils.getWGS84LatLngGeometryFactory()
                .createLineString(
                        Arrays.copyOfRange(
                                coordinates1,
                                0,
                                coordinates1.length > POINTS_OVERLAP + 1
                                        ? coordinates1.length - POINTS_OVERLAP
                                        : coordinates1.length
                        )));
        i++;
        // A middle pass covers its 80-point block plus 10 points on each side, 100 in all. It is
        // made only while that full span fits in the track.
        while (POINTS_PER_SEGMENT * i + POINTS_OVERLAP <= length) {//make overlap betwin segments
            Coordinate[] coordinatesOfLine = Arrays.copyOfRange(
                    coordinates,
                    POINTS_PER_SEGMENT * (i - 1) - POINTS_OVERLAP,
                    POINTS_PER_SEGMENT * i + POINTS_OVERLAP
            );
            addRouteMap(i, coordinatesOfLine);
            segmentForDistanceList.add(SpatialUtils.getWGS84LatLngGeometryFactory()
                    .createLineString(
                            Arrays.copyOfRange(
                                    coordinatesOfLine,
                                    POINTS_OVERLAP,
                                    coordinatesOfLine.length - POINTS_OVERLAP
                            )));
            i++;
        }
        // The tail starts 10 points before the block following the last full pass. For example,
        // with 75 points it starts at 70, so pass 2 covers points 70 to 74 after pass 1 took all
        // 75.
        int start = POINTS_PER_SEGMENT * (i - 1) - POINTS_OVERLAP;

        if (start < length) {
            coordinates1 = Arrays.copyOfRange(coordinates, start, length);
            if (coordinates1.length == 1) {
                return; // a single point can't form a line
            }
            addRouteMap(i, coordinates1);
            segmentForDistanceList.add(SpatialUtils.getWGS84LatLngGeometryFactory()
                    .createLineString(
                            Arrays.copyOfRange(
                                    coordinates1,
                                    0,
                                    coordinates1.length
                            )));
        }
    }

    /**
     * Wraps the coordinates as a pass with the given pass index, appends it and notifies each
     * listener. A failure while creating the line is logged and rethrown.
     */
    private void addRouteMap(int passLevel, Coordinate[] coordinates) {
        LineString lineString = null;
        try {
            lineString = SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(coordinates);
        } catch (Exception e) {
            Log.e("TAG", "addRouteMap: " + coordinates);
            throw e;
        }
        RouteMapEntity routeMap = new RouteMapEntity(passLevel, lineString);
        this.routeMap.add(routeMap);
        for (RouteMapBuilderListener listener : listeners) {
            listener.addRouteMap(PassType.INNER, routeMap);
        }
    }

    /**
     * Finds the index of the segment closest to the point,
     * falling back to the base search when there are no segments.
     */
    @Override
    int findClosestRouteMapIndex(LatLng latLng) {
        int size = segmentForDistanceList.size();
        if (size > 0) {
            double smallestDistance = Utils.distancePointLine(latLng, segmentForDistanceList.get(0));
            int index = 0;
            // The strict comparison keeps the earliest segment on ties.
            for (int i = 1; i < size; i++) {
                double distance = Utils.distancePointLine(latLng, segmentForDistanceList.get(i));
                if (distance < smallestDistance) {
                    smallestDistance = distance;
                    index = i;
                }
            }
            // This is a segment position, which equals the routeMap position because each pass
            // gets exactly one segment.
            return index;
        } else {
            return super.findClosestRouteMapIndex(latLng);
        }
    }

    @Override
    public LatLng onStatusChanged(
            LatLng latLng,
            MovementRecognition.MoveType moveType,
            MovementRecognition.TurnType turnType
    ) {
        // The closest pass is searched on every location, and setCurrentPass is called each time
        // even when the pass is unchanged.
        currentRouteMapIndex = findClosestRouteMapIndex(latLng);

        if (currentRouteMapIndex != -1) {
            RouteMapEntity routeEntity = routeMap.get(currentRouteMapIndex);
            LineString newRoute = routeEntity.getRoute();
            // The routes are compared by reference, so the linear index is rebuilt only when
            // another pass becomes current.
            if (currentRoute != newRoute) {
                locationIndexedLine = new LocationIndexedLine(newRoute);
            }
            currentRoute = newRoute;
            prevProjectedPoint = Utils.projectPointToLine(latLng, currentRoute);
            setCurrentPass(currentRouteMapIndex, routeEntity.getPassIndex());
        } else {
            // Reached only when there are no search segments and the base search reports -1. The
            // whole selected track is used, and listeners get position 0, pass 0.
            prevProjectedPoint = Utils.projectPointToLine(latLng, selectedTrackRoute);
            setCurrentPass(0, 0);
        }
        return prevProjectedPoint;
    }

    /**
     * Returns bearing of the current pass segment at the projected point.
     */
    @Override
    public float getCurrentPassBearing() {
        // Null until some pass has been current. After that, the segment under the last projected
        // point gives the bearing as element 1 of Utils.distanceBearingBetween.
        if (locationIndexedLine == null) {
            return 0;
        }

        LineSegment segment = locationIndexedLine
                .project(Utils.toCoordinate(prevProjectedPoint))
                .getSegment(currentRoute);

        return Utils.distanceBearingBetween(segment.p0, segment.p1)[1];
    }
}
