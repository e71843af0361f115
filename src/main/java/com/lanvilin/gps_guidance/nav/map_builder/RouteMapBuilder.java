/*
 * Builds and maintains parallel passes around a route, each an offset copy of the route line,
 * clipped to the route perimeter when there is one. It also tracks which pass the current location
 * is on. A factory creates the builder, and createInitialPasses builds offset passes on a
 * background thread. Each finished pass is appended to the shared routeMap on the main thread
 * through addPass, which notifies listeners. Each location goes to onStatusChanged, which picks
 * the current pass, may request neighbour passes or lengthen pass ends, and returns the projected
 * point that getCurrentPassBearing later reuses.
 */
package com.lanvilin.gps_guidance.nav.map_builder;

import android.util.Log;

import com.lanvilin.gps_guidance.nav.MovementRecognition;
import com.lanvilin.passbuilder.pass_builder.PassType;
import com.google.android.gms.maps.model.LatLng;
import com.alvorix.lanvilin.db.entity.routes.RouteEntity;
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity;
import com.alvorix.lanvilin.maps.Utils;
import com.alvorix.lanvilin.spatial.DisplaceOp;
import com.alvorix.lanvilin.spatial.LatLngSequence;
import com.alvorix.lanvilin.spatial.MapOp;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.LineSegment;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.linearref.LocationIndexedLine;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * RouteMapBuilder creates and manages the list of RouteMapEntity passes offset from a route,
 * clipped to the route perimeter when one is set.
 * <p>
 * When extending is allowed it adds neighbouring passes and extends pass ends
 * as the current location approaches them.
 */
@kotlin.Deprecated(message = "Use RouteMapManager instead")
public class RouteMapBuilder extends AbstractRouteMapBuilder {

    private static final int SNAP_TO_PASS_CHECK_LENGTH = 15;

    /**
     * initial inner lines offsets from an original route
     */
    private static final int START_UP_PASSES_PER_SIDE = 10;

    /**
     * Holds the running pass build. addPass(int) starts a new build only while this is null or
     * reports disposed, so it never runs two builds of its own at once.
     */
    private Disposable createPassDisposable;

    private static final String LOGTAG = "RouteMapBuilder";
    /**
     * Distance added beyond a pass end each time that end is extended.
     */
    private static final double EXTEND_LENGTH = 150d;
    /**
     * A location projected within this distance of a pass end triggers an extension of that end.
     */
    private static final double EXTEND_THRESHOLD = 100d;
    /**
     * Last location projected onto the current pass. It is returned again when no pass is found
     * and is read by getCurrentPassBearing.
     */
    private LatLng prevProjectedPoint;
    private LineString currentRoute;
    /**
     * Linear index of currentRoute, rebuilt only when a different LineString object becomes
     * current.
     */
    private LocationIndexedLine currentIndexedRoute;
    private double snapDistanceLength;

    /**
     * Clips displaced lines to the route perimeter. It is null when the route has no perimeter,
     * and then passes are left unclipped.
     */
    private MapOp boundsMapper;

    /**
     * Creates a builder with extending off and starts the initial pass build at once.
     */
    public static RouteMapBuilder routeMapBuilderWithBounds(final RouteEntity route) {
        RouteMapBuilder builder = new RouteMapBuilder(route, false);
        builder.createInitialPasses();
        return builder;
    }

    /**
     * Creates a builder with extending on and starts the initial pass build at once.
     */
    public static RouteMapBuilder routeMapBuilderWithoutBounds(final RouteEntity route) {
        RouteMapBuilder builder = new RouteMapBuilder(route, true);
        builder.createInitialPasses();
        return builder;
    }

    /**
     * Creates a builder with extending off and builds no passes here.
     */
    public static RouteMapBuilder routeMapBuilderWithRoute(final RouteEntity route) {
        return new RouteMapBuilder(route);
    }

    private RouteMapBuilder(final RouteEntity route, final boolean extendingIsAllowed) {
        this(route, extendingIsAllowed, false);
    }

    private RouteMapBuilder(final RouteEntity route) {
        this(route, false);
    }

