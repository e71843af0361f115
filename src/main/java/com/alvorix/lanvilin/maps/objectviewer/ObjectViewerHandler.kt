/*
 * Draws a chosen track on a Google Map and can add field outlines and coverage polygons around it.
 * loadObjectFieldsTracksOnMap stores the ids and the map provider, then loadTrackLine reads the
 * track line on the database scheduler, draws it with a finish marker and frames the camera. After
 * that, startLoadRecentTrackByTask draws the task's other tracks as "recent" polylines.
 * onLoadFinished draws gray field outlines and hands coverage polygons to an idle handler on the
 * main message queue, which adds one polygon per pass. Drawn map objects, the idle handler and the
 * break flag live in the companion object, so every instance shares them and removeAllGeometry can
 * clear them without an instance.
 */
package com.alvorix.lanvilin.maps.objectviewer

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue.IdleHandler
import android.preference.PreferenceManager
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.lanvilin.gps_guidance.listeners.TrackLoadListener
import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.entity.tasks.TaskDBHelper
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.maps.LatLngBoundsBuilder
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.maps.model.MapOptionsFactory
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay
import com.alvorix.lanvilin.spatial.LatLngSequence
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon as JtsPolygon

import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import com.google.android.gms.maps.model.PolygonOptions

/**
 * The activity supplies the content resolver, shared preferences, color resources and the
 * lifecycle that ends the database subscriptions.
 */
@Suppress("UNCHECKED_CAST")
@SuppressLint("CheckResult")
class ObjectViewerHandler(private val fragmentActivity: FragmentActivity) {
    private val TRACK_LINE_WIDTH = 5f
    private val TRACK_Z_INDEX = 20f
    /**
     * The no-argument Handler binds to the constructing thread's looper, so the handler must be
     * built on a looper thread, normally the main one.
     */
    private val checkLoadTrackHendler: Handler = Handler()
    private var fieldId: Int = 0
    private var taskId: Int = 0
    /**
     * The current track id; loading the same id again is ignored.
     */
    var trackId: Int = 0

    private var isRunManual: Boolean = false
    /**
     * True while coverage polygons remain to be drawn; queueIdle returns it, and returning false
     * unregisters the handler.
     */
    private var isRunIdle: Boolean = false
    private val disposables = CompositeDisposable()
    private var isShowTrackCoverage: Boolean = true
    private var boundsBuilder: LatLngBoundsBuilder? = null
    private var trackLoadListener: TrackLoadListener? = null
    /**
     * Holds the finish-marker query so that removeLineAndStop can cancel it.
     */
    private var stopMarkerDisposable: CompositeDisposable? = null
    /**
     * Set on the first queueIdle call so the delayed fallback in onLoadFinished does not start the
     * loader a second time.
     */
    private var isIdleStart = false
    private var selectedFieldsId: LongArray? = null
    private var mapProvider: GoogleMapProvider? = null
    /**
     * Track to leave out of the recent-track query; -1 means no recent tracks are to be loaded.
     */
    private var notInTrackId: Int = 0
    var recreateAfrerResume = false

