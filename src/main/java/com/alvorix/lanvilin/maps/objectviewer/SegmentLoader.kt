/*
 * Draws track segment geometry on a GoogleMap: segment lines with their buffers for one track, and
 * coverage polygons keyed by segment id that are added step by step and removed from time to time.
 * Database results arrive through Rx subscriptions held in one CompositeDisposable. That container
 * is disposed when the activity reaches ON_DESTROY, so later results are not delivered.
 * clearSegments removes the drawn map objects this class keeps references to.
 */
package com.alvorix.lanvilin.maps.objectviewer

import android.graphics.Color
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.track.TrackSegment
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.MultiPolygon
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class SegmentLoader(private val fragmentActivity: FragmentActivity, val googleMap: GoogleMap) {
    private val segmentDisposables = CompositeDisposable()
    /**
     * Maps a segment id to the coverage polygon currently on the map; an id already present is
     * never drawn again.
     */
    private val polygones = HashMap<Int, Polygon>()
    /**
     * Holds the ids delivered since the last removal pass; polygons whose id is missing here may
     * be removed.
     */
    private val segmentsForClear = HashSet<Int>()
    private var segmentPolyline: MutableList<Polyline>? = null
    /**
     * Counts showSegmentBuffer calls since the last removal pass.
     */
    private var showSegmentCounter: Int = 0
    /**
     * Serves both as the call threshold for removal (removal runs once the counter exceeds it, so
     * on the sixth call) and as the most polygons removed in one pass.
     */
    private val maxRemove = 5
    private val segmentBuffers = ArrayList<Polygon>()

    init {
        fragmentActivity.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // A disposed CompositeDisposable also disposes anything added to it later, so
                // loads requested after destroy are dropped.
                if (event == Lifecycle.Event.ON_DESTROY) segmentDisposables.dispose()
            }
        })
    }

    fun loadTrackSegments(trackId: Int) {
        segmentDisposables.add(DBHelper.TRACK_SEGMENT_DB_HELPER.getTrackSegmentsByTrackIdMaybe(fragmentActivity.contentResolver, trackId)
            .subscribe({ showSegmentLine(it) }, { CrashlyticsUtils.logThrowable(it) }))
    }

    fun loadTrackSegmentsPolygon(segmentsId: List<Int>, polygon: com.vividsolutions.jts.geom.Polygon, isRecording: Boolean) {
        segmentDisposables.add(DBHelper.TRACK_SEGMENT_DB_HELPER.getSegmentByPolygonIdsSingle(
            fragmentActivity.contentResolver, segmentsId, polygon, isRecording)
            .subscribe({ showSegmentBuffer(it) }, {CrashlyticsUtils.logThrowable(it)}))
    }

    private fun showSegmentLine(segments: List<TrackSegment>) {
        for (segment in segments) {
            val pointsList = ArrayList<LatLng>()
            // Missing track geometry gives an empty polyline rather than skipping the segment.
            val coordinateList = segment.track?.coordinateSequence?.toCoordinateArray()
            if (coordinateList != null) {
                for (coordinate in coordinateList) {
                    // JTS keeps longitude in x and latitude in y, so the two are swapped into
                    // LatLng order.
                    pointsList.add(LatLng(coordinate.y, coordinate.x))
                }
            }
            if (segmentPolyline == null) segmentPolyline = ArrayList()
            // AUTOSTEER segments get their own color, and zIndex 20 keeps lines above the coverage
            // polygons drawn at zIndex 2.
            val opt = PolylineOptions()
                .color(
                    if ("AUTOSTEER" == segment.segmentType)
                        fragmentActivity.resources.getColor(R.color.pass_active_color)
                    else
                        fragmentActivity.resources.getColor(R.color.map_controls_locked)
                )
                .width(5f)
                .zIndex(20f)
                .addAll(pointsList)
            segmentPolyline?.add(googleMap.addPolyline(opt))
            segment.buffer?.let{
                // Only the exterior ring of the first geometry in the buffer is drawn, so holes
                // and any further parts are not shown.
                val sequence = (it.getGeometryN(0) as com.vividsolutions.jts.geom.Polygon).exteriorRing.coordinateSequence as LatLngSequence
                val maxRouteCoverageOptions = MapOptionsFactory.trackHistoryCoverageOptions()
                    .addAll(sequence)
                segmentBuffers.add(googleMap.addPolygon(maxRouteCoverageOptions))
            }
        }
    }

    // Every maxRemove calls, removes up to maxRemove shown polygons that were not part of the recent buffers.
    private fun showSegmentBuffer(mp: HashMap<Int, MultiPolygon>) {
        // The counter is raised before drawing, so the threshold check below counts this call.
        showSegmentCounter++
        for (polygon in mp.entries) {
            // The id is marked as recent even when its polygon is already shown, which keeps it
            // from being removed in the next pass.
            segmentsForClear.add(polygon.key)
            if (!polygones.containsKey(polygon.key)) {
                // coordinates returns the vertices of every part of the MultiPolygon in order, and
                // all of them are added as one outline.
                val polygonPoints = polygon.value.coordinates
                // An empty geometry is not stored, so the same id is tried again on a later call.
                if (polygonPoints.isNotEmpty()) {
                    Log.d("REMOVE_P", "Add polygon" + polygon.key)
                    val coverageOptions = PolygonOptions()
                    for (polygonPoint in polygonPoints) {
                        coverageOptions.add(LatLng(polygonPoint.y, polygonPoint.x))
                    }
                    coverageOptions.strokeColor(Color.TRANSPARENT)
                    coverageOptions.strokeWidth(3f)
                    coverageOptions.zIndex(2f)
                    coverageOptions.fillColor(-1202154518)
                    val polygonAdded = googleMap.addPolygon(coverageOptions)
                    polygones[polygon.key] = polygonAdded
                }
            }
        }

        // Example: with maxRemove at 5, calls one to five only draw polygons; the sixth call
        // removes stale ones and resets the counter to 0.
        if (showSegmentCounter > maxRemove) {
            var countRemove = 0
            val keysForRemove = ArrayList<Int>()

            Log.d("REMOVE_P", "Remove in")
            // Keys are collected and removed from the map after the loop, because removing from a
            // HashMap while iterating over it would throw ConcurrentModificationException.
            for (polygonId in polygones) {
                // Once the limit is reached, the seen set and the counter are reset and the method
                // returns. For example, with 8 stale polygons, 5 are removed now and 3 stay for a
                // later pass.
                if (countRemove == maxRemove) {
                    segmentsForClear.clear()
                    for (keyForRemove in keysForRemove) {
                        polygones.remove(keyForRemove)
                        Log.d("REMOVE_P", "Remove id: $keyForRemove")
                    }
                    Log.d("REMOVE_P", "Segment count: ${polygones.size}")
                    showSegmentCounter = 0
                    return
                }
                if (!segmentsForClear.contains(polygonId.key)) {
                    // The shape is taken off the map at once; its map entry is dropped after the
                    // loop.
                    polygonId.value.remove()
                    keysForRemove.add(polygonId.key)
                    countRemove++
                }
            }
            // This point is reached when the iteration ends before the limit check fires,
            // including when the fifth stale polygon is the last entry. It does the same cleanup
            // as the early return.
            for (keyForRemove in keysForRemove) {
                polygones.remove(keyForRemove)
            }
            showSegmentCounter = 0
            segmentsForClear.clear()
            Log.d("REMOVE_P", "Segment count: ${polygones.size}")
        }
    }

    fun clearSegments() {
        // Takes all three kinds of drawn objects off the map. Coverage polygons and buffers are
        // also forgotten, so later calls draw them again.
        for (polygon in polygones) {
            polygon.value.remove()
        }
        polygones.clear()
        for (buffer in segmentBuffers) {
            buffer.remove()
        }
        segmentBuffers.clear()
        if (segmentPolyline != null){
            for (poly in segmentPolyline!!) {
                poly.remove()
            }
        }
    }
}
