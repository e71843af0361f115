/*
 * Draws one route pass on a Google Map as a polyline, with optional start and end markers labelled
 * with the entity's pass index. add creates the polyline. When hasMarkers is set and
 * implementWidth exceeds 2.5, add also creates the markers. setPassStyle, updatePass and
 * setVisible then restyle, reshape or show those same map objects, and remove deletes them and
 * clears the fields. Until add runs, the polyline and marker fields are null, so these calls leave
 * the map untouched. Marker positions come from the entity's route geometry: headland passes get a
 * single marker at the first coordinate, and inner passes get markers just inside each end.
 */
package com.lanvilin.gps_guidance.maps.model

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.pass_builder.PassType
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.ui.IconGenerator
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.model.MapOverlay
import com.vividsolutions.jts.geom.LineSegment

class RouteMapOverlayItem(
    private val context: Context,
    private val routeMapEntity: RouteMapEntity,
    private val passColor: Int,
    private val passColorCurrent: Int,
    private val passColorInactive: Int,
    private val passColorUTurn: Int,
    private val passColorSingleLine: Int,
    private val passWidth: Int,
    private val passWidthCurrent: Int,
    private val hasMarkers: Boolean,
    private val iconGenerator: IconGenerator,
    private val implementWidth: Double,
) : MapOverlay {

    /**
     * A polyline with zIndex 11 is drawn above map objects that have a lower zIndex.
     */
    private val PASS_Z_INDEX = 11F
    private var pass: Polyline? = null
    private var startMarker: Marker? = null
    private var endMarker: Marker? = null
    private var passIndex = 0

    /**
     * Each style picks a width, a color and an optional pattern. Dashed styles use a dash and a
     * gap that are both 5 times the width, so width 4 gives a 20 px dash and a 20 px gap.
     */
    fun setPassStyle(passStyle: PassStyle) {
        pass?.let {
            when (passStyle) {
                PassStyle.CURRENT -> it.setPassWidthAndColor(passWidthCurrent, passColorCurrent, null)
                PassStyle.DEFAULT -> it.setPassWidthAndColor(passWidth, passColor, null)
                PassStyle.REQUESTED -> it.setPassWidthAndColor(
                    passWidthCurrent, passColorCurrent, listOf(Dash(passWidthCurrent * 5f), Gap(passWidthCurrent * 5f))
                )
                PassStyle.ADDITIONAL -> it.setPassWidthAndColor(
                    passWidth, passColor, listOf(Dash(passWidth * 5f), Gap(passWidth * 5f))
                )
                PassStyle.INACTIVE -> it.setPassWidthAndColor(passWidth, passColorInactive, null)
                PassStyle.INACTIVE_ADDITIONAL -> it.setPassWidthAndColor(
                    passWidth, passColorInactive, listOf(Dash(passWidth * 5f), Gap(passWidth * 5f))
                )
                PassStyle.U_TURN -> it.setPassWidthAndColor(passWidth, passColorUTurn, null)
                PassStyle.CURRENT_U_TURN -> it.setPassWidthAndColor(passWidthCurrent, passColorUTurn, null)
                PassStyle.INACTIVE_U_TURN -> it.setPassWidthAndColor(passWidth, passColorUTurn, null)
                PassStyle.U_TURN_MANUAL -> it.setPassWidthAndColor(
                    passWidth, passColorUTurn, listOf(Dash(passWidth * 5f), Gap(passWidth * 5f))
                )
                PassStyle.INACTIVE_U_TURN_MANUAL -> it.setPassWidthAndColor(
                    passWidth, passColorUTurn, listOf(Dash(passWidth * 5f), Gap(passWidth * 5f))
                )
                PassStyle.SINGLE_LINE -> it.setPassWidthAndColor(passWidthCurrent, passColorSingleLine, null)
            }
        }
        // This is the same condition add uses for creating markers. CURRENT gets its own text
        // appearance, and every other style uses the default one.
        if (hasMarkers && implementWidth > 2.5) {
            setMarkerStyle(if (passStyle == PassStyle.CURRENT) R.style.CurrentPassMarkerText else R.style.PassMarkerText)
        }
    }

    /**
     * This re-reads the points from the entity so that geometry changes appear. If
     * routeAsLatLngSequence is null, the polyline keeps its previous points.
     */
    fun updatePass() {
        routeMapEntity.routeAsLatLngSequence?.let { pass?.points = it }

        if (hasMarkers && implementWidth > 2.5) {
            updateMarkers()
        }
    }

    /**
     * The end marker is shown only when the route exists and is not closed. A null route or a
     * closed one, whose last point equals its first, keeps the end marker hidden.
     */
    fun setMarkersVisible(visible: Boolean) {
        startMarker?.isVisible = visible
        if (routeMapEntity.route?.let { it.isClosed }?.not() == true) {
            endMarker?.isVisible = visible
        } else {
            endMarker?.isVisible = false
        }
    }

    /**
     * The icon is rebuilt with the new text appearance, and one descriptor is shared by both
     * markers. The bitmap is recycled only after both markers have been given that descriptor.
     */
    private fun setMarkerStyle(textStyle: Int) {
        iconGenerator.setTextAppearance(context, textStyle)
        val icon = makeMarkerIcon()
        val markerIcon = BitmapDescriptorFactory.fromBitmap(icon)
        startMarker?.setIcon(markerIcon)
        endMarker?.setIcon(markerIcon)
        icon.recycle()
    }

    // add pass number to marker icon
    private fun makeMarkerIcon(): Bitmap {
        // The label is the entity's passIndex, so pass 3 shows "3".
        return iconGenerator.makeIcon(routeMapEntity.passIndex.toString())
    }

    /**
     * Returns null for a missing or empty route. Otherwise the marker sits exactly on the first
     * coordinate.
     */
    private fun calcHeadlandStartMarkerPosition(): LatLng? {
        if (routeMapEntity.route == null || routeMapEntity.route!!.isEmpty) {
            return null
        }
        return Utils.toLatLng(routeMapEntity.route!!.getFirstCoordinate())
    }

    /**
     * The marker sits 1% of the way from coordinate 0 toward coordinate 1, so a 100 m first
     * segment puts it 1 m in. Both points are read, so the route needs at least two coordinates.
     */
    private fun calcStartMarkerPosition(): LatLng? {
        if (routeMapEntity.route == null || routeMapEntity.route!!.isEmpty) {
            return null
        }
        val secondCoordinate = routeMapEntity.route!!.getCoordinateN(1)
        val roadCoordinate = routeMapEntity.route!!.getCoordinateN(0)
        val roadStartPoint = LineSegment(roadCoordinate, secondCoordinate)

        return Utils.toLatLng(roadStartPoint.pointAlong(0.01))
    }

    /**
     * The marker sits at 99% along the last segment. With 5 points, that segment runs from
     * coordinate 3 to coordinate 4.
     */
    private fun calcEndMarkerPosition(): LatLng? {
        if (routeMapEntity.route == null || routeMapEntity.route!!.isEmpty) {
            return null
        }
        val preLastCoordinate = routeMapEntity.route!!.getCoordinateN(routeMapEntity.route!!.numPoints - 2)
        val roadCoordinate = routeMapEntity.route!!.getCoordinateN(routeMapEntity.route!!.numPoints - 1)
        val roadEndPoint = LineSegment(preLastCoordinate, roadCoordinate)

        return Utils.toLatLng(roadEndPoint.pointAlong(0.99))
    }


    /**
     * Returns early if a start marker already exists, so repeated calls add no duplicates. One
     * MarkerOptions is reused, and its position is reassigned before each addMarker call. Pass
     * types other than HEADLAND and INNER get no markers.
     */
    fun addMarkers(gMap: GoogleMap, passIndex: Int = 0) {
        startMarker?.let { return }

        iconGenerator.setTextAppearance(context, R.style.PassMarkerText)
        val icon = makeMarkerIcon()
        val markerIcon = BitmapDescriptorFactory.fromBitmap(icon)
        val markerOptions = MarkerOptions()
            .icon(markerIcon)

        when {
            // passType is stored as an int, so it is compared against the enum ordinal.
            routeMapEntity.passType == PassType.HEADLAND.ordinal -> {
                if (routeMapEntity.route != null
                    && routeMapEntity.route!!.coordinates.isNotEmpty()
                ) {
                    calcHeadlandStartMarkerPosition()?.let {
                        markerOptions.position(it)
                        startMarker = gMap.addMarker(markerOptions)
                    }
                }
            }
            routeMapEntity.passType == PassType.INNER.ordinal -> {
                this.passIndex = passIndex
                calcStartMarkerPosition()?.let {
                    markerOptions.position(it)
                    startMarker = gMap.addMarker(markerOptions)
                }
                calcEndMarkerPosition()?.let {
                    markerOptions.position(it)
                    endMarker = gMap.addMarker(markerOptions)
                }
            }
        }

        icon?.recycle()
    }

    private fun generateMarkerPair(markerOptions: MarkerOptions, googleMap: GoogleMap): Pair<Marker, Marker> {
        calcStartMarkerPosition()?.let { markerOptions.position(it) }
        startMarker = googleMap.addMarker(markerOptions)
        Log.d("REMOVE_MARKER_add", startMarker?.id.toString())
        calcEndMarkerPosition()?.let { markerOptions.position(it) }
        endMarker = googleMap.addMarker(markerOptions)
        return startMarker!! to endMarker!!
    }

    /**
     * Moves existing markers to positions recomputed from the current route. The end position is
     * computed for every pass type but only applies where an end marker exists, which excludes
     * headland passes.
     */
    private fun updateMarkers() {
        (if (routeMapEntity.passType == PassType.HEADLAND.ordinal) calcHeadlandStartMarkerPosition()
        else calcStartMarkerPosition())?.let { startMarker?.position = it }
        calcEndMarkerPosition()?.let { endMarker?.position = it }
    }

    private fun removeMarkerPair(markers: Pair<Marker, Marker>?) {
        if (markers != null) {
            markers.first.remove()
            markers.second.remove()
        }
    }

    /**
     * The polyline starts with the default color and width. If the route sequence is null, the
     * polyline stays empty and no markers are added.
     */
    override fun add(gMap: GoogleMap) {
        pass = gMap.addPolyline(
            PolylineOptions()
                .color(passColor)
                .width(passWidth.toFloat())
                .zIndex(PASS_Z_INDEX)
        )

        routeMapEntity.routeAsLatLngSequence?.let {
            pass?.points = it
            if (hasMarkers && implementWidth > 2.5) {
                addMarkers(gMap)
            }
        }
    }

    /**
     * Nulling each field makes later calls no-ops. Clearing startMarker also lets addMarkers run
     * again after a fresh add.
     */
    override fun remove() {
        pass?.let {
            it.remove()
            pass = null
        }
        startMarker?.let {
            it.remove()
            startMarker = null
        }
        endMarker?.let {
            it.remove()
            endMarker = null
        }
    }

    /**
     * Acts only when implementWidth is at most 2.5. Above that, the markers are left in place.
     */
    fun removeMarker() {
        if (implementWidth > 2.5) return
        startMarker?.let {
            it.remove()
            startMarker = null
        }
        endMarker?.let {
            it.remove()
            endMarker = null
        }
    }

    /**
     * Markers follow the same flag, but the end marker still obeys the closed-route rule in
     * setMarkersVisible.
     */
    override fun setVisible(visible: Boolean) {
        pass?.let { it.isVisible = visible }
        setMarkersVisible(visible)
    }

    /**
     * Reports only the polyline's visibility, and it is false before add or after remove.
     */
    override fun isVisible(): Boolean = pass?.let { it.isVisible } ?: false

    override fun onCameraIdle() {

    }

    /**
     * Returns the shared empty bounds, not the extent of the route.
     */
    override fun getBounds(): LatLngBounds {
        return MapOverlay.EMPTY_BOUNDS
    }


}