    /**
     * Companion fields outlive any single instance, so a new handler first removes polygons, lines
     * and the marker left by an earlier one.
     */
    init {
        boundsBuilder = LatLngBoundsBuilder()
        removeTrackGeometry()
        removeLineAndStop()
        Log.d("removeTrackGeometry", "recreate ObjectViewerHandler")
        // Disposing on ON_DESTROY stops pending database callbacks from drawing on a finished
        // activity.
        fragmentActivity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposables.dispose()
            }
        })
    }


    fun setTrackLoadListener(trackLoadListener: TrackLoadListener) {
        this.trackLoadListener = trackLoadListener
    }

    /**
     * Example: if track 7 is shown, a call with 7 returns at once; a call with 8 stores the ids
     * and loads track 8. The fields must be set before loadTrackLine, because its callback reads
     * mapProvider, taskId, fieldId and notInTrackId.
     */
    fun loadObjectFieldsTracksOnMap(taskId: Int, selectedFieldId: Int, selectedTrackId: Int, notInTrackId: Int, mapProvider: GoogleMapProvider) {
        if (this.trackId == selectedTrackId) {
            return
        }
        // Cleared so that an earlier removeAllGeometry does not stop a coverage loader started for
        // this selection.
        breakLoad = false
        Log.d("SSSS_S",selectedTrackId.toString())
        trackLoadListener?.onLoadTrackChange(R.string.track_load_msg)
        this.mapProvider = mapProvider
        this.notInTrackId = notInTrackId
        this.taskId = taskId
        fieldId = selectedFieldId
        trackId = selectedTrackId

        loadTrackLine(selectedTrackId)
        isShowTrackCoverage = false
    }


    /**
     * Shows the loading message and stores the fields and map provider; no loading starts here.
     */
    fun loadObjectFieldsTracksOnMap(selectedFieldsId: LongArray, mapProvider: GoogleMapProvider) {
        trackLoadListener?.onLoadTrackChange(R.string.track_load_msg)
        this.mapProvider = mapProvider
        this.selectedFieldsId = selectedFieldsId
    }

    /**
     * Reads the track's end point and puts the shared finish marker there once the map is ready. A
     * null point or a missing provider only removes the old marker.
     */
    private fun loadStopMarker(mapProvider: GoogleMapProvider?, selectedTrackId: Int) {
        val stopMarkerDisposable = CompositeDisposable()
        this.stopMarkerDisposable = stopMarkerDisposable

        stopMarkerDisposable.add(
            TaskDBHelper.getTrackEndPoint(fragmentActivity.contentResolver,selectedTrackId)
            .subscribe({latLng ->
                trackStopMarker?.remove()

                if (latLng != null && mapProvider != null) {
                    mapProvider.getMapAsync { googleMap ->
                        trackStopMarker = googleMap.addMarker(
                            MarkerOptions().position(latLng).icon(
                                BitmapDescriptorFactory.fromResource(
                                    R.drawable.pin_finish_new
                                )
                            )
                        )
                    }
                }
                    // The query gives one result, so its container is disposed once that result is
                    // handled.
                    this.stopMarkerDisposable?.dispose()

            },{throwable ->
                CrashlyticsUtils.logThrowable(throwable)

                this.stopMarkerDisposable?.dispose()
            }))
    }

    /**
     * Field outlines are gray. Example: taskId 3 with fieldId -1 outlines every field of task 3,
     * while fieldId 12 outlines field 12 only, if it exists.
     */
    private fun onLoadFinished(data: MultiPolygonOverlay?, isHistory: Boolean) {
        mapProvider?.getMapAsync { googleMap ->

            val isCropOverlay = PreferenceManager.getDefaultSharedPreferences(fragmentActivity).getBoolean(
                MapTileExtraType.CROPS.getName(),
                true
            )

            val multiPolygonLoader: MultiPolygonLoader =
                MultiPolygonLoader(googleMap, isCropOverlay)
            if (taskId != -1 && fieldId == -1) {
                overlayGroup = multiPolygonLoader.getFieldOverlayGroup(
                    fragmentActivity,
                    DBHelper.FIELD_DB_HELPER.getTaskFields(fragmentActivity.contentResolver,taskId), Color.GRAY)
            } else {
                DBHelper.FIELD_DB_HELPER.getEntity(fragmentActivity.contentResolver,fieldId)
                    ?.let {fieldEntity ->
                    overlayGroup = multiPolygonLoader.getFieldOverlayGroup(
                        fragmentActivity,
                        arrayListOf(fieldEntity),
                        Color.GRAY)
                }
            }
            // The bounds take in the outlines and the coverage so the camera frames both.
            if (overlayGroup != null) {
                boundsBuilder?.include(overlayGroup!!.bounds)
            }
            if (data != null) {
                boundsBuilder?.include(data.bounds)
                // The old idle handler is removed first so that only one loader adds polygons to
                // the map.
                if (idle != null) {
                    mq.removeIdleHandler(idle!!)
                }
                idle = getIdle(data, isHistory, googleMap)
                mq.addIdleHandler(idle!!)

                // Fallback: if the queue has not gone idle within DELAY_TRACK_LOAD, the loader is
                // started directly.
                checkLoadTrackHendler.postDelayed({
                    if (idle != null && !isIdleStart) {
                        idle?.queueIdle()
                    }
                }, DELAY_TRACK_LOAD)
            } else {
                trackLoadListener?.onLoadTrackFinish()
            }
            // The camera moves to the collected bounds only after the map reports it has loaded.
            googleMap.setOnMapLoadedCallback {
                Utils.animateCamera(googleMap, boundsBuilder?.build(), 300)
            }
        }

    }


    // Adds one coverage polygon per idle call until the whole multipolygon is drawn.
    private fun getIdle(data: MultiPolygonOverlay,isHistory: Boolean,googleMap: GoogleMap): IdleHandler {
        Log.d("loadRecentTrackLine"," Load Track")
        return object : IdleHandler {
            // Index of the next polygon; it persists across calls because the same handler object
            // stays registered.
            private var i = 0
            override fun queueIdle(): Boolean {
                Log.d("loadRecentTrackLine","$breakLoad; History = $isHistory")
                isIdleStart = true
                // removeAllGeometry sets breakLoad. The loader then reports finish, clears the
                // flag and unregisters itself by returning false.
                if (breakLoad) {
                    trackLoadListener?.onLoadTrackFinish()
                    isRunIdle = false
                    breakLoad = false
                    return false
                }
                val multiPolygon: MultiPolygon = data.multiPolygon
                if (multiPolygon.numGeometries > i) {
                    // Each geometry is cast to a JTS polygon and its rings to LatLngSequence; any
                    // other type throws ClassCastException.
                    val polygon: JtsPolygon = multiPolygon.getGeometryN(i++) as JtsPolygon
                    val polygonOptions: PolygonOptions =
                        if (!isHistory) MapOptionsFactory.newTrackCoverageOptions().addAll(polygon.exteriorRing.coordinateSequence as LatLngSequence)
                        else MapOptionsFactory.trackHistoryCoverageOptions().addAll(polygon.exteriorRing.coordinateSequence as LatLngSequence)

                    // Interior rings become holes in the map polygon.
                    for (j in 0 until polygon.numInteriorRing) {
                        polygonOptions.addHole(polygon.getInteriorRingN(j).coordinateSequence as LatLngSequence)
                    }
                    trackPolygon.add(googleMap.addPolygon(polygonOptions))
                    // Example with 3 polygons: the first call draws polygon 0 and sets i to 1, so
                    // isRunIdle is true. The call for polygon 2 sets i to 3, which makes it false
                    // and reports finish.
                    isRunIdle = i != multiPolygon.numGeometries
                    if (trackLoadListener != null && !isRunIdle) {
                        trackLoadListener!!.onLoadTrackFinish()
                    }
                    // Calls the shared idle handler directly, so one idle pass can draw the
                    // remaining polygons through recursion.
                    if (isRunIdle) {
                        idle?.queueIdle()
                    }
                    Log.d("SSSS_S_","loadRecentTrackLine = $isRunIdle")

                    // When the last polygon is drawn, loading moves on to the task's other tracks.
                    if (!isRunIdle) {
                        startLoadRecentTrackByTask()
                    }
                } else {
                    isRunIdle = false
                }
                return isRunIdle
            }
        }
    }

    /**
     * Runs only when a track to leave out is set. It unregisters the idle handler and resets
     * isIdleStart so the next coverage load starts clean.
     */
    private fun startLoadRecentTrackByTask() {
        if (notInTrackId != -1) {
            if (idle != null) {
                mq.removeIdleHandler(idle!!)
                idle = null
                isIdleStart = false
            }
            loadRecentTrackLine()
        }
    }


    /**
     * On the database scheduler, reads the task's tracks, leaving out notInTrackId, and filtered
     * by taskId and fieldId. Each track is then drawn on the main thread as a recent line.
     */
    private fun loadRecentTrackLine() {
        Log.d("SSSS_S","loadRecentTrackLine = $notInTrackId")
        disposables.add(Maybe.fromCallable<List<TrackEntity>> {
            DBHelper.TRACK_DB_HELPER.getTrackByTaskIdNotInTrack(
                fragmentActivity.contentResolver,
                taskId,
                notInTrackId,
                fieldId)
        }.subscribeOn(DBHelper.DB_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tracks ->
                val allLatLng: MutableList<List<LatLng>> = mutableListOf()
                for (track in tracks) {
                    val latLngs: MutableList<LatLng> = ArrayList()
                    // A track without geometry still adds an empty point list.
                    val coordinates = track.track?.coordinateSequence?.toCoordinateArray()
                    if (coordinates != null) {
                        for (coordinate in coordinates) {
                            // JTS stores longitude in x and latitude in y, while LatLng takes
                            // latitude first.
                            latLngs.add(LatLng(coordinate.y, coordinate.x))
                        }
                    }
                    allLatLng.add(latLngs)
                }
                showTrackLine(allLatLng,true)
                // Set to -1 so that recent tracks load only once per selection.
                notInTrackId = -1
            })
            {
                throwable: Throwable? -> CrashlyticsUtils.logThrowable(throwable)
            }
        )
    }


    /**
     * Reads the selected track's LineString on the database scheduler and draws it on the main
     * thread.
     */
    private fun loadTrackLine(trackId: Int) {
        disposables.add(Maybe.fromCallable<LineString> {
            DBHelper.TRACK_DB_HELPER.getEntity(
            fragmentActivity.contentResolver,trackId)
                .track
        }
            .subscribeOn(DBHelper.DB_SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                lineString ->
                val latLngs = ArrayList<LatLng>()
                val coordinateArray = lineString.coordinateSequence.toCoordinateArray()
                boundsBuilder = LatLngBoundsBuilder()
                coordinateArray.forEach {
                    val latLng = LatLng(it.y, it.x)
                    latLngs.add(latLng)
                    // boundsBuilder is renewed for each loaded track, so the bounds cover only
                    // the track now shown.
                    boundsBuilder?.include(latLng)
                }

                val allLatLng: MutableList<List<LatLng>> = mutableListOf()
                allLatLng.add(latLngs)
                // Not passing isRecent replaces the single shared trackPolyline.
                showTrackLine(allLatLng)
                loadStopMarker(mapProvider,trackId)
                mapProvider?.getMapAsync { map ->
                    Utils.animateCamera(
                        map,
                        boundsBuilder?.build(),
                        300)
                }
                Log.d("removeTrackGeometry","loadTrackLine")
                trackLoadListener?.onLoadTrackFinish()
                // Recent tracks are requested only after the selected track is drawn.
                startLoadRecentTrackByTask()
            },
                {
                    // The listener is told the load finished even after an error, so it always
                    // gets a finish.
                    throwable -> CrashlyticsUtils.logThrowable(throwable)
                    trackLoadListener?.onLoadTrackFinish()
                })
                {
                    // A track without geometry gives an empty Maybe.
                    trackLoadListener?.onLoadTrackFinish()
                }
            )
    }


    /**
     * Recent lines are collected in recentTrackPolyline, which is created once and then cleared on
     * reuse. A non-recent line replaces trackPolyline and removes the finish marker, so only the
     * last list given stays on the map.
     */
    private fun showTrackLine(coordinate: List<List<LatLng>>,isRecent: Boolean = false) {
        if (isRecent) {
            if (recentTrackPolyline == null) {
                recentTrackPolyline = ArrayList()
            } else {
                clearRecentTrackLine()
            }
        }

        mapProvider?.getMapAsync {
            for (c in coordinate) {
                val newTrackLine =
                    PolylineOptions().
                        color(if (isRecent)
                            fragmentActivity.resources.getColor(R.color.pass_color_recent)
                        else
                            fragmentActivity.resources.getColor(R.color.track_line_color))
                        .width(TRACK_LINE_WIDTH).zIndex(TRACK_Z_INDEX).addAll(c)

                if (isRecent) {
                    Log.d("removeTrackGeometry","clearRecentTrackLine")
                    recentTrackPolyline?.add(it.addPolyline(newTrackLine))
                } else {
                    Log.d("removeTrackGeometry",trackPolyline?.toString() ?: "NULL")
                    trackPolyline?.remove()
                    trackPolyline = null
                    trackStopMarker?.remove()
                    trackPolyline = it.addPolyline(newTrackLine)
                }

            }
        }

    }

    /**
     * Removes the recent lines from the map and empties the list but keeps the list object for
     * reuse.
     */
    private fun clearRecentTrackLine() {
        recentTrackPolyline?.let { line ->
            line.forEach {
                it.remove()
            }
            line.clear()
        }
    }


    /**
     * Removes only the coverage polygons; the idle handler stays registered.
     */
    fun removeTrackGeometry() {
        Log.d("loadRecentTrackLine"," removeTrackGeometry dispose")
        trackPolygon.forEach{it.remove()}
        trackPolygon.clear()
    }


    /**
     * Cancels any pending finish-marker query before removing the marker, so the marker is not
     * added again afterwards.
     */
    fun removeLineAndStop() {
        Log.d("removeTrackGeometry","in")
        trackPolyline?.remove()
        trackPolyline = null
        clearRecentTrackLine()
        stopMarkerDisposable?.dispose()
        stopMarkerDisposable?.clear()
        trackStopMarker?.remove()
    }

    /**
     * Frames the camera on the last bounds, but only once both a bounds builder and a map provider
     * exist.
     */
    fun animateToLastBounds() {
        if (boundsBuilder != null && mapProvider != null) {
            mapProvider?.getMapAsync { googleMap ->
                Utils.animateCamera(googleMap, boundsBuilder!!.build(), 300)
            }
        }
    }

    companion object {
        private const val DELAY_TRACK_LOAD = 1000L
        /**
         * Taken from the thread that first uses the companion, so that first use must happen on a
         * looper thread.
         */
        private val mq = Looper.myQueue()
        /**
         * The idle loader reads this on its next call.
         */
        private var breakLoad: Boolean = false
        private val trackPolygon = ArrayList<Polygon>()
        private var idle: IdleHandler? = null
        var recentTrackPolyline: MutableList<Polyline>? = null
        var trackPolyline: Polyline? = null
        var trackStopMarker: Marker? = null
        var overlayGroup: MapOverlayGroup<MultiPolygonOverlay>? = null


        /**
         * Static clearing of all shared geometry. It only sets breakLoad, so a running idle loader
         * stops on its next call, not at once.
         */
        @JvmStatic
        fun removeAllGeometry() {
            this.breakLoad = true
            trackPolygon.forEach{it.remove()}
            trackPolygon.clear()
            trackPolyline?.remove()
            trackPolyline = null
            trackStopMarker?.remove()
            recentTrackPolyline?.let { line ->
                line.forEach {
                    it.remove()
                }
                line.clear()
            }
        }
    }

    /**
     * Lets any map holder with a getMapAsync method supply the map, such as MapView or
     * SupportMapFragment.
     */
    interface GoogleMapProvider {
        fun getMapAsync(onMapReadyCallback: OnMapReadyCallback)
    }
}
