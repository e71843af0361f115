/*
 * Holds the map screen's UI state as LiveData, including the zoom commands, the location lock
 * mode, whether the zoom buttons are enabled and the camera values. Emissions on
 * locationObservable are throttled to one per 250 ms window, and each surviving emission sets the
 * lock mode to LOCKED_RECORDING_LOCATION. The current pass bearing is fed from DataHub. Several
 * post methods fire one-shot events by setting a value and then null at once, so observers must
 * ignore null.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class GoogleMapPropertiesViewModel : BaseViewModel() {

    companion object {
        /**
         * Window length in milliseconds for throttleLast on locationObservable.
         */
        private const val DEFAULT_ANIM_INTERVAL = 250
    }

    val zoomOutLiveData = MutableLiveData<Any>()
    val zoomInLiveData = MutableLiveData<Any>()
    val locationLockLiveData = MutableLiveData<Int>()
    val perspectiveLiveData = MutableLiveData<Boolean>()
    val zoomInEnabledLiveData = MutableLiveData<Boolean>()
    val zoomOutEnabledLiveData = MutableLiveData<Boolean>()
    val defaultMyLocationZoomLiveData = MutableLiveData<Float>()
    val recordingPositionLiveData = MutableLiveData<LatLng?>()
    val recordingBearingLiveData = MutableLiveData<Float>()
    val recordingZoomLiveData = MutableLiveData<Float>()
    val cameraPositionLiveData = MutableLiveData<CameraPosition>()
    val locationObservable = PublishSubject.create<Any>()
    val initPassToLocationLiveData = MutableLiveData<Any>()
    val initReturnToPassLiveData = MutableLiveData<LatLng>()
    val initAdjustModeLiveData = MutableLiveData<Any>()
    val destroyAdjustModeLiveData = MutableLiveData<Any>()
    val dpadReturnToPassDirectionLiveData = MutableLiveData<Int>()
    val onLocationDisplacedPairLiveData = MutableLiveData<Pair<LatLng, LatLng>?>()
    val mapPaddingLiveData = MutableLiveData<MapPadding>()
    val currentPassBearingLiveData = MutableLiveData<Double>()
    /**
     * The DataHub object itself serves as the source of pass bearing updates.
     */
    private val currentPassDataObserver: CurrentPassDataObserver = DataHub

    init {
        // Matches the values that reset restores.
        locationLockLiveData.value = LocationLock.LOCKED_LOCATION
        recordingZoomLiveData.value = 0F

        disposables.add(
            locationObservable
                .throttleLast(DEFAULT_ANIM_INTERVAL.toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { postLockLocation(LocationLock.LOCKED_RECORDING_LOCATION) },
                    { it.printStackTrace() }
                )
        )

        observePassesData()
    }

    private fun observePassesData() {
        // Observe current pass bearing updates
        disposables.add(
            currentPassDataObserver.observeCurrentPassBearing()
                .subscribe(
                    { bearing -> currentPassBearingLiveData.value = bearing },
                    { throwable ->
                        ExceptionLogger.logException(
                            GoogleMapPropertiesViewModel::class.java.simpleName,
                            "currentPassDataObserver.observeCurrentPassBearing()",
                            throwable
                        )
                    }
                )
        )
    }

    /**
     * An observer that is active sees the Any() event. One that attaches later receives only the
     * trailing null, so the event is not replayed.
     */
    fun zoomCameraPosition(zoomIn: Boolean) {
        if (zoomIn) {
            zoomInLiveData.value = Any()
            zoomInLiveData.value = null
        } else {
            zoomOutLiveData.value = Any()
            zoomOutLiveData.value = null
        }
    }

    /**
     * postValue may be called from any thread, but several posts made before the main thread runs
     * deliver only the last value.
     */
    fun postLockLocation(locationLock: Int) {
        locationLockLiveData.postValue(locationLock)
    }

    fun postInitPassToLocationLiveData() {
        initPassToLocationLiveData.value = Any()
        initPassToLocationLiveData.value = null
    }

    fun postInitReturnToPassLiveData(projectedPoint: LatLng) {
        initReturnToPassLiveData.value = projectedPoint
        initReturnToPassLiveData.value = null
    }

    fun postInitAdjustModeLiveData() {
        initAdjustModeLiveData.value = Any()
        initAdjustModeLiveData.value = null
    }

    fun postDestroyAdjustModeLiveData() {
        destroyAdjustModeLiveData.value = Any()
        destroyAdjustModeLiveData.value = null
    }

    fun postOnLocationDisplacedPairLiveData(pair: Pair<LatLng, LatLng>?) {
        onLocationDisplacedPairLiveData.value = pair
        onLocationDisplacedPairLiveData.value = null
    }

    /**
     * locationLockLiveData carries one of these plain Int values, and nothing restricts it to
     * them.
     */
    object LocationLock {
        const val UNLOCKED = 0
        const val LOCKED_LOCATION = 1
        const val LOCKED_RECORDING_LOCATION = 2
        const val LOCKED_RECORDING_GEOMETRY = 4
    }

    /**
     * Restores only the lock mode, the recording position, the recording zoom and the pass
     * bearing, and leaves the other LiveData untouched.
     */
    fun reset() {
        locationLockLiveData.value = LocationLock.LOCKED_LOCATION
        recordingPositionLiveData.value = null
        recordingZoomLiveData.value = 0F
        currentPassBearingLiveData.value = 0.toDouble()
    }

    fun postCameraPosition(cameraPosition: CameraPosition, minZoom: Float, maxZoom: Float) {
        cameraPositionLiveData.value = cameraPosition
        val zoom = cameraPosition.zoom
        // Uses exact float equality: with maxZoom 21f, a zoom of 21f disables zoom in, while
        // 20.999f leaves it enabled.
        val isMaxZoom = zoom == maxZoom
        val isMinZoom = zoom == minZoom
        zoomInEnabledLiveData.value = !isMaxZoom
        zoomOutEnabledLiveData.value = !isMinZoom

        Log.i("MAP_ZOOM_", zoom.toString())
        recordingZoomLiveData.value = zoom
    }
}
