/*
 * Draws a recorded track on a Google Map as a segmented polyline and a coverage polygon, and draws
 * implement geometry around a stored implement position: a width line (whole, or split into
 * coloured section segments) and a forward heading line. add(gMap) must come first, since it
 * stores the map that every later polyline and polygon is added to; before that, drawing calls
 * create nothing because gMap is null. setImplementLatLng must precede addImplementLine, which
 * otherwise returns without drawing. Section polylines live in a shared set that
 * addImplementSectionLine refills, updateSectionState recolours and remove() clears.
 * getCrossSegmentVectors separately builds a JTS triangle behind the current or implement
 * position.
 */
package com.alvorix.lanvilin.maps.model

import android.graphics.Color
import android.util.Log
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.passbuilder.util.GeometryUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate

class TrackOverlay(trackOverlayOptions: TrackOverlayOptions) : MapOverlay {

    val track: TrackEntity = trackOverlayOptions.track
    /**
     * Camera updates start enabled unless the options are buffer-only.
     */
    var isCameraUpdatesEnabled: Boolean = !trackOverlayOptions.isBufferOnly
    private val IMPLEMENT_Z_INDEX = 13f

    private val trackLine: SegmentedPolylineOverlay
    private val trackLineOptions: PolylineOptions = trackOverlayOptions.trackLineOptions
    private val trackCoverageOptions: PolygonOptions = trackOverlayOptions.trackCoverageOptions
    private var gMap: GoogleMap? = null
    private var implementLatLng: LatLng? = null
    private var implementGeometryHolderLine: Polyline? = null
    private var implementGeometryLine: Polyline? = null

    /**
     * Holds the section segments from the latest addImplementSectionLine call; entries are null
     * when no map was attached.
     */
    private val implementSectionsGeometryLine = mutableSetOf<Polyline?>()
    private fun getLineColor() = "#FFCF01"


    init {
        // The track line is built here but only appears on a map once add(gMap) attaches it.
        trackLine = SegmentedPolylineOverlay(track.track, trackLineOptions)
    }

    fun setImplementLatLng(implementLatLng: LatLng?) {
        this.implementLatLng = implementLatLng
    }


    /**
     * Visibility is kept in the options as well as on the live line, so it also applies to shapes
     * created later from those options.
     */
    private var isTrackLineVisible: Boolean
        get() = trackLineOptions.isVisible
        private set(visible) {
            trackLineOptions.visible(visible)
            trackLine?.setVisible(visible)
        }
    /**
     * polygon is null until notifyTrackCoverageChanged has drawn a non-empty coverage, so only the
     * options change before that.
     */
    var isTrackCoverageVisible: Boolean
        get() = trackCoverageOptions.isVisible
        set(visible) {
            trackCoverageOptions.visible(visible)
            polygon?.isVisible = visible
        }


    fun notifyTrackChanged() {
        trackLine?.notifyChanged()
    }

    fun addImplementLine(
        sections: MutableList<NavigationSectionControl>,
        bearing: Float,
        width: Double,
        distance: Double,
        offset: Double,
    ) {
        // Without an implement position nothing is drawn, and lines from the previous call stay on
        // the map.
        val implementLatLng = this.implementLatLng ?: return
        // Each call replaces the previous width and heading lines rather than stacking new ones.
        implementGeometryLine?.remove()
        implementGeometryHolderLine?.remove()
        // Equatorial Earth radius in metres; dividing a metre distance by it gives an angular
        // distance in radians.
        val earthRadius = 6.378137E6f.toDouble()
        // Half the implement width to each side, e.g. width 6 m gives 3 / 6378137 ≈ 4.7e-7 rad.
        val offsetAngular = width.div(2).div(earthRadius)


        // A negative offset moves the width line |offset| metres to the left of the bearing, a
        // positive one to the right; zero keeps it centred on the implement position.
        val offsetLatLng = if (offset == 0.0) {
            null
        } else if (offset < 0) {
            SpatialUtils.getLatLngDistanceBearing(
                implementLatLng,
                Math.toRadians(bearing - 90.0),
                -1 * offset / earthRadius
            )
        } else {
            SpatialUtils.getLatLngDistanceBearing(
                implementLatLng,
                Math.toRadians(bearing + 90.0),
                offset / earthRadius
            )

        }

        // Two endpoints perpendicular to the bearing, left first, so the line spans the full width
        // around the (possibly shifted) centre.
        val vehicleWidthLine = arrayOf(
            SpatialUtils.getLatLngDistanceBearing(
                offsetLatLng ?: implementLatLng,
                Math.toRadians(bearing - 90.0),
                offsetAngular
            ),
            SpatialUtils.getLatLngDistanceBearing(
                offsetLatLng ?: implementLatLng,
                Math.toRadians(bearing + 90.0),
                offsetAngular
            )
        )

        // Heading line from the unshifted implement position forward by distance metres along the
        // bearing.
        val implementLine = arrayOf(
            implementLatLng,
            SpatialUtils.getLatLngDistanceBearing(
                implementLatLng,
                Math.toRadians(bearing.toDouble()),
                distance / earthRadius
            )
        )



        // With no sections a single width line is drawn; otherwise the width is split into
        // per-section segments coloured by state.
        if (sections.isEmpty()) {
            implementGeometryLine = gMap?.addPolyline(
                PolylineOptions().add(*vehicleWidthLine)
                    .color(Color.parseColor(getLineColor()))
                    .zIndex(IMPLEMENT_Z_INDEX)
            )
        }else{
            addImplementSectionLine(calculateSectionLines(vehicleWidthLine, bearing.toDouble(), sections),sections)
        }

        // The heading line is drawn after the width or section lines on every call, using the same
        // colour and z-index.
        implementGeometryHolderLine = gMap?.addPolyline(
            PolylineOptions().add(*implementLine)
                .color(Color.parseColor(getLineColor()))
                .zIndex(IMPLEMENT_Z_INDEX)
        )
    }

