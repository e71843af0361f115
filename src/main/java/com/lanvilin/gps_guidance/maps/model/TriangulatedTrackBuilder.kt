/*
 * Builds triangle lists for drawing the strip an implement sweeps along a GPS track, either as one
 * full-width strip or as separate strips per section. Each calculation takes the newest track
 * point and offsets it sideways along the implement bearing, or along the travel bearing when none
 * is given. It appends the resulting edge points to stored lists and turns each quad between
 * consecutive edge pairs into two triangles of three coordinates each. The whole-width path uses
 * leftPoints and rightPoints, while the section path keeps per-number lists in maps. The section
 * path reads currMargetSection, which recalculatePolygonBeforeChange assigns while moving stored
 * points between numbers when the grouping changes. A clear requested while isClearAvailable is
 * false is recorded in isClearRequired and carried out when the whole-width calculation finishes.
 */
package com.lanvilin.gps_guidance.maps.model

import android.util.Log
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionBuilder
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.passbuilder.extention.getLastCoordinateIndex
import com.lanvilin.passbuilder.util.GeometryUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

class TriangulatedTrackBuilder: SectionBuilder() {
    // Set when a clear is requested while a calculation is running; the clear is then done afterwards
    private var isClearRequired: Boolean = false
    /**
     * Remembered so that a deferred clear runs with the same coverage mode the caller asked for.
     */
    private var isDrawingCoverage: Boolean = false

    /**
     * One-shot position override for the next section calculation; it is reset to null once that
     * calculation has used it.
     */
    private var lastUpdateCoordinate: Coordinate? = null
    /**
     * Scratch buffer for triangle vertices; callers get copies, and each calculation replaces or
     * clears it.
     */
    var triangulateCoordinates = ArrayList<Coordinate>()
    /**
     * Edge points of the whole-width strip, one per calculation, kept in step with rightPoints so
     * index i on both sides marks the same track position.
     */
    val leftPoints = ArrayList<Coordinate>()
    val rightPoints = ArrayList<Coordinate>()

    /**
     * Per-section results keyed by section number; the same map instance is returned on every
     * section calculation.
     */
    private var triangulateSectionsCoordinates = HashMap<Int, ArrayList<Coordinate>>()
    private val leftPointsSections = HashMap<Int, ArrayList<Coordinate>>()
    private val rightPointsSections = HashMap<Int, ArrayList<Coordinate>>()
    /**
     * False while a calculation is running, so that clearTriangulatedCoordinate defers instead of
     * emptying lists in use.
     */
    private var isClearAvailable = true

    /**
     * When drawing coverage, the second-to-last edge pair is kept as the new first pair so the
     * next strip joins the old one. With only one pair stored, lastIndex - 1 is -1, getOrNull
     * gives null, and nothing is kept.
     */
    @Synchronized
    fun clearTriangulatedCoordinate(isDrawingCoverage: Boolean) {
        this.isDrawingCoverage = isDrawingCoverage
        if (isClearAvailable) {
            triangulateCoordinates.clear()
            var lastLeftCoordinate: Coordinate? = null
            var lastRightCoordinate: Coordinate? = null

            if (isDrawingCoverage && leftPoints.isNotEmpty()) {
                // Both sides must yield a point, or the lists are left empty so they stay equal in
                // length.
                lastLeftCoordinate = leftPoints.getOrNull(leftPoints.lastIndex - 1)
                lastRightCoordinate = rightPoints.getOrNull(rightPoints.lastIndex - 1)
            }
            leftPoints.clear()
            rightPoints.clear()
            if (lastLeftCoordinate != null && lastRightCoordinate != null) {
                leftPoints.add(lastLeftCoordinate)
                rightPoints.add(lastRightCoordinate)
            }
        } else {
            // Deferred until the running calculation ends, when its finally block calls this
            // method again.
            isClearRequired = true
        }
    }

