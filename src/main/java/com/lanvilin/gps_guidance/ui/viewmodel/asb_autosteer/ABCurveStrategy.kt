/*
 * Streams AB-curve points to the autosteer side in buffered chunks. prepareDataForSteering picks a
 * direction and a first buffer of up to 49 route points around the vehicle's projection onto the
 * route, prepareForSteeringStateUpload uploads that buffer, and afterSteeringStateUploaded then
 * listens to buffer-capacity reports and sends refills. Open routes are read linearly with
 * getPoints, while closed ring routes wrap around with getPointsRing_v2. The position and bearing
 * flows started in init keep currentPosition and currentBearing fresh for both stages.
 * internalCurveState holds the last sent buffer; clearRoteInfo cancels every job and clears it,
 * and the next prepareDataForSteering restarts the observers.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer

import android.util.Log
import com.lanvilin.domain.common.extention.asInt
import com.lanvilin.domain.entity.navigation.ABCurvePointEntity
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveABCurveBufferCapacity
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentBearingUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentPositionUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.task_manager.utils.removeAtSafety
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import java.util.Calendar
import java.util.LinkedList
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Route strategy for curved lines; the position and bearing observers are started as soon as an
 * instance is built.
 */
class ABCurveStrategy(
    repository: AsbSteeringStateRepository,
    val observeABCurveBufferInfoUseCase: ObserveABCurveBufferCapacity,
    val observeCurrentPositionUseCase: ObserveCurrentPositionUseCase,
    val observeCurrentBearingUseCase: ObserveCurrentBearingUseCase
) : RouteStrategy(repository) {

    companion object {
        /**
         * Size of the first buffer sent by prepareDataForSteering; the refill check compares the
         * reported index against it.
         */
        const val BUFFER_SIZE = 49
        /**
         * Used twice: as the refill trigger (a reported index of at least 10, since 49 - 10 = 39)
         * and as the point count requested for ring refills.
         */
        const val BUFFER_THRESHOLD = 39
        /**
         * Smallest buffer accepted, both for the initial buffer (topped up from the opposite
         * direction) and for an open-route refill.
         */
        const val MINIMUM_ALLOWED_INITIAL_POINTS = 3
        /**
         * Milliseconds that must pass since lastSendPointTime before another refill is sent.
         */
        const val MIN_TIME_BETWEEN_CURVE_SEND = 2000 //2seconds
        /**
         * How far a ring refill starts ahead of the vehicle's segment before collecting points.
         */
        const val BUFFER_RING_INDEX_SKIP = 10
        /**
         * Number of points from the previous ring buffer appended to a new one, so that they are
         * filtered out of the following refill as well.
         */
        const val BUFFER_RING_OVERLAP = 5
        const val TAG = "StrategyTAG"
    }

    /**
     * Snapshot of the buffer last handed to the device. initialPointIndex is the route index a
     * later open-route refill resumes from; after a ring refill it is the ring segment index
     * instead.
     */
    data class InternalCurveState(
        val route: LineString,
        val direction: RouteDirection,
        val pointsBuffer: List<ABCurvePointEntity>,
        val initialPointIndex: Int,
    )

    /**
     * Null until prepareDataForSteering runs and again after clearRoteInfo; while it is null,
     * uploads fail and capacity reports are ignored.
     */
    internal var internalCurveState: InternalCurveState? = null
    /**
     * Set at construction, so the first refill cannot happen within 2 seconds of creating the
     * strategy; it is updated before each send, not after a successful one.
     */
    internal var lastSendPointTime = Calendar.getInstance().timeInMillis
    /**
     * Receives every buffer handed out, plus a notice before each ring refill.
     */
    private var bufferFrePointListenner: BufferFrePointListener? = null

    /**
     * Kept so that each one can be cancelled and nulled in clearRoteInfo; a null position job is
     * the signal to restart observers.
     */
    private var observeBufferInfoJob: Job? = null
    private var observeCurrentPositionJob: Job? = null
    private var observeBearingJob: Job? = null
    private var sendPointsJob: Job? = null

    /**
     * Latest position from the flow; a failed emission sets it back to null, so callers fall back
     * to the detected user location.
     */
    private var currentPosition: Coordinate? = null
    /**
     * Overwritten by prepareDataForSteering and by each successful bearing emission.
     */
    private var currentBearing = 0f
    /**
     * Decided from whether the route is closed; it picks the ring logic for both the first buffer
     * and the refills.
     */
    private var isRouteRing = false
    /**
     * Reset when a new route is prepared and set to the segment index used by each successful ring
     * refill.
     */
    private var lastRingClosedIndex: Int? = null
    private val curveIndexToIterate = LinkedList<Int>()
    /**
     * The last ring buffer sent; its coordinates are removed from the next ring refill so points
     * are not sent twice.
     */
    private var sentRingBuffer: List<ABCurvePointEntity> = arrayListOf()

    init {
        initNavigationObservers()
    }

    /**
     * A curve needs at least three coordinates; shorter lines are left to other strategies.
     */
    override fun canHandleRoute(route: LineString): Boolean {
        return route.coordinates.size > 2
    }

    /**
     * Builds the first buffer and stores it in internalCurveState. It also returns the buffer's
     * coordinates and gives them to the listener.
     */
    override fun prepareDataForSteering(
        state: ObserveCurrentRouteUseCase.DetectedRouteState,
        bearing: Float
    ): List<Coordinate> {

        // clearRoteInfo nulls this job, so a new route after a clear restarts the observers here.
        if (observeCurrentPositionJob == null)
            initNavigationObservers()
        isRouteRing = state.currentRoute.isClosed
        currentBearing = bearing

        // The live position is preferred over the position in the detected state, here and for the
        // direction check.
        val projectionResult = GeometryUtils.findPointProjectionToLineAndClosestSegment(
            point = currentPosition ?: state.currentUserLocation,
            line = state.currentRoute
        )
        val projectionSegment = projectionResult.segment.toGeometry(state.currentRoute.factory)
        val direction = calculateCurrentDirection(
            projectionSegment,
            currentPosition ?: state.currentUserLocation,
            bearing
        )

        // Forward starts at the start vertex of the closest segment and backward at its end
        // vertex. For example, with closest segment 4 it is vertex 4 forward and vertex 5
        // backward, so the first point lies ahead of the vehicle.
        val startIndex = when (direction) {
            RouteDirection.FORWARD -> {
                projectionResult.closestSegmentIndex
            }
            else -> {
                projectionResult.closestSegmentIndex + 1
            }
        }

        curveIndexToIterate.clear()
        // shouldReturnNextSegmentIndex is false, so getPoints includes startIndex itself in the
        // buffer.
        val curvePointsResult = when (isRouteRing) {
            false -> getPoints(
                startIndex,
                state.currentRoute,
                direction,
                BUFFER_SIZE,
                false
            )
            else -> {
                getPointsRing_v2(startIndex, BUFFER_SIZE, direction, state.currentRoute)
            }
        }
        // For an open route this is the last route index in the buffer, where the refills resume;
        // for a ring it is just startIndex.
        var initialPointIndex = curvePointsResult.lastIndex
        val pointsBuffer = curvePointsResult.coordinates
        // This is the same list object as pointsBuffer, so the topping-up below also shows in
        // sentRingBuffer.
        sentRingBuffer = curvePointsResult.coordinates

        // Near the end of an open route, points are borrowed from behind. For example, forward
        // from vertex 8 on a 10-point route gives [8, 9]; one backward point from 7 is then
        // prepended, giving [7, 8, 9].
        if (pointsBuffer.size < MINIMUM_ALLOWED_INITIAL_POINTS) {
            val curvePointsResultToComplete = getPoints(
                startIndex,
                state.currentRoute,
                direction.opposite(),
                MINIMUM_ALLOWED_INITIAL_POINTS - pointsBuffer.size,
                true
            )
            // The backward result runs away from the vehicle, so it is reversed to keep the buffer
            // in driving order before prepending.
            val reversed = curvePointsResultToComplete.coordinates.reversed()
            if (reversed.isNotEmpty())
                pointsBuffer.addAll(0, reversed)
            // The index then becomes the far end of the borrowed points (7 in the example above),
            // not the end of the forward part.
            initialPointIndex = curvePointsResultToComplete.lastIndex
        }

        internalCurveState = InternalCurveState(
            state.currentRoute, direction, pointsBuffer, initialPointIndex
        )

        // A new route starts with no ring segment recorded.
        lastRingClosedIndex = null
        bufferFrePointListenner?.onASBCurveSend(internalCurveState!!.pointsBuffer)
        return internalCurveState?.pointsBuffer?.map { it.coordinate } ?: emptyList()
    }

    /**
     * Runs inside the strategy scope, so launchIn(this) ties both collectors to that scope. The
     * use cases are invoked first, then their flows are observed.
     */
    private fun initNavigationObservers() {
        scope.run {
            //Observe current position
            observeCurrentPositionUseCase.invoke(Unit)
            observeCurrentBearingUseCase.invoke(Unit)

            // Every emission replaces the position, including failures, which set it to null.
            observeCurrentPositionJob = observeCurrentPositionUseCase
                .observe()
                .onEach {
                    currentPosition = it.getOrNull()
                }.launchIn(this)

            // Failed bearing emissions are ignored, so the last good bearing stays in use.
            observeBearingJob = observeCurrentBearingUseCase
                .observe()
                .onEach {
                    val result = it.getOrNull() ?: return@onEach
                    currentBearing = result
                }.launchIn(this)
        }
    }

    /**
     * Uploads the buffer from prepareDataForSteering. It fails without calling the repository if
     * no state exists or the buffer is empty.
     */
    override suspend fun prepareForSteeringStateUpload(): Result<Boolean> {
        if (internalCurveState == null) {
            return Result.failure(
                IllegalStateException(
                    "Trying to steer ABCurve when internal state is null"
                )
            )
        }

        internalCurveState!!.run {
            if (pointsBuffer.isEmpty()) {
                return Result.failure(IllegalStateException("Failed to calculate initial points for state: $this"))
            }
            Log.d(
                TAG,
                "preparing tio upload points: ${pointsBuffer.joinToString(",")}"
            )
            // fold is inline, so the returns inside its lambdas leave this function with the
            // repository's outcome.
            repository.putABCurvePoints(pointsBuffer).fold(
                onSuccess = {
                    return Result.success(true)
                },
                onFailure = {
                    return Result.failure(it)
                }
            )
        }
    }

    /**
     * Starts the refill loop once the initial upload is done. Any earlier loop is cancelled first,
     * so only one collector reacts to capacity reports.
     */
    override fun afterSteeringStateUploaded(isSteering: Boolean) {
        // Cancelled before the isSteering check, so reporting false also stops the refills.
        observeBufferInfoJob?.cancel()
        if (!isSteering)
            return
        observeABCurveBufferInfoUseCase.invoke(Unit)
        // Each capacity report is an index used to decide whether to refill and, for open routes,
        // how many points to send. Reports arriving with no state or a failed result are skipped.
        observeBufferInfoJob = observeABCurveBufferInfoUseCase.observe()
            .onEach { response ->
                val newInnerIndex =
                    response.getOrNull() ?: return@onEach
                val internalState = internalCurveState ?: return@onEach
                //Check to see if it is time to send a new buffer
                if ((BUFFER_SIZE - newInnerIndex) <= BUFFER_THRESHOLD || isRouteRing) {

                    //Do not sending buffer if another buffer is already send
                    if (sendPointsJob?.isActive == true)
                        // Only open-route sends run in sendPointsJob, so this guard keeps one open
                        // refill in flight at a time.
                        return@onEach

                    // An open route with an empty buffer falls in here without being a ring and so
                    // sends nothing. An open route with points goes to the else-if below.
                    if (internalState.pointsBuffer.isEmpty() || isRouteRing) {
                        //Elapsed time since the last send
                        val currentTimeMilis = Calendar.getInstance().timeInMillis - lastSendPointTime

                        //Closing route only if min elapsed time is reached
                        if (isRouteRing && currentTimeMilis > MIN_TIME_BETWEEN_CURVE_SEND) {
                            // Ring refills need a live position; the detected-state fallback is
                            // not used here.
                            val position = currentPosition ?: return@onEach
                            var initialRingPointIndex = 0

                            //Find projection point to segment
                            val coordinateSequence = internalCurveState!!.route.coordinateSequence
                            // The exact nearest point on the ring is used to find which segment
                            // the vehicle is on.
                            val closestPoint =
                                GeometryUtils.findClosestPrecisePointOnLine(
                                    position,
                                    coordinateSequence
                                )
                            val pointsArray =
                                internalCurveState!!.route.coordinateSequence.toCoordinateArray()
                            val projectionResult =
                                GeometryUtils.findPointProjectionToLineAndClosestSegment(
                                    point = position,
                                    line = internalState.route
                                )

                            val projectionSegment =
                                projectionResult.segment.toGeometry(internalState.route.factory)
                            // Direction is checked again on each ring refill from the current
                            // segment and bearing, so turning around on a ring switches the
                            // walking direction.
                            val direction = calculateCurrentDirection(
                                projectionSegment,
                                position,
                                currentBearing
                            )
                            // Takes the first segment containing the closest point; if none
                            // matches, the refill starts from vertex 0.
                            for (index in 0..pointsArray.size - 2) {
                                //Find which segment latLng intersect to
                                val startPoint = pointsArray[index]
                                val nextPoint = pointsArray[index + 1]
                                val latLngOnSegment =
                                    GeometryUtils.isPointOnSegment(closestPoint, startPoint, nextPoint)
                                if (!latLngOnSegment) continue
                                initialRingPointIndex = index
                                break
                            }

                            //Check if we sent the min points required
                            if (newInnerIndex < BUFFER_THRESHOLD)
                                // Even for rings, nothing is sent until the reported index reaches
                                // 39; the segment search above still runs first.
                                return@onEach

                            // Called before the points are computed and before the upload, so the
                            // listener hears of it even if the send is dropped below.
                            bufferFrePointListenner?.onCurveLastPointReach()

                            // A request for 39 points makes getPointsRing_v2 start 10 vertices
                            // ahead of initialRingPointIndex. No route is passed, so the stored
                            // route is walked.
                            val curvePointsResult = getPointsRing_v2(
                                initialRingPointIndex,
                                BUFFER_THRESHOLD,
                                direction
                            )

                            // Each coordinate already sent removes at most one matching point from
                            // the new list, the first one found.
                            sentRingBuffer.forEach {
                                val itemToRemove =
                                    curvePointsResult.coordinates.find { localPoint -> it.coordinate == localPoint.coordinate }
                                if (itemToRemove != null)
                                    curvePointsResult.coordinates.remove(itemToRemove)
                            }

                            // If fewer than two new points remain after filtering, nothing is sent
                            // and the timer is not reset, so the next report tries again.
                            if (curvePointsResult.coordinates.size < 2)
                                return@onEach

                            // Stamped before the upload, so a failed upload still holds back the
                            // next attempt for 2 seconds.
                            lastSendPointTime = Calendar.getInstance().timeInMillis
                            lastRingClosedIndex = initialRingPointIndex
                            repository.putABCurvePoints(curvePointsResult.coordinates)
                                .onSuccess {
                                    bufferFrePointListenner?.onASBCurveSend(curvePointsResult.coordinates)
                                    // Appended after the listener call. With a 49-point previous
                                    // buffer this is subList(43, 48), indices 43 to 47; the very
                                    // last point is left out.
                                    curvePointsResult.coordinates.addAll(sentRingBuffer.subList(
                                        fromIndex = (sentRingBuffer.size - 1) - BUFFER_RING_OVERLAP,
                                        toIndex = sentRingBuffer.size - 1
                                    ))
                                    // Stored with the overlap included, so the next refill also
                                    // removes those five coordinates.
                                    sentRingBuffer = curvePointsResult.coordinates
                                    //Save last send point
                                    internalCurveState = internalState.copy(
                                        pointsBuffer = curvePointsResult.coordinates,
                                        initialPointIndex = initialRingPointIndex
                                    )
                                }.onFailure {
                                    Log.e(TAG, it.toString())
                                }
                            // Returns whether the upload worked or failed; a ring never reaches
                            // the open-route branch.
                            return@onEach
                        }
                    } else if (Calendar.getInstance().timeInMillis - lastSendPointTime > MIN_TIME_BETWEEN_CURVE_SEND) {
                        //Send ASB buffer if not a ring
                        sendPointsJob = scope.launch {
                            // Counts the route points left past the resume index. For example,
                            // forward on a 100-point route with initialPointIndex 85 and reported
                            // index 12 gives 100 - (85 + 12 + 1) = 2.
                            val moreFrendlyIndex =
                                if (internalState.direction == RouteDirection.FORWARD) {
                                    internalState.route.coordinates.size - (internalState.initialPointIndex + newInnerIndex + 1)
                                } else {
                                    internalState.initialPointIndex - newInnerIndex
                                }
                            //Request fewer points when the end of the route is close
                            val usedPointsIndex =
                                if (moreFrendlyIndex in 1..(MINIMUM_ALLOWED_INITIAL_POINTS - 1)) {
                                    // With 2 points left, 12 - 3 + 2 = 11 points are requested
                                    // instead of 12. A value of 0 or below keeps the full request
                                    // and relies on getPoints stopping at the route end.
                                    newInnerIndex - MINIMUM_ALLOWED_INITIAL_POINTS + moreFrendlyIndex
                                } else newInnerIndex

                            // The resume index is included again (shouldReturnNextSegmentIndex is
                            // false), so each refill starts with the last point of the previous
                            // buffer.
                            val curvePointsResult = getPoints(
                                internalState.initialPointIndex,
                                internalState.route,
                                internalState.direction,
                                usedPointsIndex,
                                false
                            )

                            val cycledBuffer = curvePointsResult.coordinates

                            // A refill with fewer than three points is dropped without touching
                            // the timer, so it is tried again on the next report.
                            if (cycledBuffer.size < MINIMUM_ALLOWED_INITIAL_POINTS)
                                return@launch

                            // The listener hears of the buffer before the upload result is known.
                            bufferFrePointListenner?.onASBCurveSend(cycledBuffer)
                            //Save last send time
                            lastSendPointTime = Calendar.getInstance().timeInMillis
                            //Send new buffer of points
                            repository.putABCurvePoints(cycledBuffer)
                                .onSuccess {
                                    //Save last send point
                                    internalCurveState = internalState.copy(
                                        pointsBuffer = cycledBuffer,
                                        initialPointIndex = curvePointsResult.lastIndex
                                    )
                                }.onFailure {
                                    // On failure, internalCurveState keeps the old resume index,
                                    // so a later report requests the same stretch again.
                                    Log.e("bufferFreePoints_ERROR", it.toString())
                                }
                        }
                    }
                }

            }.launchIn(scope)
    }


    /*
    * @param initialPointIndex is the index of last point in buffer
    */

    private fun getPoints(
        initialPointIndex: Int,
        route: LineString,
        direction: RouteDirection,
        requestedQuantity: Int,
        shouldReturnNextSegmentIndex: Boolean = true
    ): CurvePoints {


        // Walks the route from initialPointIndex in the given direction and collects up to
        // requestedQuantity points. The returned index is the last vertex taken; when
        // shouldReturnNextSegmentIndex is true, the walk starts one step past initialPointIndex.
        val pointsArray = route.coordinates
        val gpsPoints = arrayListOf<ABCurvePointEntity>()

        // Forward rejects a start past the end and backward rejects a negative one; either case
        // returns the input index with no points.
        var startingIndex = if (direction == RouteDirection.FORWARD) {
            (initialPointIndex + shouldReturnNextSegmentIndex.asInt()).takeIf {
                it >= 0 && it < pointsArray.size
            }
        } else {
            (initialPointIndex - shouldReturnNextSegmentIndex.asInt()).takeIf {
                it >= 0
            }
        }

        if (startingIndex == null)
            return CurvePoints(
                initialPointIndex,
                arrayListOf()
            )

        // Example: 10 points, forward from 7, requesting 5, gives [7, 8, 9]. The index runs to 10
        // and is stepped back to 9, the last vertex taken.
        if (direction == RouteDirection.FORWARD) {
            while (startingIndex!! < pointsArray.size) {
                if (gpsPoints.size >= requestedQuantity)
                    break
                val currentLatLng =
                    pointsArray[startingIndex]
                val currentPoint = pointsArray[startingIndex]
                gpsPoints.add(
                    ABCurvePointEntity(
                        coordinate = currentPoint,
                    )
                )
                startingIndex++
            }
            startingIndex--

        } else {
            // Example: backward from 2 with shouldReturnNextSegmentIndex true, requesting 5,
            // starts at 1, takes [1, 0], ends at -1 and is stepped up to 0.
            while (startingIndex!! >= 0) {
                if (gpsPoints.size >= requestedQuantity)
                    break
                val currentPoint = pointsArray[startingIndex]
                gpsPoints.add(
                    ABCurvePointEntity(
                        coordinate = currentPoint,
                    )
                )
                startingIndex--
            }
            startingIndex++
        }

        // Running out of route before the quantity is reached marks the last point as the last
        // coordinate. This needs at least one collected point.
        if (gpsPoints.size != requestedQuantity) {
            // A short result marks the final point as the route's last coordinate. Both examples
            // above return three or two points instead of five and get marked.
            val centerPoint =
                gpsPoints.last()
                    .copy(isLastCoordinate = true)
            gpsPoints.removeAtSafety(gpsPoints.lastIndex)
            gpsPoints.add(centerPoint)
        }

        // The index returned here is where the next refill resumes; callers pass it back as
        // initialPointIndex.
        return CurvePoints(
            startingIndex,
            gpsPoints
        )
    }

    /**
     * Takes the first requestedQuantity vertices from the start of the stored route (forward) or
     * from its end (backward). initialPointIndex is not used for walking and is returned
     * unchanged.
     */
    @Deprecated("Use getPointsRing_v2")
    private fun getPointsRing(
        initialPointIndex: Int,
        requestedQuantity: Int,
        direction: RouteDirection,
        removeFirstPoint: Boolean = true
    ): CurvePoints {

        val pointsArray = internalCurveState!!.route.coordinateSequence.toCoordinateArray()
        val gpsPoints = LinkedList<ABCurvePointEntity>()

        if (direction == RouteDirection.FORWARD) {
            for (localPoint in pointsArray) {
                val currentLatLng = localPoint
                gpsPoints.add(
                    ABCurvePointEntity(
                        coordinate = currentLatLng,
                    )
                )
                if (gpsPoints.size == requestedQuantity)
                    break
            }
        } else {
            for (localIndex in pointsArray.lastIndex downTo 0) {
                val currentLatLng = pointsArray[localIndex]
                gpsPoints.add(
                    ABCurvePointEntity(
                        coordinate = currentLatLng,
                    )
                )
                if (gpsPoints.size == requestedQuantity)
                    break
            }

        }

        // Drops the leading point, which is vertex 0 going forward or the last vertex going
        // backward.
        if (removeFirstPoint)
            gpsPoints.removeAt(0)

        return CurvePoints(
            initialPointIndex,
            gpsPoints
        )
    }


    /**
     * Walks a closed ring from initialPointIndex, wrapping around, until requestedQuantity points
     * are collected. Points repeat if the request exceeds the ring length. The given route is
     * preferred over the stored one.
     */
    private fun getPointsRing_v2(
        initialPointIndex: Int,
        requestedQuantity: Int,
        direction: RouteDirection,
        route: LineString? = null
    ): CurvePoints {

        val pointsArray = route?.coordinateSequence?.toCoordinateArray() ?: internalCurveState!!.route.coordinateSequence.toCoordinateArray()
        val gpsPoints = LinkedList<ABCurvePointEntity>()

        var startIndex = initialPointIndex
        // Only the ring refill request of 39 points is shifted ahead; the first buffer of 49
        // starts exactly at initialPointIndex.
        if (requestedQuantity == BUFFER_THRESHOLD) {
            // Skip the first BUFFER_RING_INDEX_SKIP points of the buffer.
            if (direction == RouteDirection.FORWARD) {
                // Clamped at the ends rather than wrapped. Example: starting at 45 with lastIndex
                // 50, 55 is not below 50, so the walk starts at 50.
                startIndex =
                    if (pointsArray.lastIndex > startIndex + BUFFER_RING_INDEX_SKIP) startIndex + BUFFER_RING_INDEX_SKIP else pointsArray.lastIndex
            }
            if (direction == RouteDirection.BACKWARD) {
                // Example: starting at 7 going backward, 7 - 10 is not above 0, so the walk starts
                // at vertex 0.
                startIndex =
                    if (startIndex - BUFFER_RING_INDEX_SKIP > 0) startIndex - BUFFER_RING_INDEX_SKIP else 0
            }
        }

        // Example: a ring of vertices 0 to 4 whose last vertex equals vertex 0, forward from 3,
        // requesting 6, gives [3, 0, 1, 2, 3, 0]. Vertex 4 is skipped each time because it repeats
        // vertex 0.
        while (gpsPoints.size < requestedQuantity) {
            // Once the buffer has started, the point at the end of the list in the walking direction is skipped.
            val skipPoint = gpsPoints.isNotEmpty() &&
                ((direction == RouteDirection.FORWARD && startIndex == pointsArray.lastIndex) ||
                    (direction == RouteDirection.BACKWARD && startIndex == 0))

            // The closing vertex is taken only as the very first point; after that it is skipped
            // so the shared start point appears once per lap.
            if (!skipPoint) {
                val currentLatLng = pointsArray[startIndex]
                gpsPoints.add(
                    ABCurvePointEntity(
                        coordinate = currentLatLng,
                    )
                )
            }
            startIndex = if (direction == RouteDirection.FORWARD) startIndex + 1 else startIndex - 1

            if (direction == RouteDirection.FORWARD && startIndex == pointsArray.size) // Check if it reached the length of the list.
                startIndex = 0 // Set to zero to continue looping the list.
            if (direction == RouteDirection.BACKWARD && startIndex < 0) // Check if it reached the first element of the list.
                startIndex = pointsArray.size - 1 // Set to length (minus 1 because it's a list) to also loop on inverse order.
        }

        // Returns the starting index it was given, not where the walk ended.
        return CurvePoints(
            initialPointIndex,
            gpsPoints
        )
    }

    /**
     * Cancels and nulls every job so prepareDataForSteering restarts the observers. It clears the
     * curve state so a pending capacity report or upload finds nothing to send.
     */
    override fun clearRoteInfo() {
        super.clearRoteInfo()
        observeBufferInfoJob?.cancel()
        observeCurrentPositionJob?.cancel()
        observeBearingJob?.cancel()
        sendPointsJob?.cancel()
        sendPointsJob = null
        observeCurrentPositionJob = null
        observeBufferInfoJob = null
        observeBearingJob = null
        internalCurveState = null
    }

    /**
     * Returns the listener currently set, or null.
     */
    fun getBufferFrePointListenner(): BufferFrePointListener? = bufferFrePointListenner

    /**
     * Replaces any earlier listener; null stops all callbacks.
     */
    fun setBufferFrePointListenner(bufferFrePointListenner: BufferFrePointListener?) {
        this.bufferFrePointListenner = bufferFrePointListenner
    }


}
