/*
 * Builds a GPS track as a JTS LineString whose points live in a LatLngSequence, rounding each
 * point with the factory's LatLngPrecisionModel before storing it. Alongside the track it keeps a
 * separate segment sequence of implement positions, or of raw points when none is given, and hands
 * both to a PolygoneUpdateListener so the last coverage polygon can be redrawn. Each add notifies
 * the listener first, then extends the segment and recomputes quickUpdate, so that flag only
 * affects the next notification. clearSegment resets both sequences.
 */
package com.lanvilin.gps_guidance.spatial

import android.util.Log
import com.lanvilin.gps_guidance.maps.model.PolygoneUpdateListener
import com.lanvilin.gps_guidance.maps.model.TrackBuilderCoverageSplitStrategy
import com.lanvilin.gps_guidance.nav.MovementRecognition
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.LatLngPrecisionModel
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString

class LatLngLineStringBuilder {
    private val splitStrategy = TrackBuilderCoverageSplitStrategy()

    //FIXME add possibility of using any precision model instead of LatLngPrecisionModel
    private val geometryFactory: GeometryFactory = SpatialUtils.getWGS84LatLngGeometryFactory()
    private val precisionModel: LatLngPrecisionModel =
        geometryFactory.getPrecisionModel() as LatLngPrecisionModel
    /**
     * Public read-only view of the track; geometryChanged is called after each edit of its
     * sequence so the geometry refreshes its cached state.
     */
    var lineString: LineString? = null
        private set
    /**
     * Cast from the line's coordinate sequence in both constructors, so the factory or the given
     * line must supply a LatLngSequence or construction throws ClassCastException.
     */
    private val lineSequence: LatLngSequence
    /**
     * Created lazily by addSegmentPoint and dropped by clearSegment; it stores points as given,
     * without the rounding applied to lineSequence.
     */
    private var segmentLineSequence: LatLngSequence? = null
    private var polygoneUpdateListener: PolygoneUpdateListener? =
        null

    /**
     * Set only by the three-argument add; when the index-based add is called directly it reads the
     * last value computed there.
     */
    private var isDrawingCoverageChange = false //if coverage changed from last location update
    /**
     * Always set to the same value as isDrawingCoverageChange, but read only by updateLastPolygon.
     */
    private var saveTrackSegmentAfterCoverageChange = false
    private var isDrawingCoverage = false
    /**
     * Set when the segment nears its point limit or turns sharply; sent to the listener on the
     * next add.
     */
    private var quickUpdate = false

    constructor() {
        lineString = geometryFactory.createLineString(null as CoordinateSequence?)
        lineSequence = lineString?.coordinateSequence as LatLngSequence
    }

    /**
     * Reuses the given line, so adds edit its coordinate sequence in place.
     */
    constructor(lineString: LineString) {
        this.lineString = lineString
        val coordinateSequence = (if (lineString == null) geometryFactory.createLineString(
            null as CoordinateSequence?
        ) else lineString).coordinateSequence
        lineSequence = coordinateSequence as LatLngSequence
    }

    /**
     * Appends at the end of the track. Example: calls with isDrawingCoverage false, true, true set
     * the change flags to false, true, false.
     */
    fun add(point: LatLng, implementPoint: LatLng?, isDrawingCoverage: Boolean): LatLng {
        // detect whether the coverage drawing state changed since the previous point
        saveTrackSegmentAfterCoverageChange = this.isDrawingCoverage != isDrawingCoverage
        isDrawingCoverageChange = (this.isDrawingCoverage != isDrawingCoverage)

        this.isDrawingCoverage = isDrawingCoverage
        Log.d(
            "AfterCoverageChange", saveTrackSegmentAfterCoverageChange.toString() + "; "
                    + isDrawingCoverage
        )
        // end of saveTrackSegmentAfterCoverageChange detecting

        return add(lineSequence.size, point, implementPoint)
    }

    /**
     * If a listener is set and both track and segment hold at least two points, the listener gets
     * the updated track and the segment as it was before this call's point is appended. Returns
     * the rounded point.
     */
    fun add(index: Int, point: LatLng, implementPoint: LatLng?): LatLng {
        val latLng = precisionModel.makePrecise(point)
        lineSequence.add(index, latLng)
        val segmentLineSequence = segmentLineSequence
        if ((segmentLineSequence != null) && (lineSequence.size >= 2) && (segmentLineSequence.size >= 2)) {
            val polygoneUpdateListener = polygoneUpdateListener
            if (polygoneUpdateListener != null) {
                val actualLineString = geometryFactory.createLineString(lineSequence)
                polygoneUpdateListener.updateLastTrackPolygon(
                    actualLineString,
                    geometryFactory.createLineString(this.segmentLineSequence),
                    (isDrawingCoverageChange || quickUpdate)
                )
            }
        }
        lineString?.geometryChanged()
        // The raw value is stored, not the rounded one.
        if (implementPoint != null) {
            addSegmentPoint(implementPoint)
        } else {
            addSegmentPoint(point)
        }
        return latLng
    }