    private RouteMapBuilder(
            final RouteEntity route,
            final boolean isExtendingAllowed,
            boolean initializePasses
    ) {
        super(route, isExtendingAllowed);
        if (route.getPerimeter() != null) {
            boundsMapper = new MapOp(route.getPerimeter());
        }
        // Passes are built here only on request and only when the route has no saved route map.
        // coverageWidth is copied from the route first because createPass multiplies by it.
        if (initializePasses && (route.getRouteMap() == null || route.getRouteMap().size() == 0)) {
            this.coverageWidth = route.getCoverageWidth();
            createInitialPasses();
        }
    }

    public static RouteMapBuilder routeMapBuilderWithRouteInitPasses(final RouteEntity route) {
        return new RouteMapBuilder(route, false, true);
    }

    private void createInitialPasses() {
        // Any existing pass blocks the initial build, so a second call does nothing.
        if (routeMap.size() > 0) {
            return;
        }
        // Pass 0 is added synchronously from the route line before any offset pass is started.
        routeMap.add(new RouteMapEntity(0, SpatialUtils.lineStringCopy(route.getRoute())));
        if (route.getPerimeter() == null) {
            // Without a perimeter, passes 1, -1, 2, -2 up to 10 and -10 are built one after
            // another. A pass that fails or comes out empty is skipped and the rest continue.
            createPassDisposable = Observable.range(1, START_UP_PASSES_PER_SIDE)
                    .concatMap(integer -> Observable.just(integer, -integer))
                    .concatMapMaybe(passIndex -> createPass(passIndex).onErrorComplete())
                    .subscribe(this::addPass, CrashlyticsUtils::logThrowable);
        } else {
            // Sentinel meaning "no pass at this index". It is needed because concatMapMaybe drops
            // empty results, so takeUntil would otherwise never see where a side ends.
            RouteMapEntity emptyEntity = new RouteMapEntity();
            CompositeDisposable disposable = new CompositeDisposable();
            // Both initial builds must finish before the composite is disposed.
            AtomicInteger pendingBuilds = new AtomicInteger(2);
            // Disposing the composite makes createPassDisposable report disposed, which is what
            // lets addPass(int) start builds again after both sequences end.
            Action disposeOnceBothEnd = () -> {
                if (pendingBuilds.decrementAndGet() == 0) {
                    disposable.dispose();
                }
            };
            // Rebuilds pass 0 clipped to the perimeter and replaces the line stored a moment
            // earlier.
            disposable.add(createPass(0)
                    .onErrorComplete()
                    .doFinally(disposeOnceBothEnd)
                    .subscribe(passEntity -> {
                        routeMap.get(0).setRoute(passEntity.getRoute());
                        updatePass(0);
                    }, CrashlyticsUtils::logThrowable));
            // Walks outward on the positive side, then the negative side, stopping each side at
            // the first empty pass. For example, if pass 4 lies outside the perimeter, this emits
            // 1, 2 and 3, then tries -1, -2 and so on.
            disposable.add(Flowable.just(1, -1)
                    .concatMap(sign -> Flowable.range(1, Integer.MAX_VALUE)
                            .map(integer -> sign * integer)
                            .concatMapMaybe(passIndex -> createPass(passIndex)
                                    .defaultIfEmpty(emptyEntity)
                                    .onErrorComplete())
                            .takeUntil(passEntity -> passEntity == emptyEntity))
                    .filter(passEntity -> passEntity != emptyEntity)
                    .doFinally(disposeOnceBothEnd)
                    .subscribe(this::addPass, CrashlyticsUtils::logThrowable));
            createPassDisposable = disposable;
        }
    }