    /**
     * Walks from the left endpoint to the right, giving each section a segment as long as its own
     * width and keyed by section number. For example, widths 2, 2, 2 give segments at 0–2, 2–4 and
     * 4–6 from the left end. The sum of section widths is not tied to the drawn width line.
     */
    private fun calculateSectionLines(
        vehicleWidthLine: Array<LatLng>,
        implementBearing: Double?,
        sections: MutableList<NavigationSectionControl>
    ): HashMap<Int, Pair<Coordinate, Coordinate>> {

        val result = HashMap<Int, Pair<Coordinate, Coordinate>>()

        // Callers here pass a two-point array, so the empty-map fallback applies only to an empty
        // array.
        val widthEndCoordinate = Utils.toCoordinate(vehicleWidthLine.lastOrNull() ?: return HashMap())
        val widthStartCoordinate = Utils.toCoordinate(vehicleWidthLine.firstOrNull() ?: return HashMap())

        // The bearing is taken between the two endpoints only when none is passed in.
        val bearing =
            implementBearing ?: GeometryUtils.calcBearing(
                widthStartCoordinate,
                widthEndCoordinate
            )
        var lastSectionEndCoordinate = widthStartCoordinate

        // Sections are laid out one after another, perpendicular to the bearing
        sections.forEachIndexed() { index, navigationSectionControl ->
            val sectionEndCoordinate = GeometryUtils.displaceCoordinatePrecisely(
                coordinate = lastSectionEndCoordinate,
                distance = sections[index].width,
                bearing = bearing + 90
            )
            // A repeated section number overwrites the earlier segment.
            result[navigationSectionControl.number] = Pair(
                lastSectionEndCoordinate,
                sectionEndCoordinate
            )
            lastSectionEndCoordinate = sectionEndCoordinate
        }
        return result
    }


    /**
     * Rebuilds the coverage polygon from the track's coverage geometry, swapping JTS x/y
     * (longitude/latitude) into LatLng order.
     */
    fun notifyTrackCoverageChanged() {
        val coordinates = track.getTrackCoverage().geometry.coordinates
        Log.d("polygoneSegmentIndex", polygoneSegmentIndex.toString())
        // Clearing first stops points from a previous call from being appended to.
        trackCoverageOptions.points.clear()
        polygon?.remove()
        for (i in coordinates.indices) {
            val latlng = LatLng(coordinates[i].y, coordinates[i].x)
            trackCoverageOptions.add(latlng)
        }

        // An empty coverage draws nothing and leaves polygoneSegmentIndex unchanged.
        if (trackCoverageOptions.points.size > 0) {
            polygon = gMap?.addPolygon(trackCoverageOptions)
            // Records the index of the last coverage coordinate, e.g. 5 coordinates give 4.
            polygoneSegmentIndex = coordinates.size - 1
        }


    }


    override fun onCameraIdle() {
    }

    /**
     * The map is stored before the notifications so the coverage polygon has a map to be added to.
     */
    override fun add(gMap: GoogleMap) {
        this.gMap = gMap
        trackLine.add(gMap)
        notifyTrackCoverageChanged()
        notifyTrackChanged()
    }

    override fun remove() {
        polygon?.remove()
        trackLine?.remove()
        // Hiding the options means a coverage polygon drawn from them after a later add() starts
        // hidden until visibility is set again.
        trackCoverageOptions.visible(false)
        implementGeometryLine?.remove()
        implementGeometryHolderLine?.remove()
        implementSectionsGeometryLine.forEach {
            it?.remove()
        }
        implementSectionsGeometryLine.clear()

    }


    override fun setVisible(visible: Boolean) {
        isTrackLineVisible = visible
        isTrackCoverageVisible = visible
    }