    /**
     * Resends the current track and segment without adding a point, using the coverage-toggle flag
     * instead of quickUpdate.
     */
    fun updateLastPolygon() {
        if (lineSequence.size >= 2) {
            val polygoneUpdateListener = polygoneUpdateListener
            if (polygoneUpdateListener != null) {
                val actualLineString = geometryFactory.createLineString(lineSequence)
                polygoneUpdateListener.updateLastTrackPolygon(
                    actualLineString,
                    geometryFactory.createLineString(segmentLineSequence),
                    saveTrackSegmentAfterCoverageChange
                )
            }
        }
    }

    /**
     * Also appends the raw point to the segment, so a correction extends the segment and updates
     * quickUpdate.
     */
    operator fun set(location: Int, point: LatLng): LatLng {
        val latLng = precisionModel.makePrecise(point)
        lineSequence.set(location, latLng)
        lineString?.geometryChanged()
        addSegmentPoint(point)
        return latLng
    }

    /**
     * Removes only from the track; the segment keeps all its points.
     */
    fun remove(location: Int) {
        lineSequence.removeAt(location)
        lineString?.geometryChanged()
    }

    private fun addSegmentPoint(latLng: LatLng) {
        if (segmentLineSequence == null) {
            segmentLineSequence = LatLngSequence()
        }
        segmentLineSequence?.add(latLng)
        // Computed in Double against 200: at 196 or more segment points the remainder is at most
        // 4.
        val isNeedToUpdatePolygonByLen =
            ((DEFAULT_TRACK_SEGMENT_POINTS) - (segmentLineSequence?.size
                ?: 0)) <= 4 //4 is magic number - to update polygon before end.
        val segmentLine = segmentLineSequence
        var isNeedToUpdatePolygonByAngle = false
        // Three points form two legs; the angle test is skipped when the length test already
        // fired.
        if (segmentLine != null && !isNeedToUpdatePolygonByLen && segmentLine.size > 2) {
            val startPoint = segmentLine[segmentLine.size - 3]
            val middlePoint = segmentLine[segmentLine.size - 2]
            val endPoint = segmentLine[segmentLine.size - 1]
            val firstBearing: Float = Utils.distanceBearingBetween(startPoint, middlePoint)[1]
            val secondBearing: Float = Utils.distanceBearingBetween(middlePoint, endPoint)[1]

            val delta: Float = Utils.normalizeAngle360(firstBearing) -
                Utils.normalizeAngle360(secondBearing)
            val absDelta: Float = Math.abs(delta)
            // Folds the difference into 0..180. Example: normalized bearings 10 and 350 give 340,
            // folded to 20, no update; 10 and 120 give 110, above 90, so the flag is set.
            val minDelta: Float = if (absDelta > 180) 360 - absDelta else absDelta
            isNeedToUpdatePolygonByAngle = minDelta > 90f
        }
        quickUpdate = (isNeedToUpdatePolygonByLen || isNeedToUpdatePolygonByAngle)
    }

    /**
     * Returns null for a single-point segment; with no segment at all the factory is given null,
     * as in the default constructor.
     */
    val segmentLineString: LineString? get() {
        segmentLineSequence?.let {
            if (it.size == 1) {
                return null
            }
        }
        return geometryFactory.createLineString(segmentLineSequence)
    }

    /**
     * quickUpdate is set here and is recomputed by the next segment point added.
     */
    fun clearSegment() {
        Log.d("isNeedToUpdatePolygon", "Clear")
        quickUpdate = true
        segmentLineSequence = null
        lineSequence.clear()
        lineString = geometryFactory.createLineString(lineSequence)
    }

    fun setPolygonUpdateListener(polygoneUpdateListener: PolygoneUpdateListener?) {
        this.polygoneUpdateListener = polygoneUpdateListener
    }

    /**
     * Forwards movement and turn state to the split strategy and splits at once; this is the only
     * place the strategy is used.
     */
    @Deprecated("")
    fun updateSplitStrategy(
        currentMovement: MovementRecognition.MoveType?,
        turnType: MovementRecognition.TurnType?,
        recognitionPoint: LatLng?,
        isSteer: Boolean
    ) {
        splitStrategy.onMovementTypeChanged(currentMovement, turnType, recognitionPoint, isSteer)
        splitStrategy.split()
    }

    companion object {
        const val DEFAULT_TRACK_SEGMENT_POINTS = 200.0
    }
}
