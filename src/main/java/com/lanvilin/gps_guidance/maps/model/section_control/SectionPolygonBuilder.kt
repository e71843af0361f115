/*
 * Keeps, for each merged section number, a left and a right edge trail of points as the implement
 * moves, and turns the trails of sections that are ON into map polygons. Each position update
 * calls calculateSectionLines, which adds one left/right point pair per section.
 * getMultyPolygonesV2 closes each ON section's trails into a ring and stores the result under
 * polygonIndex. calculateCurrentMargetSection refreshes currMargetSection and reports whether the
 * ON count differs from prevMargetSections. recalculatePolygoneBeforeChange then hands trails
 * between section numbers, and clearSectionLines resets them.
 */
package com.lanvilin.gps_guidance.maps.model.section_control

import android.util.Log
import com.lanvilin.passbuilder.extention.getLastCoordinateIndex
import com.lanvilin.passbuilder.util.GeometryLog
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.CoordinateSequence
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon

class SectionPolygonBuilder : SectionBuilder() {
    /**
     * Creates the empty trail sequences and the polygons, so both share its coordinate sequence
     * type.
     */
    private val geometryFactory: GeometryFactory = SpatialUtils.getWGS84LatLngGeometryFactory()
    /**
     * One-shot anchor for the next calculateSectionLines call, which resets it to null.
     */
    private var _lastSegmentCoordinate: Coordinate? = null
    /**
     * Polygons per pass index; earlier passes survive until clearSectionLines is called with
     * clearPolygonCash true.
     */
    val segmentPolygons = HashMap<Int, List<Polygon>>()
    var polygonIndex = 0
    /**
     * Keyed by section number, holding the left edge points in the order they were added.
     */
    private var leftCoordinatesSequence = HashMap<Int, LatLngSequence>()
    private var rightCoordinatesSequence = HashMap<Int, LatLngSequence>()

    private fun getEmptyCoordinateSequence(): LatLngSequence {
        // A LineString built from a null sequence yields an empty sequence of the factory's type;
        // the cast below relies on that type being LatLngSequence.
        val lineString: LineString = geometryFactory.createLineString(null as CoordinateSequence?) //empty LineString
        val cs = lineString.coordinateSequence
        return cs as LatLngSequence
    }

    /**@param mainLine - line whose last coordinate anchors the sections unless [lastSegmentCoordinate] is set
     * @param distance - offset to the left of the anchor where the first section starts
     * @param implementBearing - bearing to use; if null it is taken from the last segment of [mainLine]
     * @return left and right edge coordinates of every merged section*/
    fun calculateSectionLines(
            mainLine: LineString,
            distance: Double,
            implementBearing: Double?,
            originalSections: List<NavigationSectionControl>
    ): SectionCoordinates {
        val result = HashMap<Int, Pair<Coordinate, Coordinate>>()
        // When implementBearing is null, mainLine needs at least two coordinates, because the
        // point before the last one is read.
        val indexOfLast = mainLine.getLastCoordinateIndex()
        val _lastCoordinate = _lastSegmentCoordinate ?: mainLine.coordinates[indexOfLast]

        val bearing = implementBearing ?: GeometryUtils.calcBearing(
            mainLine.coordinates[indexOfLast - 1],
            mainLine.coordinates[indexOfLast]
        )

        // Moves the anchor by distance toward bearing - 90, to the left of travel; for example,
        // bearing 0 shifts toward bearing 270.
        val centralLine = GeometryUtils.displaceCoordinatePrecisely(_lastCoordinate, bearing - 90, distance)

        // Each section starts at the previous section's right edge, so the sections tile from left
        // to right without gaps.
        var _leftcoord: Coordinate = centralLine
        var _rightcoord: Coordinate = _leftcoord


        currMargetSection.forEachIndexed { index, sectionControl ->
            val currentLeftCoordinates =
                leftCoordinatesSequence[sectionControl.number] ?: getEmptyCoordinateSequence()
            val currentRightCoordinates =
                rightCoordinatesSequence[sectionControl.number] ?: getEmptyCoordinateSequence()
            // JTS keeps longitude in x and latitude in y, so LatLng takes (y, x).
            currentLeftCoordinates.add(LatLng(_leftcoord.y, _leftcoord.x))

            if (currMargetSection.size > index) {
                // With widths 2 and 3, the first section spans from centralLine to 2 to the right,
                // and the second spans from 2 to 5.
                _rightcoord = GeometryUtils.displaceCoordinatePrecisely(
                    _leftcoord,
                    bearing + 90, currMargetSection[index].width
                )

                currentRightCoordinates.add(LatLng(_rightcoord.y, _rightcoord.x))

                result[sectionControl.number] = Pair(_leftcoord, _rightcoord)

                //update maps
                leftCoordinatesSequence[sectionControl.number] = currentLeftCoordinates
                rightCoordinatesSequence[sectionControl.number] = currentRightCoordinates
                _leftcoord = _rightcoord
            }
        }
        // Consumes the one-shot anchor so that later calls fall back to the end of mainLine.
        _lastSegmentCoordinate = null
        // The end point is the last right edge; if currMargetSection is empty, both points are
        // centralLine.
        return SectionCoordinates(result, centralLine, _rightcoord)
    }

