/*
 * Holds the UI-facing recording state for track, field and POI recording, and merges the current
 * recorded area with a planned area into one pair that observers can read. The state and area
 * setters write LiveData synchronously and recompute the area pair from private area fields. The
 * run-flag setters use postValue instead. The init block subscribes to DataHub streams: U-turn
 * parameter events are routed to use cases in viewModelScope, and section changes and center
 * points are posted to LiveData. onCleared disposes those subscriptions.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.entity.can.CanTrackProgress
import com.lanvilin.domain.usecase.can.UpdateAsbCanInfoUseCase
import com.lanvilin.domain.usecase.track.DeleteTrackUTurnParametersUseCase
import com.lanvilin.domain.usecase.track.UpsertTrackUTurnParametersUseCase
import com.lanvilin.gps_guidance.data.mapper.toDeleteTrackUTurnParametersEntity
import com.lanvilin.gps_guidance.data.mapper.toUpsertTrackUTurnParametersEntity
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataObservable
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataObservable
import com.lanvilin.gps_guidance.data_mediators.TrackParametersEventType
import com.lanvilin.gps_guidance.data_mediators.TrackUTurnParametersEvent
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import io.reactivex.disposables.CompositeDisposable
import java.util.Calendar
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class RecordingStateViewModel(
    val app: Application
) : BaseAndroidViewModel(app) {

    private companion object {
        const val TAG = "RecordingStateViewModel"
    }

    /**
     * Resolved lazily from Koin through the Application, so the lookup happens on first use rather
     * than at construction.
     */
    internal val upsertTrackUTurnParametersUseCase by getApplication<Application>().inject<UpsertTrackUTurnParametersUseCase>()
    internal val deleteTrackUTurnParametersUseCase by getApplication<Application>().inject<DeleteTrackUTurnParametersUseCase>()
    private val speedConverter: SpeedConverter by getApplication<Application>().inject()

    /**
     * Gates CAN progress updates: true only for the ASB, MOVING_ROVER and STEER_READY provider
     * types. The provider type is re-read from settings on each call, so a settings change takes
     * effect immediately.
     */
    private fun isAsb(): Boolean {
        return lanviLinSettings.getProviderType() === LocationProvider.ProviderType.ASB ||
                lanviLinSettings.getProviderType() === LocationProvider.ProviderType.MOVING_ROVER ||
                lanviLinSettings.getProviderType() === LocationProvider.ProviderType.STEER_READY
    }

    /**
     * Uses .value, so it must be called on the main thread.
     */
    fun postSavedSegmentId(segmentId: Int) { segmentSaveId.value = segmentId }
    fun postTrackRecordingState(trackRecordingState: TrackRecordingState) {
        Log.d("M_PG_RSC_START","$trackRecordingState ")
        trackRecordingStateLiveData.value = trackRecordingState
        // The state and isRecordingLiveData are set synchronously, so this
        // method must run on the main thread. The comparison skips a redundant emission when the
        // recording flag has not changed.
        if (isRecordingLiveData.value != trackRecordingState.recording) {
            isRecordingLiveData.value = trackRecordingState.recording
        }
        // DataHub gets the state after the LiveData is updated. updateCurrentArea must run after
        // the assignment above because it reads trackRecordingStateLiveData.
        DataHub.receiveTrackRecordingState(trackRecordingState)
        updateCurrentArea()
    }

    /**
     * Same flow as the track variant, but DataHub is not notified. The shared isRecordingLiveData
     * reflects whichever recording kind posted last.
     */
    fun postFieldRecordingState(fieldRecordingState: FieldRecordingState) {
        fieldRecordingStateLiveData.value = fieldRecordingState
        if (isRecordingLiveData.value != fieldRecordingState.recording) {
            isRecordingLiveData.value = fieldRecordingState.recording
        }
        updateCurrentArea()
    }

    /**
     * DataHub receives the inverse flag as a pause signal, so isRunning = false emits a pause of
     * true. Because postValue is used here, this can be called from any thread.
     */
    fun postTrackRecordingIsRunning(isRunning: Boolean) {
        DataHub.emitTrackPause(!isRunning)
        trackRecordingIsRunningLiveData.postValue(isRunning)
    }

    fun postFieldRecordingIsRunning(isRunning: Boolean) {
        fieldRecordingIsRunningLiveData.postValue(isRunning)
    }

    fun postPoiRecordingIsRunning(isRunning: Boolean) {
        poiRecordingIsRunningLiveData.postValue(isRunning)
    }

    /**
     * The accumulated area is added to the live geometry area, so the area pair is recomputed
     * right away.
     */
    fun setAccumulatedArea(area: Double) {
        accumulatedArea = area
        updateCurrentArea()
    }

    fun setPlannedAreaField(area: Double) {
        plannedAreaField = area
        updatePlannedArea()
    }

    fun setPlannedAreaHeadland(area: Double) {
        plannedAreaHeadland = area
        updatePlannedArea()
    }

    /**
     * Must run on the main thread. isNavEnabledLiveData is set to false rather than null, and the
     * area pair goes back to (0.0, 0.0) without passing through updateCurrentArea.
     */
    fun reset() {
        trackRecordingStateLiveData.value = null
        fieldRecordingStateLiveData.value = null
        trackRecordingIsRunningLiveData.value = null
        fieldRecordingIsRunningLiveData.value = null
        poiRecordingIsRunningLiveData.value = null
        isNavEnabledLiveData.value = false
        isRecordingLiveData.value = null
        accumulatedArea = 0.0
        plannedAreaField = 0.0
        plannedAreaHeadland = 0.0
        plannedArea.value = 0.0
        currentPlannedArea.value = Pair(0.0, 0.0)
    }

    private fun updateCurrentArea() {
        // Track state takes precedence over field state. Example: accumulated 2.5 with a track
        // geometryArea of 1.2 gives 3.7. With no track state and a field area of 0.8, it gives
        // 3.3. With neither state, it gives 2.5.
        val currentArea = accumulatedArea +
                (trackRecordingStateLiveData.value?.geometryArea ?: fieldRecordingStateLiveData.value?.geometryArea ?: 0.0)
        // The second element reuses the last planned area, or 0.0 if none has been set.
        currentPlannedArea.value = Pair(currentArea, plannedArea.value ?: 0.0)
    }

    private fun updatePlannedArea() {
        // The headland area wins unless it is exactly 0.0, in which case the field area is used.
        // Example: headland 0.0 and field 10.0 give 10.0. Headland 4.0 and field 10.0 give 4.0.
        var newPlannedArea = plannedAreaHeadland
        if (newPlannedArea == 0.0) { newPlannedArea = plannedAreaField }
        plannedArea.value = newPlannedArea
        // Keeps the current-area half of the pair and replaces only the planned half.
        currentPlannedArea.value = Pair(currentPlannedArea.value?.first ?: 0.0, newPlannedArea)
    }

    fun updateCanTrackInfoState(state: Recorder.RecordingState) {
        if (!isAsb()) return
        val time = Calendar.getInstance().timeInMillis
        // Throttles to at most one launch per UPDATE_CAN_PARAM_PERIOD milliseconds of wall-clock
        // time. lastCanUpdateTime starts at 0, so the first call always passes. Example: a call at
        // t=1500 after an update at t=1000 is skipped, and one at t=2001 goes through.
        if (time > lastCanUpdateTime + UPDATE_CAN_PARAM_PERIOD) {

            viewModelScope.launch {
                updateAsbCanInfoUseCase.invoke(state.toCanTrackProgress())
            }
            // The timestamp is stored when the coroutine is launched, not when it completes. A
            // slow or failing update still uses up its window.
            lastCanUpdateTime = time
        }

    }

    /**
     * Maps the recorder's area, length and elapsed time one-to-one into the CAN progress entity.
     */
    fun Recorder.RecordingState.toCanTrackProgress(): CanTrackProgress =
        CanTrackProgress(
            area = geometryArea,
            length = geometryLength,
            duration = elapsedTime
        )

    /**
     * Input is in km/h; the result is in whatever unit system the converter is configured for.
     */
    fun convertSpeedToUserSystem(speed: Double): Double =
        speedConverter.fromKmPerHourToUserSystem(speed)

    // Track recording state
    val trackRecordingStateLiveData = MutableLiveData<TrackRecordingState>()
    val fieldRecordingStateLiveData = MutableLiveData<FieldRecordingState>()
    val testLiveData = MutableLiveData<LatLng>()

    // Сами участки
    val sectionsStateLiveData = MutableLiveData<List<NavigationSectionControl>>()

    // Track recording details, not part of state
    val trackRecordingIsRunningLiveData = MutableLiveData<Boolean>()
    val fieldRecordingIsRunningLiveData = MutableLiveData<Boolean>()
    val poiRecordingIsRunningLiveData = MutableLiveData<Boolean>()
    val isNavEnabledLiveData = MutableLiveData<Boolean>()
    val isRecordingLiveData = MutableLiveData<Boolean>()
    val segmentSaveId = MutableLiveData<Int>()

    // Planned area details
    private var accumulatedArea: Double = 0.0
    private var plannedAreaField: Double = 0.0
    private var plannedAreaHeadland: Double = 0.0
    val plannedArea = MutableLiveData<Double>()
    val currentPlannedArea = MutableLiveData<Pair<Double, Double>>()

    // Autosteer details
    val isAutosteerEnabled = MutableLiveData<Boolean>()

    /**
     * Both fields point to the same DataHub object, each typed to expose only one of its
     * interfaces.
     */
    private val trackParametersDataObservable: TrackParametersDataObservable = DataHub
    private val sectionControlDataObservable: SectionControlDataObservable = DataHub
    private val disposable = CompositeDisposable()

    private val updateAsbCanInfoUseCase: UpdateAsbCanInfoUseCase by getApplication<Application>().inject()
    private var lastCanUpdateTime = 0L
    /**
     * Compared against Calendar time in milliseconds, so this is one second.
     */
    private val UPDATE_CAN_PARAM_PERIOD = 1000

    /**
     * Disposing the composite ends all four DataHub subscriptions made in init.
     */
    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    internal suspend fun readAndNotifyTrackUTurnParameters(trackId: Int) {

    }

    /**
     * Each event runs in its own viewModelScope coroutine, which is cancelled when the ViewModel
     * is cleared. CREATE and UPDATE share the upsert path. READ passes only the trackId on.
     */
    private fun handleTrackUTurnParametersEvent(trackUTurnParametersEvent: TrackUTurnParametersEvent) {
        viewModelScope.launch {
            when (trackUTurnParametersEvent.type) {
                TrackParametersEventType.CREATE, TrackParametersEventType.UPDATE -> {
                    upsertTrackUTurnParametersUseCase(
                        trackUTurnParametersEvent.parameters.toUpsertTrackUTurnParametersEntity()
                    )
                }

                TrackParametersEventType.DELETE -> {
                    deleteTrackUTurnParametersUseCase(
                        trackUTurnParametersEvent.parameters.toDeleteTrackUTurnParametersEntity()
                    )
                }

                TrackParametersEventType.READ -> {
                    readAndNotifyTrackUTurnParameters(trackUTurnParametersEvent.parameters.trackId)
                }
            }
        }
    }

    /**
     * This block must stay below the declarations of disposable and the observables, because
     * Kotlin runs initializers in declaration order. Subscriptions start as soon as the ViewModel
     * is constructed. Handlers that touch LiveData use postValue, since the emitting thread is not
     * fixed here.
     */
    init {


        // Получаем изменения параметров разворота (uTurn)

        disposable.add(
            trackParametersDataObservable.observeTrackUTurnParametersEvents()
                .subscribe(
                    { event ->
                        handleTrackUTurnParametersEvent(event)
                    },
                    { e ->
                        ExceptionLogger.logException(
                            TAG,
                            "trackParametersDataObservable.observeTrackUTurnParametersEvents()",
                            e
                        )
                    }
                )
        )
        // ПОдписываемся на состояние СЕКЦИЙ
        disposable.add(
            sectionControlDataObservable.observeSectionControlState()
                .subscribe(
                    { event ->
                        Log.d("SEC_UPDT_O",  event.toString())
                    },
                    { e ->
                        ExceptionLogger.logException(
                            TAG,
                            "trackParametersDataObservable.observeTrackUTurnParametersEvents()",
                            e
                        )
                    }
                )
        )

        // ПОдписываемся на значения центральных точек

        disposable.add(
            sectionControlDataObservable.observeCenterPoints()
                .subscribe(
                    { event ->
                        testLiveData.postValue(LatLng(event.y,event.x))
                    },
                    { e ->
                        ExceptionLogger.logException(
                            TAG,
                            "trackParametersDataObservable.observeTrackUTurnParametersEvents()",
                            e
                        )
                    }
                )
        )

        // ПОдписываемся на изменение в секциях

        disposable.add(
            sectionControlDataObservable.observeSectionControlChange()
                .subscribe(
                    { event ->
                        sectionsStateLiveData.postValue(event)
                    },
                    { e ->
                        ExceptionLogger.logException(
                            TAG,
                            "sectionControlDataObservable.observeSectionControlChange()",
                            e
                        )
                    }
                )
        )






    }

}