    /**
     * Keeps the current pass until the location is more than 0.65 coverage widths away from it,
     * then searches for the closest pass. For example, with a width of 10 a location 6 away stays
     * on the pass, while one 7 away triggers a search. When no pass is found, the previous
     * projection, possibly null, is returned.
     */
    @Override
    public LatLng onStatusChanged(
            final LatLng latLng,
            final MovementRecognition.MoveType moveType,
            final MovementRecognition.TurnType turnType
    ) {

        // check whether passed point is within current pass route
        int lastRouteMapIndex = currentRouteMapIndex;
        if (currentRouteMapIndex != -1) {
            double distance = Utils.distancePointLine(
                    latLng,
                    routeMap.get(currentRouteMapIndex).getRoute());
            if (distance > coverageWidth * 0.65) {
                currentRouteMapIndex = findClosestRouteMapIndex(latLng);
            }
        } else {
            currentRouteMapIndex = findClosestRouteMapIndex(latLng);
        }

        if (currentRouteMapIndex != -1) {
            RouteMapEntity routeEntity = routeMap.get(currentRouteMapIndex);
            LineString newRoute = routeEntity.getRoute();

            // The routes are compared by reference, so the linear index is rebuilt only when
            // another pass becomes current.
            if (currentRoute != newRoute) {
                currentIndexedRoute = new LocationIndexedLine(newRoute);
            }
            currentRoute = newRoute;

            LatLngSequence latLngSequence = (LatLngSequence) newRoute.getCoordinateSequence();
            // Neighbours are looked up by pass index, not by list position, because passes are
            // appended in the order their builds finish.
            int indexPlus1 = findRouteMapIndex(routeEntity.getPassIndex() + 1);
            int indexMinus1 = findRouteMapIndex(routeEntity.getPassIndex() - 1);

            // addPass(int) drops a request while another build runs. A neighbour that is still
            // missing is requested again on a later location.
            if (extendingAllowed && indexPlus1 == -1) {
                addPass(routeEntity.getPassIndex() + 1);
            }
            if (extendingAllowed && indexMinus1 == -1) {
                addPass(routeEntity.getPassIndex() - 1);
            }

            // Only two-point passes, a single straight segment, are extended. The current pass and
            // its existing neighbours are checked so that they grow together.
            if (extendingAllowed && latLngSequence.size() == 2) {
                Coordinate coordinate = Utils.toCoordinate(latLng);
                checkExtendPass(currentRouteMapIndex, coordinate);
                if (indexPlus1 != -1) {
                    checkExtendPass(indexPlus1, coordinate);
                }
                if (indexMinus1 != -1) {
                    checkExtendPass(indexMinus1, coordinate);
                }
            }

            prevProjectedPoint = Utils.projectPointToLine(latLng, currentRoute);

            // Listeners hear about the current pass only when its list position changes.
            if (currentRouteMapIndex != lastRouteMapIndex) {// route changed
                setCurrentPass(currentRouteMapIndex, routeEntity.getPassIndex());
            }
        }
        return prevProjectedPoint;
    }

    /**
     * Projects the location onto the pass's first segment, which is the whole pass for the
     * two-point passes it receives. A projection before c0 or past c1 extends that end by 150 plus
     * the overshoot, so 30 past c1 gives 180. A projection inside the segment within 100 of an end
     * extends that end by 150, with c0 checked first. Otherwise the pass is left unchanged.
     */
    private void checkExtendPass(int routeMapPosition, Coordinate coordinate) {
        RouteMapEntity routeEntity = routeMap.get(routeMapPosition);
        LineString route = routeEntity.getRoute();

        int endIndex = -1;
        double extendDistance = EXTEND_LENGTH;
        Coordinate c0 = route.getCoordinateN(0);
        Coordinate c1 = route.getCoordinateN(1);

        LineSegment l0 = new LineSegment(c0, c1);
        Coordinate cp = l0.project(coordinate);

        double factor = l0.projectionFactor(cp);
        if (!(factor >= 0 && factor <= 1)) {
            if (factor < 0) {
                extendDistance += Utils.distanceBetween(cp, c0);
                endIndex = 0;
            } else if (factor > 1) {
                extendDistance += Utils.distanceBetween(cp, c1);
                endIndex = 1;
            }
        } else {
            if (Utils.distanceBetween(cp, c0) <= EXTEND_THRESHOLD) {
                endIndex = 0;
            } else if (Utils.distanceBetween(cp, c1) <= EXTEND_THRESHOLD) {
                endIndex = 1;
            }
        }
        if (endIndex != -1) {
            extendPass(routeMapPosition, endIndex, extendDistance);
        }
    }