    /**
     * Builds a [MultiPolygon] from the sections that are ON, to draw multiple polygons on map
     * @return null if couldn't convert section data in polygon. */
    fun getMultyPolygonesV2(originalSections: List<NavigationSectionControl>): MultiPolygon? {
        // The array has one slot per ON section; slots stay null for sections whose trail can't
        // form a ring.
        val sizePoly = currMargetSection.count { it.state == SectionState.ON }
        val polygones = arrayOfNulls<Polygon>(sizePoly)
        var index = 0
        for (section in currMargetSection) {
            if (section.state != SectionState.ON) continue
            val leftCoordinates = leftCoordinatesSequence[section.number]
            val endCoordinates = getEmptyCoordinateSequence()
            Log.i("SC_GEOM_LEFT", "${section.number} = ${leftCoordinates?.size} - isValid = $leftCoordinates")
            // A section with no trail is skipped without advancing index, so the array may keep
            // null slots, which are filtered out later.
            if (leftCoordinates === null || leftCoordinates.size <= 0) continue

            val rightCoordinates = rightCoordinatesSequence[section.number]!!
            //reversed left coordinates

            val revLeftCoordinates = leftCoordinates.reversed()

            if (!revLeftCoordinates.isEmpty()) {
                endCoordinates.addAll(revLeftCoordinates)
                endCoordinates.addAll(rightCoordinates)
                //dont forget add an ended poin equal start
                endCoordinates.add(revLeftCoordinates.first())

                // A closed JTS ring needs at least four points.
                if (endCoordinates.size == 0 || endCoordinates.size >= 4) {
                    val ring = GeometryFactory().createLinearRing(endCoordinates)
                    polygones[index] = Polygon(ring, null, geometryFactory)
                }
            }
            //move to the next available index
            index++
        }

        // Returns null when no ON section produced a polygon, leaving segmentPolygons and
        // prevMargetSections unchanged.
        val polygons = polygones.filterNotNull()
            .takeIf { it.isNotEmpty() } ?: return null
        // Repeated calls within one pass overwrite that pass's entry instead of adding to it.
        segmentPolygons[polygonIndex] = polygons

        polygones.firstOrNull()?.also { polygon ->
            GeometryLog.logGeometryAsGeoJson(
                GeometryLog.LogLevel.D,
                "SC_GEOM",
                "",
                polygon
            )
        }

        val multypolygon = SpatialUtils.getWGS84LatLngGeometryFactory()
            .createMultiPolygon(polygons.toTypedArray())
        // This snapshot is what calculateCurrentMargetSection and recalculatePolygoneBeforeChange
        // compare against to detect a layout change.
        prevMargetSections = ArrayList(currMargetSection)
        Log.i("getMultyPolygonesV2","$multypolygon ")
        return multypolygon
    }


    /**
     * With clearPolygonCash false, earlier polygons are kept and new ones go under the next pass
     * index; with true, all are dropped.
     */
    fun clearSectionLines(originalSections: List<NavigationSectionControl>, clearPolygonCash: Boolean = true) {
        if (!clearPolygonCash) {
            polygonIndex++
        } else {
            polygonIndex = 0
            segmentPolygons.clear()
        }

        Log.d("SECTION_CHANGE_CLEAR", prevMargetSections.size.toString())
        // While this is empty, calculateCurrentMargetSection returns false and
        // recalculatePolygoneBeforeChange does nothing, until getMultyPolygonesV2 succeeds again.
        prevMargetSections = ArrayList()

        // Only the numbers in originalSections are reset; trails under other keys remain.
        originalSections.forEach {
            leftCoordinatesSequence[it.number] = getEmptyCoordinateSequence()
            rightCoordinatesSequence[it.number] = getEmptyCoordinateSequence()
        }
    }