    /**
     * Needs at least two track coordinates when implementBearing is null, because the bearing is
     * taken from the previous point to the newest one.
     */
    @Synchronized
    fun calculateTriangulatedPolygon(lineString: LineString, distance: Double, implementBearing: Double?): ArrayList<Coordinate> {
        try {
            isClearAvailable = false
            triangulateCoordinates = arrayListOf()
            val currentCoordinateIndex = lineString.getLastCoordinateIndex()
            val coordinate = lineString.coordinates[currentCoordinateIndex]

            val nextBearing = when (implementBearing != null) {
                true -> implementBearing
                else -> {
                    val previousCoordinate = lineString.coordinates[currentCoordinateIndex - 1]
                    GeometryUtils.calcBearing(previousCoordinate, coordinate)
                }
            }

            // +90 and -90 degrees from the bearing give the two sides, each at the given distance
            // from the track point.
            leftPoints.add(GeometryUtils.displaceCoordinatePrecisely(coordinate, nextBearing + 90, distance))
            rightPoints.add(GeometryUtils.displaceCoordinatePrecisely(coordinate, nextBearing - 90, distance))
            // Two triangles for each quad between consecutive left/right point pairs
            rightPoints.forEachIndexed { previousIndex, previousPoint ->
                val currentIndex = previousIndex + 1
                val nextIndex = previousIndex + 2
                // Triangle one uses left[i], left[i+1] and right[i]; triangle two uses left[i+1],
                // right[i] and right[i+1]. For example, three stored pairs give two quads and
                // twelve coordinates.
                if (this.leftPoints.size > currentIndex) {

                    triangulateCoordinates.addAll(this.leftPoints.subList(previousIndex, nextIndex))
                    triangulateCoordinates.add(rightPoints[previousIndex])
                }
                if (rightPoints.size > currentIndex) {
                    triangulateCoordinates.add(this.leftPoints[currentIndex])
                    triangulateCoordinates.addAll(rightPoints.subList(previousIndex, nextIndex))
                }

            }
            // A copy is returned so later clears of the buffer don't alter what the caller holds.
            return ArrayList(triangulateCoordinates)
        } finally {
            isClearAvailable = true
            // Runs the clear that was requested during this calculation.
            if (isClearRequired) {
                isClearRequired = false
                clearTriangulatedCoordinate(isDrawingCoverage)
            }
        }
    }

    /**
     * Resets previous grouping and gives every section number fresh empty point lists, so each
     * section strip restarts; the given coordinate is used once as the next calculation's
     * position.
     */
    fun clearSectionCoordinates(
        isDrawingCoverage: Boolean,
        originalSections: List<NavigationSectionControl>,
        lastUpdateCoordinate: Coordinate?
    ) {
        this.lastUpdateCoordinate = lastUpdateCoordinate

        prevMargetSections = arrayListOf()
        originalSections.forEach {control ->
            leftPointsSections[control.number] = arrayListOf()
            rightPointsSections[control.number] = arrayListOf()
        }
    }

    @Synchronized
    fun calculateSectionTriangulatedPolygon(
        originalSections: List<NavigationSectionControl>,
        lineString: LineString,
        distance: Double,
        implementBearing: Double?
    ): HashMap<Int, ArrayList<Coordinate>> {
        val lastCoordinateIndex = lineString.getLastCoordinateIndex()
        // Returns an empty map when there is neither an override nor any track coordinate.
        val coordinate = lastUpdateCoordinate ?: lineString.coordinates.getOrNull(lastCoordinateIndex)
        ?: return HashMap()
        val bearing = when (implementBearing != null) {
            true -> implementBearing
            else -> {
                val previousCoordinate = lineString.coordinates[lastCoordinateIndex - 1]
                GeometryUtils.calcBearing(previousCoordinate, coordinate)
            }
        }
        // Start at the right edge of the implement and walk left section by section
        var lastCoordinate = GeometryUtils.displaceCoordinatePrecisely(coordinate, bearing - 90, distance)
        val currMargetSection = currMargetSection

        try {
            isClearAvailable = false
            triangulateCoordinates = arrayListOf()
            currMargetSection.forEachIndexed { i: Int, control ->
                val number = control.number
                // ON sections add one edge pair per call and rebuild their whole triangle list
                // from all stored pairs.
                if (currMargetSection[i].state == SectionState.ON) {
                    Log.d("SEC_WIDTH_$number", "$number = ${leftPointsSections[number].toString()}")
                    val leftPoints = leftPointsSections[number] ?: arrayListOf()
                    val rightPoints = rightPointsSections[number] ?: arrayListOf()
                    leftPoints.add(lastCoordinate!!)
                    // Stepping across the section width makes the end of this section the start of
                    // the next one.
                    lastCoordinate = GeometryUtils.displaceCoordinatePrecisely(lastCoordinate!!, bearing + 90, currMargetSection[i].width)
                    rightPoints.add(lastCoordinate!!)
                    leftPointsSections[number] = leftPoints
                    rightPointsSections[number] = rightPoints

                    leftPoints.forEachIndexed { previousIndex, previousPoint ->
                        val currentIndex = previousIndex + 1
                        val nextIndex = previousIndex + 2
                        if (leftPoints.size > currentIndex) {
                            triangulateCoordinates.addAll(leftPoints.subList(previousIndex, nextIndex))
                            triangulateCoordinates.add(rightPoints[previousIndex])
                        }
                        if (rightPoints.size > currentIndex) {
                            triangulateCoordinates.add(leftPoints[currentIndex])
                            triangulateCoordinates.addAll(rightPoints.subList(previousIndex, nextIndex))
                        }
                    }
                    triangulateSectionsCoordinates[number] = ArrayList(triangulateCoordinates)
                    triangulateCoordinates.clear()
                } else {
                    // Sections that are off still advance the position so later sections stay
                    // aligned; their stored points are dropped so the strip restarts when they
                    // turn on.
                    lastCoordinate = GeometryUtils.displaceCoordinatePrecisely(lastCoordinate!!, bearing + 90, currMargetSection[i].width)
                    triangulateSectionsCoordinates[number] = ArrayList()
                    leftPointsSections[number]?.clear()
                    rightPointsSections[number]?.clear()
                }
            }
        } finally {
            isClearAvailable = true
        }
        lastUpdateCoordinate = null
        // Stored so that the next recalculatePolygonBeforeChange can compare the old and new
        // groupings.
        prevMargetSections = ArrayList(currMargetSection)
        return triangulateSectionsCoordinates
    }