    /**
     * Projects the last returned point onto the current pass and returns element 1 of
     * Utils.distanceBearingBetween for the segment under it. It returns 0 before any pass is
     * current or when a NullPointerException occurs.
     */
    @Override
    public float getCurrentPassBearing() {
        if (currentRoute == null) {
            return 0;
        }
        LineSegment segment;
        try {
            segment = currentIndexedRoute
                    .project(Utils.toCoordinate(prevProjectedPoint))
                    .getSegment(currentRoute);
            return Utils.distanceBearingBetween(segment.p0, segment.p1)[1];
        } catch (NullPointerException e) {
            Log.e(getClass().getSimpleName(), "getCurrentPassBearing: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Extends the pass at the given end by the given distance.
     */
    private void extendPass(int position, int endIndex, double distance) {
        RouteMapEntity routeEntity = routeMap.get(position);
        final LatLngSequence latLngSequence = routeEntity.getRouteAsLatLngSequence();
        double bearing;
        // The bearing points from the other end toward the end being moved, so the displacement
        // pushes that end outward and lengthens the pass.
        if (endIndex == 0) {
            bearing = Utils
                    .distanceBearingBetween(latLngSequence.get(1), latLngSequence.get(0))[1];
        } else {
            bearing = Utils
                    .distanceBearingBetween(latLngSequence.get(0), latLngSequence.get(1))[1];
        }
        // The coordinate is changed in place. geometryChanged clears the LineString's cached
        // envelope, and updatePass reports the new line.
        latLngSequence
                .set(endIndex, DisplaceOp.displacePoint(latLngSequence.get(endIndex), bearing, distance));
        routeEntity.getRoute().geometryChanged(); // notify
        updatePass(position);
    }

    /**
     * Linear search for the list position of a pass index. It returns -1 when that pass has not
     * been built.
     */
    private int findRouteMapIndex(int passIndex) {
        for (int i = 0; i < routeMap.size(); i++) {
            if (routeMap.get(i).getPassIndex() == passIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Creates pass entity and pass geometry for the index.
     */
    private Maybe<RouteMapEntity> createPass(final int index) {
        // The side comes from the sign of index and the distance from its size. For example, index
        // -3 with a coverage width of 12 gives side -1 and offset 36, while index 0 gives offset
        // 0.
        return Maybe.fromCallable(() -> {
            int passIndex = index > 0 ? 1 : -1;
            double offset = Math.abs(index) * coverageWidth;
            LineString passLineString =
                    DisplaceOp.displaceLineByPoints(route.getRoute(), passIndex, offset);
            // Returning null makes the Maybe complete empty, which callers treat as no pass for
            // this index.
            if (!isLineAcceptable(passLineString)) {
                return null;
            }
            if (boundsMapper != null) {
                passLineString = boundsMapper.map(passLineString);
                // Clipping leaves nothing when the whole offset pass lies outside the perimeter.
                if (passLineString.isEmpty()) {
                    return null;
                }
            }
            return new RouteMapEntity(index, passLineString);
        })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    // Errors are logged with the route, width and index and still passed
                    // downstream, where callers turn them into an empty result.
                    HashMap params = new HashMap();
                    params.put("route", route.getRoute().toString());
                    params.put("width", coverageWidth);
                    params.put("index", index);
                    CrashlyticsUtils.logError(LOGTAG, params.toString(), throwable);
                });
    }

    private boolean isLineAcceptable(final LineString passLineString) {
        return passLineString != null && !passLineString.isEmpty() && passLineString.isValid();
    }

    private void addPass(final int index) {
        // don't build pass if old build hasn't finished yet
        if (createPassDisposable == null || createPassDisposable.isDisposed()) {
            // A finished Maybe subscription reports disposed, so the next request can start. An
            // empty or failed build adds nothing.
            createPassDisposable = createPass(index)
                    .onErrorComplete()
                    .subscribe(this::addPass, CrashlyticsUtils::logThrowable);
        }
    }

    /**
     * Appends in arrival order and tells every listener about the new inner pass, so list position
     * and pass index can differ.
     */
    private void addPass(final RouteMapEntity routeMapEntity) {
        routeMap.add(routeMapEntity);
        for (RouteMapBuilderListener listener : listeners) {
            listener.addRouteMap(PassType.INNER, routeMapEntity);
        }
    }
}