    /**
     * Set this before calculateSectionLines to anchor that call here instead of at the end of
     * mainLine.
     */
    var lastSegmentCoordinate: Coordinate?
        get() = _lastSegmentCoordinate

        set(value) {
            _lastSegmentCoordinate?.let {
                _lastSegmentCoordinate = value
            } ?: run {
                _lastSegmentCoordinate = value
            }
        }

    /**
     * Moves unfinished trails between section numbers so that a polygon in progress continues
     * under the section that now covers that strip.
     */
    fun recalculatePolygoneBeforeChange() {
        var leftLine: LatLngSequence? = getEmptyCoordinateSequence()
        var rightLine: LatLngSequence? = getEmptyCoordinateSequence()

        Log.i("SectionControl_SAVE", prevMargetSections.size.toString())
        if (prevMargetSections.size == 0) return

        // more merged sections than before
        if (currMargetSection.size > prevMargetSections.size) {
            currMargetSection.forEach { nextSection ->
                val prevSection = prevMargetSections.firstOrNull { it.number == nextSection.number }
                Log.i("SectionControl_SAVE_CS", leftCoordinatesSequence[nextSection.number].toString())
                if (prevSection != null && (prevSection.state != nextSection.state) && nextSection.state !== SectionState.ON) {
                    leftLine = leftCoordinatesSequence[nextSection.number]
                    rightLine = rightCoordinatesSequence[nextSection.number]
                    leftCoordinatesSequence[nextSection.number] = getEmptyCoordinateSequence()
                    rightCoordinatesSequence[nextSection.number] = getEmptyCoordinateSequence()
                } else if (nextSection.state === SectionState.ON && prevSection?.state !== nextSection.state) {
                    leftCoordinatesSequence[nextSection.number] = leftLine!!
                    rightCoordinatesSequence[nextSection.number] = rightLine!!
                }
            }
        }
        // fewer merged sections than before
        else if (currMargetSection.size < prevMargetSections.size) {
            // Walks the sections in reverse order, so a trail captured from a later section is
            // handed to an earlier one.
            prevMargetSections.reversed().forEach { prevSection ->
                val nextSection = currMargetSection.firstOrNull { prevSection.number == it.number }
                if (nextSection == null) {
                    if (prevSection.state === SectionState.ON) {

                        leftLine = leftCoordinatesSequence[prevSection.number]
                        rightLine = rightCoordinatesSequence[prevSection.number]
                        // Section 1 keeps its own trail even after handing a copy on.
                        if (prevSection.number != 1) {
                            leftCoordinatesSequence[prevSection.number] = getEmptyCoordinateSequence()
                            rightCoordinatesSequence[prevSection.number] = getEmptyCoordinateSequence()
                        }
                    }
                } else {
                    // A section that remains and has just turned ON takes the last captured trail,
                    // if that trail has points.
                    if (nextSection.state === SectionState.ON &&
                        (leftLine!!.isNotEmpty() && prevSection.state != nextSection.state)
                    ) {
                        leftCoordinatesSequence[prevSection.number] = leftLine!!
                        rightCoordinatesSequence[prevSection.number] = rightLine!!
                    } else {
                        // Otherwise this section's trail becomes the one to hand on, and the
                        // section itself is emptied unless its number is 1.
                        leftLine = leftCoordinatesSequence[prevSection.number]
                        rightLine = rightCoordinatesSequence[prevSection.number]

                        if (prevSection.number != 1) {
                            leftCoordinatesSequence[prevSection.number] = getEmptyCoordinateSequence()
                            rightCoordinatesSequence[prevSection.number] = getEmptyCoordinateSequence()
                        }
                    }
                }
            }
        }
    }

    // Calculate new margeSection
    fun calculateCurrentMargetSection(originalSections: List<NavigationSectionControl>): Boolean {
        currMargetSection = getMargetSections(originalSections)

        if (prevMargetSections.size == 0) return false

        val prevMarghetSectionSize = prevMargetSections.filter { it.state == SectionState.ON }
        val currMargetSectionSize = currMargetSection.filter { it.state == SectionState.ON }

        // Compares only counts: the same number of ON sections in a different arrangement returns
        // false.
        return prevMarghetSectionSize.size != currMargetSectionSize.size
    }

}
