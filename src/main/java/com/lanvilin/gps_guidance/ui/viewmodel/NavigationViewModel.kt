/*
 * Turns DataHub's navigation streams into LiveData for the navigation screen and passes two user
 * inputs back into DataHub. All five subscriptions are made once in init and added to the base
 * class's disposables. Values are set with postValue, so emissions can come from any thread. An
 * error is logged through ExceptionLogger along with the stream name, and under Rx rules that
 * subscription then ends.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationParametersDataReceiver
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver
import com.google.android.gms.maps.model.LatLng

class NavigationViewModel(application: Application) : BaseAndroidViewModel(application) {

    companion object {
        const val TAG = "NavigationViewModel"
    }

    private val _isNavigating = MutableLiveData<Boolean>()

    private val distanceToBoundaryLiveData = MutableLiveData<Double>()
    private val currentPointLiveData = MutableLiveData<LatLng>()
    private val distanceToNextUTurnLiveData = MutableLiveData<Double>()
    /**
     * These four fields are the same DataHub object, each seen through a narrower interface.
     */
    private val navigationStateDataObservable: NavigationStateDataObservable = DataHub
    private val navigationCurrentDataObservable: NavigationCurrentDataObservable = DataHub
    private val navigationParametersDataReceiver: NavigationParametersDataReceiver = DataHub
    private val navigationStateDataReceiver: NavigationStateDataReceiver = DataHub
    private val distanceToTheEndOfCurrentRouteLiveData = MutableLiveData<Double>()

    val isNavigating: LiveData<Boolean> get() = _isNavigating
    val distanceToBoundary: LiveData<Double> get() = distanceToBoundaryLiveData
    val currentPoint: LiveData<LatLng> get() = currentPointLiveData
    val distanceToNextUTurn: LiveData<Double> get() = distanceToNextUTurnLiveData
    val distanceToTheEndOfCurrentRoute: LiveData<Double> get() = distanceToTheEndOfCurrentRouteLiveData

    /**
     * The subscriptions start as soon as the view model is created, before any observer is
     * attached.
     */
    init {
        subscribeToPassesData()
    }

    /**
     * Always sends true; this view model never sends false.
     */
    fun onReturnToPass() {
        navigationStateDataReceiver.receiveIsReturnToPass(true)
    }

    /**
     * The width is passed to DataHub as given, with no conversion.
     */
    fun setCoverageWidthValue(coverageWidth: Double) {
        navigationParametersDataReceiver.receiveCoverageWidth(coverageWidth)
    }

    private fun subscribeToPassesData() {
        disposables.add(
            navigationStateDataObservable.observeIsNavigating()
                .subscribe(
                    { _isNavigating.postValue(it) },
                    { ExceptionLogger.logException(TAG,
                        "navigationStateDataObservable.observeIsNavigating()", it) }
                )
        )
        disposables.add(
            navigationCurrentDataObservable.observeDistanceToBoundary()
                .subscribe(
                    { distanceToBoundaryLiveData.postValue(it) },
                    { ExceptionLogger.logException(TAG,
                        "navigationCurrentDataObservable.observeDistanceToBoundary()", it) }
                )
        )
        // Only the point is taken from each current-point emission.
        disposables.add(
            navigationCurrentDataObservable.observeCurrentPointData()
                .subscribe(
                    { currentPointLiveData.postValue(it.point) },
                    { ExceptionLogger.logException(TAG,
                        "navigationCurrentDataObservable.observeCurrentPoint()", it) }
                )
        )
        disposables.add(
            navigationCurrentDataObservable.observeDistanceToEndOfCurrentRoute().subscribe(
                { distanceToTheEndOfCurrentRouteLiveData.postValue(it) },
                { ExceptionLogger.logException(
                    TAG, "navigationCurrentDataObservable.observeDistanceToEndOfCurrentRoute()", it) }
            )
        )
        // The U-turn boundary distance is what feeds distanceToNextUTurn.
        disposables.add(
            navigationCurrentDataObservable.observeUTurnBoundaryDistance()
                .subscribe(
                    { distanceToNextUTurnLiveData.postValue(it) },
                    { ExceptionLogger.logException(TAG,
                        "navigationCurrentDataObservable.observeUTurnBoundaryDistance()", it) }
                )
        )
    }
}
