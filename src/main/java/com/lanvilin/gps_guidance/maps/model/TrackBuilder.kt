/*
 * Turns a stream of GPS fixes into a recorded track, split into segments that are stored in the
 * database. Each update call passes the fix through a LatLngLineStringBuilder, adds the travelled
 * distance to the track, publishes the point through DataHub and records a stop when fixes were
 * more than 30 s apart. updateLastTrackPolygon, the PolygoneUpdateListener callback registered on
 * that line builder, builds the coverage polygon with the section, triangulated or regular
 * builders and publishes its area. Section-state changes, steering changes, pauses, overlap with
 * earlier coverage and a point cap all trigger saveTrackSegment, which stores the segment and
 * resets the shared segment state. After finish, update and setBuildCoverageEnabled throw.
 */
package com.lanvilin.gps_guidance.maps.model

import android.content.Context
import android.util.Log

import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataEmitter
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataObservable
import com.lanvilin.gps_guidance.data_mediators.TrackGeometryDataEmitter
import com.lanvilin.gps_guidance.data_mediators.TrackGeometryDataObservable
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionPolygonBuilder
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackCoverageChange
import com.lanvilin.gps_guidance.maps.model.track_builder.TrackPointChange
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.gps_guidance.spatial.LatLngLineStringBuilder
import com.lanvilin.gps_guidance.utils.average_value.AverageCrossTrackError
import com.lanvilin.gps_guidance.utils.average_value.AverageNumber
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.TrackCoverageEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.track.SegmentTypes
import com.alvorix.lanvilin.db.entity.track.TrackSegment
import com.alvorix.lanvilin.db.entity.track.TrackStopEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.alvorix.lanvilin.spatial.buffer.ProjectionBufferBuilder
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.operation.buffer.BufferParameters

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Subscribes to DataHub during construction. The three hub subscriptions live in hubDisposables
 * until finish, while database saves go into disposables.
 */