    /**
     * The overlay counts as visible if either the coverage or the track line is visible.
     */
    override fun isVisible(): Boolean {
        return isTrackCoverageVisible || isTrackLineVisible
    }

    override fun getBounds(): LatLngBounds {
        return Utils.envelopeToBounds(track.getTrack())
    }

    private var polygon: Polygon? = null
    private var polygoneSegmentIndex = 0

    companion object {
        private const val RADAR_LINE_AZIMUTH = 45
        private const val RADAR_LINE_AZIMUTH_BACK = 45 + 135
        private const val RADAR_LINE_LENGTH = 1.567855942887398e-05
        private const val RADAR_LINE_BACK = 3.135711885774796e-06

        @JvmStatic
        fun newInstance(trackOverlayOptions: TrackOverlayOptions) = TrackOverlay(trackOverlayOptions)
    }


    /**
     * Get cross segment polygon: a triangle from [pos] to two points spread at ±45° from a point
     * slightly behind the implement position (or behind [pos] when no implement position is set).
     *
     * @param bearing device bearing
     * @param pos current position
     */
    fun getCrossSegmentVectors(bearing: Float, pos: LatLng): com.vividsolutions.jts.geom.Polygon {
        val seq = LatLngSequence()
        seq.add(pos)
        // With an implement position, both far corners spread at ±45° from a point RADAR_LINE_BACK
        // behind the implement; the ring still starts at pos.
        if (implementLatLng != null) {
            // The value is in degrees; each use converts with Math.toRadians.
            val bearingRad = bearing.toDouble()
            val a = SpatialUtils.getLatLngDistanceBearing(
                implementLatLng ?: pos,
                Math.toRadians(bearingRad - 180.0),
                RADAR_LINE_BACK
            )

            // Bearing + 180 and bearing − 180 point the same way, so this inner point matches a.
            val aback = SpatialUtils.getLatLngDistanceBearing(
                SpatialUtils.getLatLngDistanceBearing(
                    implementLatLng, Math.toRadians(bearingRad + 180.0),
                    RADAR_LINE_BACK
                ),
                Math.toRadians(bearingRad - 45.0),
                RADAR_LINE_LENGTH
            )
            val c = SpatialUtils.getLatLngDistanceBearing(
                a, Math.toRadians(bearingRad + 45.0),
                RADAR_LINE_LENGTH)
            seq.add(aback)
            seq.add(c)
        } else {
            val bearingRad = bearing.toDouble()
            val a = SpatialUtils.getLatLngDistanceBearing(
                pos, Math.toRadians(bearingRad - 180.0), RADAR_LINE_BACK
            )
            val b = SpatialUtils.getLatLngDistanceBearing(
                a, Math.toRadians(bearingRad - 45.0),
                RADAR_LINE_LENGTH
            )
            val c = SpatialUtils.getLatLngDistanceBearing(
                a, Math.toRadians(bearingRad + 45.0),
                RADAR_LINE_LENGTH)
            seq.add(b)
            seq.add(c)
        }
        // Repeating pos closes the ring, which a JTS polygon requires.
        seq.add(pos)
        return SpatialUtils.getWGS84LatLngGeometryFactory().createPolygon(seq)
    }


    /**
     * Replaces every section segment. The state of the section numbered n is read from sections[n
     * − 1], so section 3 uses the third entry; a number with no entry is drawn in the ON colour.
     */
    fun addImplementSectionLine(sectionCoordinateWithIndex : HashMap<Int,Pair<Coordinate, Coordinate>>,
                                sections : MutableList<NavigationSectionControl>){

        implementSectionsGeometryLine.forEach {
            it?.remove()
        }
        implementSectionsGeometryLine.clear()
        val sectionState = sections.map { it.state }
        sectionCoordinateWithIndex.forEach{ (position,coordinates) ->
            val state : SectionState = sectionState.getOrNull(position - 1) ?: SectionState.ON
            val line = gMap?.addPolyline(
                PolylineOptions()
                    .add(
                        Utils.toLatLng(coordinates.first),
                        Utils.toLatLng(coordinates.second))
                    .color(Color.parseColor(state.color))
                    .zIndex(IMPLEMENT_Z_INDEX)
                    )
            implementSectionsGeometryLine.add(line)
        }

    }

    /**
     * Recolours existing segments in the set's order, the order they were added, matching the i-th
     * segment to the i-th section state; segments beyond the list fall back to the ON colour.
     */
    fun updateSectionState(sections : MutableList<NavigationSectionControl>){
        val sectionState = sections.map { it.state }
        implementSectionsGeometryLine.forEachIndexed { index, polyline ->
            val state : SectionState = sectionState.getOrNull(index) ?: SectionState.ON
            polyline?.color = Color.parseColor(state.color)
        }
    }

}