    /**
     * Recomputes currMargetSection and, when its entry count differs from the previous one, moves
     * stored edge points from numbers that turn off or disappear to numbers that turn on. The
     * points are held in leftCoordinates and rightCoordinates between iterations, so list order
     * decides which number receives them. Equal counts move nothing.
     */
    fun recalculatePolygonBeforeChange(originalSections: List<NavigationSectionControl>) {
        currMargetSection = getMargetSections(originalSections)
        var leftCoordinates: ArrayList<Coordinate>? = arrayListOf()
        var rightCoordinates: ArrayList<Coordinate>? = arrayListOf()

        if (currMargetSection.size > prevMargetSections.size) {
            currMargetSection.forEach { control ->
                val prevControl = prevMargetSections.find { it.number == control.number }
                // A number that existed before and has just turned off hands its points to the
                // carry and starts empty.
                if (prevControl != null && prevControl.state != control.state && control.state != SectionState.ON) {
                    Log.d("TPC_OFF_1", control.number.toString())
                    leftCoordinates = leftPointsSections[control.number]
                    rightCoordinates = rightPointsSections[control.number]
                    leftPointsSections[control.number] = arrayListOf()
                    rightPointsSections[control.number] = arrayListOf()
                } else {
                    Log.d("TPC_OFF_2", control.number.toString())
                    // A number that has just turned on, or is new, receives the carried points and
                    // clears the carry.
                    if (control.state == SectionState.ON && prevControl?.state != control.state) {
                        leftPointsSections[control.number] = leftCoordinates!!
                        rightPointsSections[control.number] = rightCoordinates!!
                        leftCoordinates = arrayListOf()
                        rightCoordinates = arrayListOf()
                    }
                }
            }
        } else if (currMargetSection.size < prevMargetSections.size) {
            // Walked in reverse so points from later numbers are carried back toward earlier ones.
            prevMargetSections.reversed().forEach { control ->
                val curControl = currMargetSection.find { it.number == control.number }
                if (curControl == null) {
                    Log.d("TPC_ON_1", control.number.toString())
                    if (control.state == SectionState.ON) {
                        leftCoordinates = leftPointsSections[control.number]
                        rightCoordinates = rightPointsSections[control.number]
                        // Number 1 keeps its own lists even when its points are carried.
                        if (control.number != 1) {
                            leftPointsSections[control.number] = arrayListOf()
                            rightPointsSections[control.number] = arrayListOf()
                        }
                    }
                } else {
                    Log.d("TPC_ON_2", control.number.toString())
                    // A surviving number that has just turned on takes a non-empty carry;
                    // otherwise its own points become the carry.
                    if (curControl.state == SectionState.ON && leftCoordinates!!.isNotEmpty() && control.state != curControl.state) {
                        leftPointsSections[control.number] = leftCoordinates!!
                        rightPointsSections[control.number] = rightCoordinates!!
                    } else {
                        leftCoordinates = leftPointsSections[control.number]
                        rightCoordinates = rightPointsSections[control.number]
                        if (control.number != 1) {
                            leftPointsSections[control.number] = arrayListOf()
                            rightPointsSections[control.number] = arrayListOf()
                        }
                    }
                }
            }
        }
    }
}