class TrackBuilder(private val context: Context, private val track: TrackEntity) :
    ITrackBuilder,
    PolygoneUpdateListener {
    companion object {
        /**
         * With coverage drawing off, a line point count that is a multiple of this value (for
         * example 100 or 200) flags the track as significantly changed.
         */
        private const val DEFAULT_TRACK_SPLIT_POINTS = 100.0
        /**
         * A segment line, or a segment coverage geometry, with fewer than 3 coordinates is not
         * saved.
         */
        private const val MIN_COORDINATE_SIZE = 3
        /**
         * With section control active, a segment line that reaches 100 coordinates is cut into a
         * new segment.
         */
        private const val SEGMENT_POINT_SIZE = 100
        /**
         * A gap of more than 30000 ms between update calls is recorded as a stop.
         */
        private const val STOP_MIN_TIME = 30000
        /**
         * JTS buffer settings: 8 segments per quadrant, flat end caps (2), bevel joins (3) and a
         * mitre limit of 5.0.
         */
        val DEFAULT_BUFFER_PARAMETERS = BufferParameters(8, 2, 3, 5.0)
    }

    /**
     * When this is false, update still records the line, but updateLastTrackPolygon builds no
     * coverage and the track is instead flagged every 100 points.
     */
    private var isDrawingCoverage = true
    /**
     * Start of the current segment. It is set at construction and reset only after a segment has
     * been stored successfully.
     */
    private var startSegmentTime: Long = Calendar.getInstance().timeInMillis
    private var endSegmentTime: Long = 0
    /**
     * A value of -1 means no fix has arrived yet, which stops update from recording a stop on the
     * first call.
     */
    private var timePrevPoint: Long = -1
    private val segmentType = SegmentTypes.NORMAL
    /**
     * Collects the cross-track errors of the current segment and is reset at each segment
     * boundary.
     */
    private val averageCrossTrackError: AverageNumber<Double> = AverageCrossTrackError()
    /**
     * NaN means no value. It holds the average captured at a steering change or a save, and it is
     * written to the segment only when it is not NaN.
     */
    private var lastAverageXte: Double = Double.NaN
    /**
     * Holds the database save subscriptions; finish does not dispose these.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds the DataHub subscriptions made in init; finish disposes these.
     */
    private val hubDisposables = CompositeDisposable()

    private var orgId = -1

    /**
     * Pass number from the latest update. It is stored on the next saved segment and cleared after
     * a successful save.
     */
    private var currentPassNumber: Int? = null

    private val trackGeometryDataEmitter: TrackGeometryDataEmitter = DataHub
    private val sectionControlDataObserver: SectionControlDataObservable = DataHub
    private val sectionControlDataEmitter: SectionControlDataEmitter = DataHub
    private val trackGeometryDataObservable: TrackGeometryDataObservable = DataHub

    var trackPointsList = ArrayList<Coordinate>()
    val triangulatedTrackBuilder = TriangulatedTrackBuilder()
    val sectionPolygonBuilder = SectionPolygonBuilder()
    val isTriangulatedMapCalculate = lanviLinSettings.getPref("gl_map_type_navigation", false)
    val regularPolygonBuilder = RegularPolygonBuilder()
    /**
     * Area of all stored segments plus the area the track had when it was loaded. The live
     * coverage area is added on top of it to give track.area.
     */
    private var finishedPolygonsArea = track.area
    /**
     * Half the coverage width, used as the offset for section lines and triangulated polygons.
     */
    private val trackHalfWidth = track.coverageWidth / 2
    private val lineStringBuilder: LatLngLineStringBuilder = LatLngLineStringBuilder(track.track)
    /**
     * Taken once from the line builder in init. update dereferences it with !! when coverage
     * drawing is off.
     */
    private val line: LineString?
    private val trackCoverage: TrackCoverageEntity
    private var implementBearing: Float? = null

    private var trackSegment: TrackSegment? = null
    /**
     * Coverage of the segment being built. It is null until the first coverage polygon of a
     * segment is computed, and it becomes null again after each reset.
     */
    private var trackSegmentCoverage: TrackCoverageEntity? = null
    private var finished = false
    var triangulateCoordinatesSize = 0

    /**
     * Last section states received from DataHub, or null before the first message. A non-empty
     * list switches coverage building to the per-section builders.
     */
    var sections: List<NavigationSectionControl>? = null
    private var prevCoveragePoint: LatLng? = null
    private var prevPoint: LatLng? = null
    private var prevImplementPoint: LatLng? = null
    /**
     * Set through setImplementDistanced. When true, the coverage or implement point drives the
     * line and coverage is built from the implement line.
     */
    private var isImplementDistanced: Boolean = false
    /**
     * Coverage produced by the previous updateLastTrackPolygon call. If a new corner point falls
     * inside it, the segment ends.
     */
    var prevProcessedMultiPolygon: MultiPolygon? = null
    /**
     * Base-line coordinate count at the last coverage update. difUpdatePoint is the number of
     * coordinates added since then, and it is at least 1.
     */
    private var lastUpdatePoint = 0
    private var difUpdatePoint = 0
    /**
     * Set by update when the steering state flips while no sections are active. The next
     * updateLastTrackPolygon saves the segment and clears this flag.
     */
    private var saveTrackSegmentAfterSteeringStateChanged = false
    private var isSteer = false
    /**
     * Distance moved by the coverage point since the last coverage update. It is added to both
     * coverage lengths and then cleared.
     */
    private var distanceSinceCoverageUpdate = 0.0

    init {
        // Registers this object as the line builder's PolygoneUpdateListener, whose callback is
        // updateLastTrackPolygon.
        lineStringBuilder.setPolygonUpdateListener(this)
        line = lineStringBuilder.lineString
        if (line != null) {
            // difUpdatePoint is still 0 here, so the index equals the full line's size. A
            // coordinate is taken only if the segment line has more points than that.
            val lastShepeSize = line.coordinates.size - difUpdatePoint
            val segmentPoint = lineStringBuilder.segmentLineString

            var lastUpdatePoint: Coordinate? = null
            if (segmentPoint != null && lastShepeSize >= 0 && lastShepeSize < segmentPoint.coordinates.size) {
                lastUpdatePoint = segmentPoint.coordinates[lastShepeSize]
            }
            // The segment part is cleared. If a coordinate was found, it is seeded back in as both
            // track and coverage point, so the new segment continues from that spot.
            lineStringBuilder.clearSegment()
            averageCrossTrackError.reset()

            if (lastUpdatePoint != null) {
                lineStringBuilder.add(
                    LatLng(
                        lastUpdatePoint.y,
                        lastUpdatePoint.x
                    ),
                    LatLng(
                        lastUpdatePoint.y,
                        lastUpdatePoint.x
                    ),
                    isDrawingCoverage
                )
            }
        }
        trackCoverage = TrackCoverageEntity()
        orgId = OrganizationDBHelper.getMainOrganizationID(context.contentResolver)
        // Only a real change in some section's state is handled. The corner check and both polygon
        // builders run first, then the segment may be saved. sections is replaced last, so
        // saveTrackSegment and its reset still see the old section list.
        hubDisposables.add(
            sectionControlDataObserver.observeSectionControlChange()
                .subscribe({
                    if (isSectionsChange(it)) {
                        val isChangeToCornerSection =
                            sectionPolygonBuilder.calculateCurrentMargetSection(it)
                        sectionPolygonBuilder.recalculatePolygoneBeforeChange()
                        triangulatedTrackBuilder.recalculatePolygonBeforeChange(it)
                        // An empty list never goes through isSaveSegment. A switch to a corner
                        // section saves the segment regardless.
                        if ((!it.isEmpty() && isSaveSegment(it)) || isChangeToCornerSection) {
                            Log.d("SectionControl_SAVE", "$sections")
                            saveTrackSegment()
                            sectionPolygonBuilder.clearSectionLines(it)
                        }
                        sections = it
                    }
                }, {
                    CrashlyticsUtils.logThrowable(it)
                })
        )
        // On a pause signal of true, the current segment is saved and the active polygon builder
        // has its lines cleared. The regular builder is used when sections is null or empty.
        hubDisposables.add(
            trackGeometryDataObservable.observeTrackPause().subscribe({
                if (it) {
                    Log.d("saveTrackSegment", "observeTrackPause")
                    saveTrackSegment()
                    sections.let {
                        if (!it.isNullOrEmpty()) {
                            sectionPolygonBuilder.clearSectionLines(it)
                        } else {
                            regularPolygonBuilder.clearSectionLines(false)
                        }
                    }
                }
            }, {
                CrashlyticsUtils.logThrowable(it)
            }))

        // Uses the implement bearing, except when the track has no implement offset
        // (distanceToImplement is 0.0) or the bearing is missing; then the vehicle bearing is
        // used. A null state gives null.
        hubDisposables.add(DataHub.observeTrackRecordingState().subscribe { data: TrackRecordingState? ->
            var bearing: Float? = data?.implementBearing
            if (track.distanceToImplement == 0.0) bearing = null
            implementBearing = bearing ?: data?.bearing
        })
    }

    override fun setImplementDistanced(implementDistanced: Boolean?) {
        // A null argument throws NullPointerException.
        this.isImplementDistanced = implementDistanced!!
    }

    /**
     * True when there is no previous list, or when any section in the new list is missing from the
     * old one or has a different state. Sections found only in the old list are not noticed: for
     * example, old [1 ON, 2 ON] and new [1 ON] gives false.
     */
    private fun isSectionsChange(newSectionState: List<NavigationSectionControl>): Boolean {
        return if (sections == null) {
            true
        } else {
            for (newState in newSectionState) {
                val oldSecion = sections!!.find { it.number == newState.number }
                if (oldSecion == null) {
                    return true
                } else {
                    if (oldSecion.state != newState.state) {
                        return true
                    }
                }
            }
            false
        }
    }

    /**
     * Decides whether a section change ends the segment. The new states are split into ON and
     * not-ON lists, and the sections whose state changed are collected. Once the changed ones are
     * removed, the remaining lists locate the unchanged boundaries. Any exception, such as last()
     * on an empty ON list, makes it return true. Example: old 1 ON, 2 OFF, 3 ON, 4 ON and new all
     * ON. Section 2 changed, the unchanged ON sections span 1 to 4, and 2 is neither edge, so
     * onInMiddle returns true.
     */
    private fun isSaveSegment(newSectionState: List<NavigationSectionControl>): Boolean {
        try {
            val sectionWillOnState: MutableList<NavigationSectionControl> = mutableListOf()
            val sectionNewStateOn: MutableList<NavigationSectionControl> = mutableListOf()
            val sectionWillOff: MutableList<NavigationSectionControl> = mutableListOf()

            val firstSection = newSectionState.first()
            val lastSection = newSectionState.last()
            // Holds the old sections whose state is not ON, or null when there is no previous
            // list.
            val isAllSectionOff = sections?.filter { it.state != SectionState.ON }

            val manualyOffSections = sections?.filter { it.state == SectionState.OFF_MANUALLY }
            val lastManualyOffSection = manualyOffSections?.lastOrNull()
            val currentLastSection = sections?.last()

            // When sections is null, all three lists stay empty, so the checks below see no
            // sections at all.
            sections?.let { rawSections ->
                Log.i("isSaveSegment", "${sections?.size}")

                Log.i("isSaveSegment", "OFF _ ${sections?.size}")

                newSectionState.forEach { newState ->
                    val oldState =
                        rawSections.find { it.number == newState.number }?.state
                    Log.i("isSaveSegment", "$oldState")

                    if (newState.state == SectionState.ON) sectionNewStateOn.add(newState)
                    else sectionWillOff.add(newState)

                    if (oldState != newState.state) sectionWillOnState.add(newState)
                }
            }

            // No section is ON in the new states, so the segment ends.
            if (sectionWillOff.size == newSectionState.size) {
                Log.v("isSaveSegment", "ALL SECTION OFF")
                return true
            }
            if (isAllSectionOff != null) {
                Log.d(
                    "isSaveSegment_!@#",
                    "${isAllSectionOff.size} = ${newSectionState.size} || ${sectionNewStateOn.isNotEmpty()}"
                )
                Log.v("isSaveSegment_!@#", "$sections")
                // No old section was ON and at least one is ON now, so the segment ends.
                if (isAllSectionOff.size == newSectionState.size && sectionNewStateOn.isNotEmpty()) {
                    Log.d("isSaveSegment", "1 Section ON")
                    return true
                }
            }

            // Removing the changed sections leaves only unchanged ones. In the four bounds below,
            // zero stands for an empty list.
            sectionNewStateOn.removeAll(sectionWillOnState)
            sectionWillOff.removeAll(sectionWillOnState)
            val lastOffSection = if (sectionWillOff.isNotEmpty()) sectionWillOff.maxOf { it.number } else 0
            val lastOnSection = if (sectionNewStateOn.isNotEmpty()) sectionNewStateOn.maxOf { it.number } else 0
            val firstOffSection = if (sectionWillOff.isNotEmpty()) sectionWillOff.minOf { it.number } else 0
            val firstOnSection = if (sectionNewStateOn.isNotEmpty()) sectionNewStateOn.minOf { it.number } else 0

            Log.i("isSaveSegment","OFF = $lastOffSection; $firstOffSection --> ON = $lastOnSection; $firstOnSection")

            // The changed sections are checked in list order, and the first rule that fires
            // decides the result.
            sectionWillOnState.forEach {
                // Example: sections 1 to 4, with 3 staying OFF and 4 switching to OFF_AUTOMATIC.
                // The last section turned off next to an unchanged off neighbour.
                val rightEdgeOff = it.number == lastSection.number && lastOffSection == (lastSection.number - 1) && (it.state == SectionState.OFF_AUTOMATIC || it.state == SectionState.OFF_MANUALLY)
                if (rightEdgeOff) {
                    Log.i("isSaveSegment", "1 OFF_LAST= $firstOffSection")
                    return true
                }
                // A changed inner section lying between the lowest and highest unchanged ON
                // sections.
                val onInMiddle =
                    it.number != lastSection.number && it.number != firstSection.number &&
                            (firstOnSection <= it.number && it.number <= lastOnSection)
                if (onInMiddle) {
                    return true
                }
                // If the highest manually switched-off old section is also the highest unchanged
                // off section, the segment ends when the old last section was not ON.
                if (lastManualyOffSection != null) {
                    val currentSectionIsLast = lastManualyOffSection.number == lastOffSection
                    val needTriggeredOn = sectionNewStateOn.last().state == SectionState.ON
                    if (currentSectionIsLast && needTriggeredOn) {
                        if (currentLastSection?.state != sectionNewStateOn.last().state) return true
                    }
                }
                if (it.number == lastOffSection || it.number == firstOffSection) {
                    return false
                }
            }
            Log.v("isSaveSegment_OFF_END", "FALSE")
            return false

        } catch (e: Throwable) {
            Log.e("isSaveSegment", e.toString())
            return true
        }
    }

    override fun update(
        point: LatLng,
        implementPoint: LatLng?, coveragePoint: LatLng?,
        moveType: MovementRecognition.MoveType, turnType: MovementRecognition.TurnType,
        recognitionPoint: LatLng?, isSteer: Boolean, crossTrackError: Double, currentPassNumber: Int?
    ) {
        checkNotFinished()
        // The stop is checked before timePrevPoint and prevPoint are updated, so it spans from the
        // previous fix's time to now, at the previous position.
        if (timePrevPoint != (-1).toLong() &&
            Calendar.getInstance().timeInMillis - timePrevPoint > STOP_MIN_TIME
        ) {
            saveStopPoint()
        }
        averageCrossTrackError.addNumber(crossTrackError)

        this.currentPassNumber = currentPassNumber

        // A steering flip is acted on only while no sections are active. With sections, the stored
        // isSteer keeps its old value, so the flip is seen again on later calls.
        if (this.isSteer != isSteer) {
            if (sections == null || sections!!.isEmpty()) {
                saveTrackSegmentAfterSteeringStateChanged = true
                // The average up to the flip is kept for the segment that will be saved, and
                // averaging restarts for the next one.
                lastAverageXte = averageCrossTrackError.getAverageNumber().toDouble()
                averageCrossTrackError.reset()
                this.isSteer = isSteer
            }
        }
        val modifiedTrackPoint: LatLng
        // The second point is chosen in this order: coverage point, then implement point, then the
        // vehicle point itself. Without an implement offset, no second point is given. The builder
        // returns the point actually used for the track.
        if (isImplementDistanced) {
            modifiedTrackPoint = if (coveragePoint != null) {
                lineStringBuilder.add(point, coveragePoint, isDrawingCoverage)
            } else if (implementPoint != null) {
                lineStringBuilder.add(point, implementPoint, isDrawingCoverage)
            } else {
                lineStringBuilder.add(point, point, isDrawingCoverage)
            }
        } else {
            modifiedTrackPoint = lineStringBuilder.add(point, null, isDrawingCoverage)
        }
        // Distances use the prev* values from the previous call, so the assignments below must
        // come after this call.
        updateDistances(modifiedTrackPoint, implementPoint, coveragePoint)
        var isTrackSignificantlyChanged = false

        if (!isDrawingCoverage) {
            // Example: with coverage off, reaching 300 points gives 300 % 100 == 0, so the flag is
            // set.
            if (line!!.numPoints % DEFAULT_TRACK_SPLIT_POINTS == 0.0)
                isTrackSignificantlyChanged = true
        }
        prevPoint = modifiedTrackPoint
        prevImplementPoint = implementPoint
        prevCoveragePoint = coveragePoint
        timePrevPoint = Calendar.getInstance().timeInMillis
        notifyListener(modifiedTrackPoint, implementPoint, isTrackSignificantlyChanged, moveType)
    }

    private fun notifyListener(
        precisePoint: LatLng, implementPrecisePoint: LatLng?,
        isTrackSignificantlyChanged: Boolean, moveType: MovementRecognition.MoveType
    ) {
        // Carries the track length after updateDistances has added this step.
        trackGeometryDataEmitter.emitTrackPointAdded(
            TrackPointChange(
                precisePoint, implementPrecisePoint,
                track.length, moveType
            )
        )
        // The same list keeps every point since the last segment reset and is emitted whole each
        // time.
        trackPointsList.add(SpatialUtils.toCoordinate(precisePoint))
        trackGeometryDataEmitter.emitTrackPointsList(trackPointsList)
        if (isTrackSignificantlyChanged) {
            trackGeometryDataEmitter.emitTrackSignificantlyChanged(true)
        }
    }

    /**
     * Returns at once on the first fix, so that fix adds no distance. Each measure falls back to
     * the one before it. Example: the vehicle moved 2.0, there are no implement points, and the
     * coverage points are 2.5 apart. The length grows by 2.0 and the pending coverage distance by
     * 2.5.
     */
    private fun updateDistances(
        precisePoint: LatLng,
        implementPoint: LatLng?,
        coveragePoint: LatLng?
    ) {
        if (prevPoint == null) {
            return
        }
        val distance = Utils.distanceBetween(prevPoint!!, precisePoint)
        var implementDistance: Float
        implementDistance = if (prevImplementPoint != null && implementPoint != null) {
            Utils.distanceBetween(prevImplementPoint!!, implementPoint)
        } else {
            distance
        }
        var coverageDistance = implementDistance
        if (prevCoveragePoint != null && coveragePoint != null) {
            coverageDistance = Utils.distanceBetween(prevCoveragePoint!!, coveragePoint)
        }
        Log.d("updateDistances",distance.toString())
        track.length = track.length + distance
        distanceSinceCoverageUpdate += coverageDistance
    }

    /**
     * Rebuilds the current segment's coverage from the latest line. Section lines are computed and
     * published first, even when coverage is off or a save is pending, and implementLineString
     * must not be null while sections are non-empty. A pending save from a coverage or steering
     * change replaces the coverage update.
     */
    override fun updateLastTrackPolygon(
        lineString: LineString,
        implementLineString: LineString?,
        saveTrackSegmentAfterCoverageChange: Boolean
    ) {
        val sectionCoordinates = sections?.run {
            if (this.isNotEmpty()) {
                sectionPolygonBuilder.calculateSectionLines(
                    implementLineString!!,
                    trackHalfWidth, implementBearing?.toDouble(), this
                ).also { sectionControlDataEmitter.emitSectionLineCoordinates(it.calculateSectionLines) }
            } else null
        }

        if (saveTrackSegmentAfterCoverageChange || saveTrackSegmentAfterSteeringStateChanged) {
            saveTrackSegment()
            // The flag is cleared even if saveTrackSegment stored nothing because the segment was
            // too short.
            saveTrackSegmentAfterSteeringStateChanged = false
            return
        }

        // With coverage off or an empty base line, the polygon and area are left untouched.
        if (!isDrawingCoverage) return
        var baseLine = lineString
        if (isImplementDistanced) baseLine = implementLineString!!
        if (baseLine.coordinateSequence.size() == 0) {
            return
        }
        // The triangulated path only feeds drawing data to DataHub; the polygon used for area and
        // saving is built below either way. Without sections, the point list is emitted only when
        // its size changed, and an empty section state is sent.
        if (isTriangulatedMapCalculate) {
            sections.let { sectionList ->
                if (!sectionList.isNullOrEmpty()) {
                    lineStringBuilder.segmentLineString?.let {
                        triangulatedTrackBuilder.calculateSectionTriangulatedPolygon(
                            sectionList, it,
                            trackHalfWidth, implementBearing?.toDouble()
                        ).also { sectionControlDataEmitter.emitSectionControlState(it) }
                    }
                } else {
                    var newCoordinates = ArrayList<Coordinate>()
                    if (isDrawingCoverage)
                        newCoordinates = triangulatedTrackBuilder.calculateTriangulatedPolygon(
                            baseLine,
                            trackHalfWidth, implementBearing?.toDouble()
                        )

                    if (triangulateCoordinatesSize != newCoordinates.size)
                        trackGeometryDataEmitter.emitTrackCoveragePointList(newCoordinates)
                    sectionControlDataEmitter.emitSectionControlState(hashMapOf())
                    triangulateCoordinatesSize = newCoordinates.size
                }
            }
        }
        val multiPolygon = sections.let { sectionList ->
            if (!sectionList.isNullOrEmpty()) {

                // If a corner of the new section lines falls inside the previous coverage, the
                // segment is saved before the new polygon is read.
                prevProcessedMultiPolygon?.let { prev ->
                    if (sectionCoordinates != null &&
                        isPolygonContainsCornerPoint(
                            sectionCoordinates.leftCornerCoordinate,
                            sectionCoordinates.rightCornerCoordinate
                        )
                    ) {
                        saveTrackSegment()
                    }
                }

                // Without a segment line there is no multipolygon, and the rest of the method is
                // skipped.
                if (lineStringBuilder.segmentLineString != null) {
                    sectionPolygonBuilder.getMultyPolygonesV2(sectionList)
                } else null
            } else {
                // Without sections, the whole width is one polygon, and the same overlap check
                // uses its two corner points.
                val listCorners =
                    regularPolygonBuilder.calculatePolygonLines(
                        baseLine,
                        track.coverageWidth, implementBearing?.toDouble()
                    )
                prevProcessedMultiPolygon?.let {
                    if (isPolygonContainsCornerPoint(
                            listCorners.first,
                            listCorners.second
                        )
                    ) {
                        saveTrackSegment()
                    }
                }
                regularPolygonBuilder.getMultiPolygonsV2()
            }
        }
        Log.i("MP_BUILD", multiPolygon.toString())
        // Stored even when null, in which case the next call skips the overlap check.
        prevProcessedMultiPolygon = multiPolygon
        multiPolygon?.let {
            val equalDistanceProjectionBufferBuilder =
                ProjectionBufferBuilder().forward(multiPolygon)

            val area =
                equalDistanceProjectionBufferBuilder.projectedGeometry!!.area
            trackCoverage.geometry = multiPolygon
            // Each reset clears trackCoverage's geometry, while its length keeps growing.
            trackCoverage.length = trackCoverage.length + distanceSinceCoverageUpdate
            trackCoverage.area = area

            // Example: a base line of 57 coordinates with lastUpdatePoint 50 gives 7. If a reset
            // shrinks the line below lastUpdatePoint, the value is 1. detectLastUpdateCoordinate
            // uses this value to pick where the next segment starts.
            difUpdatePoint =
                if ((baseLine.coordinateSequence.size() - lastUpdatePoint) < 0) 1
                else (baseLine.coordinateSequence.size() - lastUpdatePoint)
            sections?.let { section ->
                if (section.isNotEmpty()) {
                    // On reaching the cap, the segment is saved and this call ends before
                    // lastUpdatePoint or the segment coverage is updated.
                    if (lineStringBuilder.segmentLineString != null && lineStringBuilder.segmentLineString!!.coordinates.size >= SEGMENT_POINT_SIZE) {
                        distanceSinceCoverageUpdate = 0.0
                        saveTrackSegment()
                        sectionPolygonBuilder.clearSectionLines(section)
                        return
                    }
                }
            }
            // With an implement offset, the last base-line coordinate is not counted.
            lastUpdatePoint =
                if (isImplementDistanced) baseLine.coordinateSequence.size() - 1
                else baseLine.coordinateSequence.size()
            if (trackSegmentCoverage == null) {
                trackSegmentCoverage = TrackCoverageEntity()
            }
            trackSegmentCoverage?.let { trackSegmentCoverage ->
                trackSegmentCoverage.geometry = multiPolygon
                trackSegmentCoverage.length =
                    trackSegmentCoverage.length + distanceSinceCoverageUpdate
                trackSegmentCoverage.area = area
                // Distance is reset after it has been added to both the track and the segment
                // coverage.
                distanceSinceCoverageUpdate = 0.0
                // Example: 1200 already stored plus 300 in the live segment gives a track area of
                // 1500.
                track.area = finishedPolygonsArea + trackCoverage.area
                trackGeometryDataEmitter.emitTrackCoverageChange(
                    TrackCoverageChange(
                        0,
                        trackCoverage.length, trackCoverage.area,
                        multiPolygon, track.area
                    )
                )
            }

        }
    }

    /**
     * The caller must make sure prevProcessedMultiPolygon is not null. Coordinates hold longitude
     * in x and latitude in y, hence LatLng(y, x). Returns true when either corner lies within the
     * previous coverage.
     */
    private fun isPolygonContainsCornerPoint(
        leftCoordinate: Coordinate,
        rightCoordinate: Coordinate
    ): Boolean {
        val leftCorner = com.lanvilin.passbuilder.util.SpatialUtils.toPoint(LatLng(leftCoordinate.y, leftCoordinate.x))
        val rightCorner = com.lanvilin.passbuilder.util.SpatialUtils.toPoint(LatLng(rightCoordinate.y, rightCoordinate.x))
        if (prevProcessedMultiPolygon!!.contains(leftCorner)) {
            return true
        }

        if (prevProcessedMultiPolygon!!.contains(rightCorner)) {
            return true
        }
        return false
    }

    @Deprecated(message = "Use new")
    private fun getCoveredGeom(ls: LineString): MultiPolygon {
        val equalDistanceProjector =
            SpatialUtils.getEqualDistanceProjector((ls.coordinateSequence as LatLngSequence)[0])!!
        val inverseBuffer: Geometry? =
            ProjectionBufferBuilder(equalDistanceProjector).forward(ls, true).buffer(
                trackHalfWidth,
                DEFAULT_BUFFER_PARAMETERS
            ).inverseBuffer().inverseBuffer
        val polygons = arrayOf(
            if (inverseBuffer != null) ProjectionBufferBuilder.filterPolygon(inverseBuffer) else null
        )
        return SpatialUtils.getWGS84LatLngGeometryFactory().createMultiPolygon(polygons)
    }

    /**
     * Takes effect on the next update and throws after finish.
     */
    override fun setBuildCoverageEnabled(enabled: Boolean) {
        checkNotFinished()
        isDrawingCoverage = enabled
    }

    /**
     * Can run only once; a second call throws. Only the hub subscriptions are disposed before the
     * finished signal is emitted.
     */
    override fun finish() {
        Log.d("saveTrackSegment", "Finish")
        checkNotFinished()
        finished = true
        hubDisposables.dispose()
        trackGeometryDataEmitter.emitTrackFinished(true)
    }

    /**
     * Delegates to the line builder's updateLastPolygon and, unlike update, is not blocked after
     * finish.
     */
    override fun pause() {
        lineStringBuilder.updateLastPolygon()
    }

    private fun checkNotFinished() {
        check(!finished) { "TrackBuilder has already finished building the Track" }
    }

    /**
     * Stores the current segment and starts the next one. Nothing happens if there is no segment
     * line or it has fewer than 3 coordinates. A segment whose coverage geometry has fewer than 3
     * coordinates is reset without being saved. A segment with no coverage is saved without area
     * or buffer.
     */
    private fun saveTrackSegment() {
        val trackSegmentPoint = lineStringBuilder.segmentLineString ?: return

        if (trackSegmentPoint.coordinates.size < MIN_COORDINATE_SIZE) return
        trackSegmentCoverage?.let {
            if (it.geometry.coordinates.size < MIN_COORDINATE_SIZE) {
                val lastSegmentCoordinate = detectLastUpdateCoordinate(trackSegmentPoint)
                resetSegmentLineAndGeometry(lastSegmentCoordinate)
                return
            }
        }
        // Computed before the reset so that it reflects the line being saved. The section builder
        // keeps only the first value it receives.
        val lastSegmentCoordinate = detectLastUpdateCoordinate(trackSegmentPoint)
        sections?.let {
            if (it.isNotEmpty() && sectionPolygonBuilder.lastSegmentCoordinate == null) {
                sectionPolygonBuilder.lastSegmentCoordinate = lastSegmentCoordinate
            }
        }

        endSegmentTime = Calendar.getInstance().timeInMillis
        val trackSegment = TrackSegment()
        this.trackSegment = trackSegment
        trackSegment.status = 0
        trackSegment.orgId = orgId
        trackSegment.trackId = track.foId
        trackSegment.startTime = Date(startSegmentTime)
        trackSegment.endTime = Date(endSegmentTime)
        trackSegment.track = trackSegmentPoint
        trackSegment.segmentType = segmentType.name
        trackSegment.path = trackSegmentPoint.getLength()

        // The segment area is added to finishedPolygonsArea, so it stays in track.area after the
        // live coverage is cleared.
        trackSegmentCoverage?.let {
            trackSegment.area = it.area
            val finishedPolygonsArea: Double = (this.finishedPolygonsArea + it.area)
            this.finishedPolygonsArea = finishedPolygonsArea
            trackSegment.buffer = it.geometry
            trackSegment.calculateLocalBBOX()
        }
        Log.d("saveTrackSegment", trackSegmentCoverage.toString())

        // After a steering flip, update already captured the average at the moment of the flip;
        // otherwise it is captured now.
        if (!saveTrackSegmentAfterSteeringStateChanged) {
            lastAverageXte = averageCrossTrackError.getAverageNumber().toDouble()
            averageCrossTrackError.reset()
        }
        if (!lastAverageXte.isNaN()) {
            trackSegment.averageCrossTrackError = lastAverageXte
        }

        // With the flag set, isSteer already holds the new state, so the segment gets the opposite
        // value, which is the state it was driven in. Without the flag, the current state is used.
        trackSegment.segmentIsSteering =
            saveTrackSegmentAfterSteeringStateChanged != isSteer
        trackSegment.passNumber = currentPassNumber

        // The reset happens before the database write; the segment keeps its own reference to the
        // old line.
        resetSegmentLineAndGeometry(lastSegmentCoordinate)

        val segmentDuration = endSegmentTime - startSegmentTime
        trackSegment.duration = segmentDuration
        val length = trackSegmentPoint.getLength()
        // Example: 500 length units over 100000 ms gives 5.0 per second.
        trackSegment.avgSpeed =
            calculateAverageSpeed(length, segmentDuration)

        disposables.add(
            DBHelper.TRACK_SEGMENT_DB_HELPER.saveTrackSegment(
                context.contentResolver,
                trackSegment
            )
                .subscribe({ segmentId ->
                    track.addSegmentId(segmentId.toInt())
                    // The next segment's start time moves only on success. After a failed save,
                    // the next segment starts at the older time.
                    startSegmentTime =
                        Calendar.getInstance().timeInMillis
                    averageCrossTrackError.reset()
                    lastAverageXte = Double.NaN
                    currentPassNumber = null
                    trackGeometryDataEmitter.emitTrackSegmentAdd(
                        segmentId.toInt()
                    )
                }, {
                    CrashlyticsUtils.logThrowable(it)
                })
        )
    }

    /**
     * Picks the coordinate where the next segment begins by counting difUpdatePoint back from the
     * end, and going one further when several points were added. Example: with 10 coordinates,
     * difUpdatePoint 3 gives index 7 and returns index 6. difUpdatePoint 1 returns the last
     * coordinate. A value of 0, or one at least as large as the count, returns null.
     */
    private fun detectLastUpdateCoordinate(segmentLineString: LineString): Coordinate? {
        if (difUpdatePoint == 0) return null
        val coordinateCount = segmentLineString.coordinates.size
        val lastCoordinate = coordinateCount - difUpdatePoint
        return if (lastCoordinate > 0 && lastCoordinate < segmentLineString.coordinates.size) {
            if (coordinateCount > 3 && difUpdatePoint >= 2)
                segmentLineString.coordinates[lastCoordinate - 1]
            else
                segmentLineString.coordinates[lastCoordinate]
        } else null
    }

    /**
     * Must run after the segment data has been read, because it clears the segment line, segment
     * coverage, point list and XTE average. With sections, the section builders are cleared;
     * without them, the triangulated and regular builders are cleared.
     */
    private fun resetSegmentLineAndGeometry(lastUpdateCoordinate: Coordinate?) {
        //Calculate next track line start
        trackSegmentCoverage = null
        lineStringBuilder.clearSegment()
        trackCoverage.geometry = null
        averageCrossTrackError.reset()
        trackPointsList.clear()
        sections.let {
            if (!it.isNullOrEmpty()) {
                Log.d("OPEN_GL", "CLEAR SECTION")
                triangulatedTrackBuilder.clearSectionCoordinates(
                    isDrawingCoverage, it, lastUpdateCoordinate
                )
                sectionPolygonBuilder.clearSectionLines(it)
            } else {
                Log.d("OPEN_GL", "CLEAR SINGLE")
                triangulatedTrackBuilder.clearTriangulatedCoordinate(isDrawingCoverage)
                regularPolygonBuilder.clearSectionLines(isDrawingCoverage)
            }
        }
        // The carry-over coordinate is added as both track and coverage point, so the next segment
        // starts where the old one ended.
        if (lastUpdateCoordinate != null)
            lineStringBuilder.add(
                LatLng(
                    lastUpdateCoordinate.y,
                    lastUpdateCoordinate.x
                ),
                LatLng(
                    lastUpdateCoordinate.y,
                    lastUpdateCoordinate.x
                ),
                isDrawingCoverage
            )
        // The track gets the coverage entity, whose geometry is now null.
        track.trackCoverage = trackCoverage
    }

    /**
     * Called only from update once timePrevPoint is set, which also means prevPoint holds the last
     * fix. The stop spans from that fix's time to now.
     */
    private fun saveStopPoint() {
        val trackStop = TrackStopEntity()
        val currentTime = Calendar.getInstance().timeInMillis
        trackStop.endTime = Date(currentTime)
        trackStop.startTime = Date(timePrevPoint)
        trackStop.duration = currentTime - timePrevPoint

        val geom =
            SpatialUtils.getDefaultGeometryFactory().createPoint(
                LatLngSequence(listOf(prevPoint))
            )
        trackStop.stopLocation = geom

        // Saved independently of segments; a failure is only logged.
        disposables.add(
            DBHelper.TRACK_STOP_DB_HELPER.saveTrackStop(
                context.contentResolver,
                trackStop
            )
                .subscribe({ segmentId ->
                    trackGeometryDataEmitter.emitTrackStopAdd(segmentId.toInt())
                }, {
                    CrashlyticsUtils.logThrowable(it)

                })
        )
    }

    /**
     * Length per millisecond times 1000 gives length per second. A duration of 0 gives Infinity,
     * or NaN when the length is also 0.
     */
    private fun calculateAverageSpeed(length: Double, duration: Long): Double {
        return length / duration * 1000
    }
}
