/*
 * Turns events from DataHub into navigation results built from trackSequence: A and B points, a
 * base route between them, and a closed area polygon. Subscriptions made at construction handle
 * each request or click; a handler reads the track's current last index, builds geometry from a
 * slice of the track, and answers through DataHub with the request's correlation id. The caller
 * feeds positions through onCurrentPoint while point B is awaited, and calls onMovement to answer
 * a pending movement-started request. reset clears the A/B state and reports not navigating; clear
 * also drops every subscription.
 */
package com.lanvilin.gps_guidance.nav.track_manager

import android.util.Log
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInComplexLine
import com.lanvilin.passbuilder.loop_solver.behavior.LoopBehaviorRemoveInRing
import com.lanvilin.passbuilder.loop_solver.factory.LoopSolverFactory
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import io.reactivex.disposables.CompositeDisposable
import java.util.LinkedList

/**
 * The constructor values are never reassigned here. trackSequence is only read, so every recorded
 * point and index is its last element at the moment an event is handled.
 */
class TrackManager(
    private var trackSequence: LatLngSequence,
    private var coverageWidth: Double,
    private var implementOffset: Double,
    private var distanceToImplement: Double,
    private var isReversibleImplement: Boolean
) {

    /**
     * Set by a point B request and cleared by onCurrentPoint once the position is at least
     * MIN_DISTANCE_TO_A from point A; while it is true, onCurrentPoint reports the remaining
     * distance.
     */
    private var isWaitingForMinDistanceFromA: Boolean = false
    /**
     * All of these receivers and observables are the same DataHub object seen through different
     * interfaces, so what this class sends goes back into the hub it listens to.
     */
    private val navigationStateDataReceiver: NavigationStateDataReceiver = DataHub
    private val passesBuildingDataReceiver: PassesBuildingDataReceiver = DataHub
    private val passesBuildingDataObservable: PassesBuildingDataObservable = DataHub
    private val requestResultReceiver: PassesBuildingRequestResultDataReceiver = DataHub
    private val passesBuildingRequestResultDataObservable: PassesBuildingRequestResultDataObservable =
        DataHub
    private val passesBuildingRequestDataObservable: PassesBuildingRequestDataObservable = DataHub
    private val bearingObservable = DataHub.observeCurrentBearing()
    /**
     * Correlation id of a pending movement-started request. Blank means none is pending;
     * onMovement answers it once and blanks it.
     */
    private var requestMovementStartedUri = ""
    /**
     * Bounds of the area outline in trackSequence. EMPTY_POINT_INDEX (-1) means unset. Like
     * areaGeometry, they are kept across clearState.
     */
    private var pointGeometryStartIndex = EMPTY_POINT_INDEX
    private var pointGeometryEndIndex = EMPTY_POINT_INDEX
    /**
     * The points last reported for A and B. After an invalid click they hold an empty point, not
     * null, so a reply is still sent.
     */
    private var pointA: Point? = null
    private var pointB: Point? = null
    private var areaGeometry: Geometry? = null

    /**
     * Positions of A and B in trackSequence. They are set only by the click events, and
     * buildBaseRoute needs both of them.
     */
    private var pointAIndex = EMPTY_POINT_INDEX
    private var pointBIndex = EMPTY_POINT_INDEX
    private var baseRoute: LineString? = null
    /**
     * Null until DataHub emits a bearing. correctAbCoordinate dereferences it with !!.
     */
    private var currentBearing: Double? = null
    /**
     * Holds every subscription from subscribeToObservables, so clear() can dispose all of them in
     * one call.
     */
    private val disposables = CompositeDisposable()

    /**
     * Subscriptions exist for the object's whole life. Construction itself announces that
     * navigation is on.
     */
    init {
        subscribeToObservables()
        navigationStateDataReceiver.receiveIsNavigating(true)
    }

    /**
     * Terminal: a disposed CompositeDisposable also disposes anything added to it later, so the
     * object cannot resume listening. Use reset to keep it working.
     */
    fun clear() {
        reset()
        disposables.dispose()
    }

    /**
     * Reports navigation off, then drops A/B state. The subscriptions stay active.
     */
    fun reset() {
        navigationStateDataReceiver.receiveIsNavigating(false)
        clearState()
    }

    /**
     * Clears the A/B points and indices, the pending movement request, the distance wait and the
     * base route. The area indices and areaGeometry are not touched.
     */
    private fun clearState() {
        pointA = null
        pointB = null
        requestMovementStartedUri = ""
        isWaitingForMinDistanceFromA = false
        pointAIndex = EMPTY_POINT_INDEX
        pointBIndex = EMPTY_POINT_INDEX
        baseRoute = null
    }

    private fun subscribeToObservables() {
        // Only true emissions reset the pattern; false ones are ignored.
        disposables.add(passesBuildingDataObservable.observeIsPatternReset()
            .filter { it } // on event
            .subscribe(
                { clearState() },
                { caughtException ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingDataObservable.observeIsPatternReset()",
                        caughtException
                    )
                })
        )

        // The uri is only stored here. The reply is sent from onMovement.
        disposables.add(passesBuildingRequestDataObservable.observeRequestMovementStarted()
            .subscribe(
                { uri -> requestMovementStartedUri = uri },
                { caughtException ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestDataObservable.observeRequestMovementStarted()",
                        caughtException
                    )
                })
        )

        // buildBaseRoute throws if either A or B index is unset, or if the slice is invalid. The
        // exception is logged and notifyBaseRoute is skipped, so that correlation id gets no
        // reply.
        disposables.add(passesBuildingRequestDataObservable.observeRequestBaseRoute()
            .subscribe(
                { requestCorrelationId ->
                    try {
                        buildBaseRoute()
                        notifyBaseRoute(requestCorrelationId)
                    } catch (exception: Exception) {
                        ExceptionLogger.logException(
                            TAG,
                            "TrackManager.buildBaseRoute()",
                            exception
                        )
                    }
                },
                { caughtException ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestDataObservable.observeRequestBaseRoute()",
                        caughtException
                    )
                })
        )

        // This request does not set point B. It only starts the wait for enough distance from
        // point A.
        disposables.add(passesBuildingRequestDataObservable.observeRequestPointB()
            .subscribe(
                { awaitForMinimalDistanceFromPointA() },
                { caughtException ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestDataObservable.observeRequestPointB()",
                        caughtException
                    )
                })
        )

        // The pair is (correlation id, point). The point is stored and echoed uncorrected, and
        // pointAIndex is not set, so buildBaseRoute still needs a click event.
        disposables.add(passesBuildingRequestResultDataObservable.observePointASetEvent()
            .subscribe(
                { requestResultPair ->
                    setPointA(requestResultPair.second)
                    notifyPointAResult(requestResultPair.first, isCorrectionNeeded = false)
                },
                { caughtException ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestResultDataObservable.observePointASetEvent()",
                        caughtException
                    )
                })
        )

        disposables.add(passesBuildingRequestResultDataObservable.observePointBSetEvent()
            .subscribe(
                { requestResultPair ->
                    setPointB(requestResultPair.second)
                    notifyPointBResult(requestResultPair.first, isCorrectionNeeded = false)
                },
                { caughtException ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestResultDataObservable.observePointBSetEvent()",
                        caughtException
                    )
                })
        )

        // Index is size - 1, so an empty track gives -1, which equals EMPTY_POINT_INDEX. In that
        // case no start point is sent, and a later buildAreaGeometry throws.
        disposables.add(passesBuildingRequestResultDataObservable.observeGeometryStartedResult()
            .subscribe(
                {
                    pointGeometryStartIndex = trackSequence.size - 1
                    if (pointGeometryStartIndex != EMPTY_POINT_INDEX) {
                        SpatialUtils.toPoint(
                            trackSequence[pointGeometryStartIndex]
                        ).also(passesBuildingDataReceiver::receiveGeometryStartPoint)
                    }
                },
                { caughtException ->
                    ExceptionLogger.logException(
                        "DefaultRouteMapManager",
                        "passesBuildingRequestResultDataObservable.observeGeometryStartedResult()",
                        caughtException
                    )
                })
        )

        // Point A is the newest track fix. Its index is kept for buildBaseRoute.
        disposables.add(passesBuildingRequestResultDataObservable.observePointAClickEvent()
            .subscribe(
                { requestCorrelationId ->
                    pointAIndex = trackSequence.size - 1
                    SpatialUtils.toPoint(trackSequence[pointAIndex])
                        .also(this::setPointA)
                    // Uses the default isCorrectionNeeded = true, which goes through
                    // correctAbPoint.
                    notifyPointAResult(requestCorrelationId)
                },
                { caughtException ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestResultDataObservable.observePointAClickEvent()",
                        caughtException
                    )
                })
        )

        // An invalid click stores an empty JTS point (null coordinate) and leaves pointAIndex as
        // it was. notifyPointAResult still replies, because the point is not null.
        disposables.add(passesBuildingRequestResultDataObservable.observeInvalidPointAClickEvent()
            .subscribe(
                { requestCorrelationId ->
                    GeometryUtils.defaultFactory.createPoint(null as Coordinate?)
                        .also(this::setPointA)
                    notifyPointAResult(requestCorrelationId)
                },
                { caughtException ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestResultDataObservable.observePointA_ClickEvent()",
                        caughtException
                    )
                })
        )

        // Same as the point A click: the newest fix becomes B, and its index bounds the base route
        // slice.
        disposables.add(passesBuildingRequestResultDataObservable.observePointBClickEvent()
            .subscribe(
                { requestCorrelationId ->
                    pointBIndex = trackSequence.size - 1
                    SpatialUtils.toPoint(trackSequence[pointBIndex])
                        .also(this::setPointB)
                    notifyPointBResult(requestCorrelationId)
                },
                { caughtException ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestResultDataObservable.observePointBClickEvent()",
                        caughtException
                    )
                })
        )

        // An empty point is stored, pointBIndex is unchanged, and a reply is still sent.
        disposables.add(passesBuildingRequestResultDataObservable.observeInvalidPointBClickEvent()
            .subscribe(
                { requestCorrelationId ->
                    GeometryUtils.defaultFactory.createPoint(null as Coordinate?)
                        .also(this::setPointB)
                    notifyPointBResult(requestCorrelationId)
                },
                { caughtException ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestResultDataObservable.observePointB_ClickEvent()",
                        caughtException
                    )
                })
        )

        // The end index is the newest fix. buildAreaGeometry itself logs and nulls a polygon that
        // fails, in which case notifyGeometryEndResult sends nothing.
        disposables.add(passesBuildingRequestResultDataObservable.observeGeometryEndClickEvent()
            .subscribe(
                { requestCorrelationId ->
                    pointGeometryEndIndex = trackSequence.size - 1
                    try {
                        buildAreaGeometry()
                        notifyGeometryEndResult(requestCorrelationId)
                    } catch (exception: Exception) {
                        // Any exception thrown out of buildAreaGeometry (an unset index, a bad
                        // slice, or a failure in displaceAreaGeometry) unsets the end index again,
                        // without logging and without a reply.
                        pointGeometryEndIndex = EMPTY_POINT_INDEX
                    }
                },
                { caughtException ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestResultDataObservable.observeGeometryEndClickEvent()",
                        caughtException
                    )
                })
        )

        disposables.add(bearingObservable.subscribe {
            Log.d("AResult", it.toString())
            // The bearing is kept as a Double for the bearing arithmetic in correctAbCoordinate.
            currentBearing = (it).toDouble()
        })
    }

    /**
     * Answers the stored request with (uri, true) at most once per request. Calls made with
     * nothing pending return immediately.
     */
    fun onMovement() {
        if (requestMovementStartedUri.isBlank()) {
            return
        }

        requestResultReceiver.receiveMovementStartedEvent(requestMovementStartedUri to true)
        requestMovementStartedUri = ""
    }

    /**
     * Sends false first, so listeners see "not enough distance" until onCurrentPoint reports
     * otherwise.
     */
    private fun awaitForMinimalDistanceFromPointA() {
        isWaitingForMinDistanceFromA = true
        passesBuildingDataReceiver.receiveIsEnoughDistanceToA(isEnoughDistanceToA = false)
    }

    private fun setPointA(pointA: Point) {
        this.pointA = pointA
    }

    private fun setPointB(pointB: Point) {
        this.pointB = pointB
    }

    /**
     * Example: pointAIndex 3 and pointBIndex 7 give subList(3, 8), the five fixes 3 to 7
     * inclusive. Copying them into a LinkedList detaches the route from the live subList view.
     */
    private fun buildBaseRoute() {
        if (pointAIndex == EMPTY_POINT_INDEX) {
            throw IllegalStateException("Undefined pointAIndex in TrackManager")
        }

        if (pointBIndex == EMPTY_POINT_INDEX) {
            throw IllegalStateException("Undefined pointBIndex in TrackManager")
        }

        LatLngSequence(LinkedList<LatLng>(trackSequence.subList(pointAIndex, pointBIndex + 1)))
            .run { GeometryUtils.defaultFactory.createLineString(this) }
            .let { tractorBaseRoute ->
                if (implementOffset != 0.0 && !isReversibleImplement) {
                    makeImplementRoute(tractorBaseRoute)
                } else {
                    tractorBaseRoute
                }
            }
            .also { tractorBaseRoute ->
                baseRoute = tractorBaseRoute
            }
    }

    //Displace implementRoute from the tractor
    private fun makeImplementRoute(tractorRoute: LineString): LineString {
        // Simplifies the line, then displaces it sideways. Example: implementOffset -1.5 gives
        // bearingChange -1 and distance 1.5. A failed displacement or an unacceptable result falls
        // back to the unshifted tractor route.
        val lineString =
            GeometryUtils.simplify(tractorRoute) as LineString // Simplify trackSequence
        val bearingChange = if (implementOffset > 0) 1 else -1
        val displacementDistance = Math.abs(implementOffset)
        //Displace geometry to the implement trackSequence
        val displacementParams = DisplacementParameters(
            lineString,
            0.0,
            bearingChange,
            displacementDistance
        )

        val geometryDisplacer = GeometryDisplacerFactory.getGeometryDisplacer(displacementParams)

        var geometry: LineString
        try {
            geometry = geometryDisplacer.displace(displacementParams) as LineString
        } catch (exception: Exception) {
            return tractorRoute
        }

        if (!GeometryUtils.isLineAcceptable(geometry)) {
            return tractorRoute
        }

        // isSimple is false when the displaced line crosses itself. The loop solver removes those
        // loops, using the complex-line behaviour.
        val itBecomeNonComplex = geometry.isSimple.not()
        if (itBecomeNonComplex) {
            val loopSolver = LoopSolverFactory.getLoopSolver(geometry)
            geometry =
                loopSolver.solve(geometry, LoopBehaviorRemoveInComplexLine())
        }

        return geometry
    }

    /**
     * Needs both area indices, and slices the track inclusively between them, the same way
     * buildBaseRoute does.
     */
    private fun buildAreaGeometry() {
        if (pointGeometryStartIndex == EMPTY_POINT_INDEX) {
            throw IllegalStateException("Undefined pointGeometryStartIndex in TrackManager")
        }

        if (pointGeometryEndIndex == EMPTY_POINT_INDEX) {
            throw IllegalStateException("Undefined pointGeometryEndIndex in TrackManager")
        }

        val geometryLatLngSequence =
            LatLngSequence(LinkedList<LatLng>(trackSequence.subList(pointGeometryStartIndex, pointGeometryEndIndex + 1)))

        // Geometry must have three (3) or more points
        if (geometryLatLngSequence.size >= 3) {
            // Create one line which will go along the geometry track,
            // And second line which has to be the same but close the round to end point,
            // Then I will check is first point not an endpoint that its not simple
            // If we will found that geometry not closed, ot not simple, then we try
            // Use simplify on trackSequence, to make it looks more nice.
            val line = com.lanvilin.passbuilder.coordinate_sequence.LatLngSequence()
            // closeLine is a copy that almostClose adjusts. It only serves to test whether closing
            // the outline makes it cross itself.
            val closeLine = com.lanvilin.passbuilder.coordinate_sequence.LatLngSequence()
            line.addAll(geometryLatLngSequence)
            closeLine.addAll(geometryLatLngSequence)
            GeometryUtils.almostClose(closeLine)

            // create two lines for geometry creation
            val notCloseEdJTSLine = GeometryUtils.defaultFactory.createLineString(line)
            val almostClosedJTSLine = GeometryUtils.defaultFactory.createLineString(closeLine)

            // Try to solve the complexity of shape
            if (notCloseEdJTSLine.isSimple && almostClosedJTSLine.isSimple.not()) {
                // TODO need to refactor
                val geometry =
                    GeometryUtils.simplify(notCloseEdJTSLine, GeometryUtils.simplificationDistanceTolerance)
                val simplifiedLine = geometry as LineString

                line.clear()
                line.addAll(SpatialUtils.toLatLgnSequence(simplifiedLine.coordinateSequence.toCoordinateArray()))
                // The point GeometryUtils.findClosestPointOnLine returns for the last point is
                // appended as the new end of the line.
                val endPoint = line[line.size - 1]
                val nearestPointToEnd = GeometryUtils.findClosestPointOnLine(endPoint, line)
                line.add(nearestPointToEnd)
            }
            // If the branch above did not run, line still holds the original slice. Either way,
            // the outline becomes getInnerRing of it.
            geometryLatLngSequence.clear()
            geometryLatLngSequence.addAll(GeometryUtils.getInnerRing(line))
        }

        // Close geometry (first point have to be last)
        if (geometryLatLngSequence[0] != geometryLatLngSequence[geometryLatLngSequence.size - 1]) {
            geometryLatLngSequence.add(geometryLatLngSequence[0])
        }

        // If building or simplifying the polygon throws, areaGeometry becomes null and the failure
        // is logged. displaceAreaGeometry then does nothing, and no end result is sent.
        try {
            areaGeometry = GeometryUtils.defaultFactory.createPolygon(geometryLatLngSequence)
                .run { (GeometryUtils.simplify(this, GeometryUtils.simplificationDistanceTolerance)) }
        } catch (exception: Exception) {
            areaGeometry = null
            ExceptionLogger.logException(
                TAG,
                "TrackManager.buildAreaGeometry(): simplify(geometryLatLngSequence)",
                exception
            )
        }
        displaceAreaGeometry()
    }

    /**
     * A zero coverage width leaves the polygon as built. Exceptions thrown here are not caught in
     * this method; they reach the handler in the geometry end subscription.
     */
    private fun displaceAreaGeometry() {
        if (coverageWidth == 0.0) {
            return
        }

        // Safety "null check"
        areaGeometry?.let { geometry ->
            val geometrySide = GeometryUtils.detectCentroidSide(geometry)
            // The side from detectCentroidSide both picks the direction and signs the offset.
            // Example: coverageWidth 6 and implementOffset 1 give 3 + 1 = 4 for side 1, or 3 - 1 =
            // 2 for side -1.
            val displacementDistance = coverageWidth / 2 + geometrySide *  implementOffset
            // The polygon's coordinates are taken as one line, so the displacer moves the whole
            // outline.
            val lineString = GeometryUtils.defaultFactory.createLineString(geometry.coordinates)

            val params = DisplacementParameters(
                lineString,
                0.0,
                geometrySide,
                displacementDistance,
                false
            )
            val displacementResult = GeometryDisplacerFactory.getGeometryDisplacer(params)
            val line = displacementResult.displace(params) as LineString
            var coordinates = (line.coordinateSequence) as LatLngSequence
            //Closing geometry
            if (coordinates[0] != coordinates[coordinates.size - 1]) {
                coordinates.add(coordinates[0])
            }
            val newGeometry = GeometryUtils.defaultFactory.createLineString(coordinates)
            // A displaced ring that crosses itself is cleaned with the ring loop behaviour before
            // it becomes the new areaGeometry.
            if (!newGeometry.isSimple) {
                val loopSolver = LoopSolverFactory.getLoopSolver(newGeometry)
                coordinates = loopSolver.solve(newGeometry, LoopBehaviorRemoveInRing())
                    .coordinateSequence as LatLngSequence
            }

            areaGeometry = GeometryUtils.defaultFactory.createPolygon(coordinates)
        }
    }

    /**
     * A null pointA yields null from both branches, so nothing is sent. An empty point is not
     * null, so it is sent.
     */
    private fun notifyPointAResult(uri: String, isCorrectionNeeded: Boolean = true) {
        pointA.let { pointA ->
            if (isCorrectionNeeded) correctAbPoint(pointA) else pointA
        }
            ?.run { requestResultReceiver.receivePointAResultValue(uri to this) }
    }

    private fun notifyPointBResult(uri: String, isCorrectionNeeded: Boolean = true) {
        pointB.let { pointB ->
            if (isCorrectionNeeded) correctAbPoint(pointB) else pointB
        }
            ?.run { requestResultReceiver.receivePointBResultValue(uri to this) }
    }

    /**
     * Null in gives null out. A copy is moved back along currentBearing + 180 by
     * distanceToImplement, then sideways at bearing ±90 by |implementOffset|. Example: bearing 350
     * and offset +2 give 80 after normalizeAngle360(440). currentBearing must be set whenever
     * either distance is nonzero.
     */
    private fun correctAbCoordinate(tractorCoordinate: Coordinate?): Coordinate? {
        if (tractorCoordinate == null) return null

        var implementPoint = Coordinate(tractorCoordinate)
        if (distanceToImplement != 0.0) {
            implementPoint = GeometryUtils.displaceCoordinatePrecisely(
                implementPoint,
                Utils.normalizeAngle360(currentBearing!! + REVERSE_BEARING_CORRECTION),
                distanceToImplement
            )
        }

        val displacementDistance = implementOffset
        if (displacementDistance != 0.0) {
            val bearingChange = if (displacementDistance > 0) 1 else -1
            implementPoint = GeometryUtils.displaceCoordinatePrecisely(
                implementPoint,
                Utils.normalizeAngle360(currentBearing!! + bearingChange *  PERPENDICULAR_BEARING_CORRECTION),
                Math.abs(implementOffset)
            )
        }
        return implementPoint
    }

    /**
     * Replies only when a base route exists.
     */
    private fun notifyBaseRoute(uri: String) {
        baseRoute?.let {
            requestResultReceiver.receiveBaseRouteValue(uri to it)
        }
    }

    /**
     * Replies only when areaGeometry is not null.
     */
    private fun notifyGeometryEndResult(uri: String) {
        areaGeometry?.let {
            requestResultReceiver.receiveAreaGeometryEvent(uri to it)
        }
    }

    /**
     * Acts only while point B is awaited. Example: 4 from A sends (6.0, false); at 10 or more it
     * clears the wait, sends true for A and (0.0, true) for B, and later calls return until the
     * next B request.
     */
    fun onCurrentPoint(currentPoint: LatLng) {
        if (!isWaitingForMinDistanceFromA) {
            return
        }

        // Without point A, nothing is reported and the wait stays on.
        val pointA = pointA ?: run {
            return
        }

        val distanceBetweenPointAAndCurrentPoint =
            Utils.distanceBetween(pointA.coordinate, SpatialUtils.toPoint(currentPoint).coordinate)

        if (distanceBetweenPointAAndCurrentPoint < MIN_DISTANCE_TO_A) {
            val distanceForPointB =
                MIN_DISTANCE_TO_A - Utils.distanceBetween(this.pointA!!.coordinate, SpatialUtils.toPoint(currentPoint).coordinate)
            passesBuildingDataReceiver.receiveIsEnoughDistanceToB(distanceForPointB to false)
        }
        else {
            isWaitingForMinDistanceFromA = false
            passesBuildingDataReceiver.receiveIsEnoughDistanceToA(isEnoughDistanceToA = true)
            passesBuildingDataReceiver.receiveIsEnoughDistanceToB(0.0 to true)
        }
    }

    /**
     * Returns its argument unchanged, so the corrected and uncorrected notify paths send the same
     * point.
     */
    private fun correctAbPoint(tractorPoint: Point?): Point?
    {
        return tractorPoint
    }

    /**
     * MIN_DISTANCE_TO_A is compared with Utils.distanceBetween results. The two bearing
     * corrections are degrees added to currentBearing before normalizeAngle360.
     */
    companion object {
        const val EMPTY_POINT_INDEX = -1
        const val TAG = "TrackManager"
        const val MIN_DISTANCE_TO_A = 10.0
        const val REVERSE_BEARING_CORRECTION = 180.0
        const val PERPENDICULAR_BEARING_CORRECTION = 90.0
    }
}
