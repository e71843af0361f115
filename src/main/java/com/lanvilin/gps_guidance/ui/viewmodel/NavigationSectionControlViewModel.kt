/*
 * Runs section control for the implement. At startup it loads the field geometry and the stored
 * section settings into one state flow. When both are present, it binds a section-control service
 * and then feeds it implement positions taken from track-recording updates. Service callbacks send
 * over-cover values and rotation angles to DataHub, health status into the state flow, and
 * per-section states out through UpdateSectionStateUseCase. initializeAndStartSectionControl has
 * to run before any position is sent, and cancelSectionControlObservation unbinds the service and
 * resets all state. One-shot UI events go through two channels, and matrix-saving progress goes
 * through LiveData.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.section_control.SectionStateEntity
import com.lanvilin.domain.usecase.asb.UpdateSectionStateUseCase
import com.lanvilin.gps_guidance.data.mapper.toNavigationSectionControl
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataEmitter
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.ImplementParam
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackParam
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.section.SendNavigationSectionControlUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTrackSectionMatrixFileUseCase
import com.lanvilin.gps_guidance.enums.SectionControlRestoreState
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.maps.model.section_control.toSectionControlState
import com.lanvilin.gps_guidance.maps.model.section_control.toSectionState
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.gps_guidance.spatial.toGeoJson
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.lanvilin.gps_guidance.ui.map.section_control.bitmap_dialog_btn.SectionControlBitmapState
import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.model.ImplementPosition
import com.selrivel.section_control.model.SectionControlError
import com.selrivel.section_control.model.SectionControlMatrixErrorType
import com.selrivel.section_control.model.SectionControlSavingMatrixState
import com.selrivel.section_control.service.ServiceBinder
import com.alvorix.lanvilin.R
import com.vividsolutions.jts.geom.Geometry

import java.util.Calendar

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.asFlow

import org.koin.android.ext.android.inject

class NavigationSectionControlViewModel(application: Application) :
    BaseAndroidViewModel(application) {

    /**
     * Each injected dependency is resolved lazily through Koin from the Application the first time
     * it is accessed.
     */
    private val trackParamsRepository: TrackParamsRepository by getApplication<Application>().inject()
    private val sendNavigationSectionControlUseCase: SendNavigationSectionControlUseCase by getApplication<Application>().inject()
    /**
     * DataHub is assigned directly, so over-cover and rotation values written through this field
     * go into that shared object.
     */
    internal val sectionControlDataEmitter: SectionControlDataEmitter = DataHub
    private val lengthConverter: LengthConverter by getApplication<Application>().inject()
    private val loadTrackSectionMatrixFileUseCase: LoadTrackSectionMatrixFileUseCase by getApplication<Application>().inject()
    private val updateSectionStateUseCase: UpdateSectionStateUseCase by getApplication<Application>().inject()

    /**
     * Every write in this class goes through update, which applies each copy atomically, so
     * concurrent callback writes do not overwrite each other.
     */
    internal val _navigationSectionControlStateFlow = MutableStateFlow(NavigationSectionState())
    val navigationSectionControlState: StateFlow<NavigationSectionState>
        get() = _navigationSectionControlStateFlow

    private val _sectionControlBitmapState =
        MutableStateFlow<SectionControlBitmapState>(SectionControlBitmapState.NotReady)
    val sectionControlBitmapState: StateFlow<SectionControlBitmapState> =
        _sectionControlBitmapState.asStateFlow()

    /**
     * saveMatrix writes to this from Dispatchers.Default, so it is always set with postValue.
     */
    val saveMatrixFileLiveData = MutableLiveData<SectionControlRestoreState>()

    /**
     * Channel() has no buffer. Each trySend is delivered only if a collector is waiting at that
     * moment; otherwise the event is dropped.
     */
    private val _sectionControlAction: Channel<SectionControlAction> = Channel()
    val sectionControlAction: Flow<SectionControlAction> = _sectionControlAction.receiveAsFlow()

    private val _sectionControlBitmapAction: Channel<SectionControlBitmapAction> = Channel()
    val sectionControlBitmapAction: Flow<SectionControlBitmapAction> =
        _sectionControlBitmapAction.receiveAsFlow()


    private var recordingStateJob: Job? = null
    private var sectionControlJob: Job? = null
    private var connectionListenerJob: Job? = null

    /**
     * This is set only inside the binder callback and cleared in unbindService. Until the service
     * connects it is null, so every sectionControl?. call is skipped.
     */
    private var sectionControl: SectionControlManager? = null
    /**
     * This is non-null from bindService until unbindService. isSectionControlActive checks only
     * this field, so it reports true even before sectionControl arrives.
     */
    private var serviceBinder: ServiceBinder? = null

    /**
     * Both steps run in one coroutine. The recording subscription starts only after
     * initSectionState returns, which can take up to the 5-second geometry wait, and it runs as a
     * child of the returned Job.
     */
    fun initializeAndStartSectionControl(context: Context): Job = viewModelScope.launch {
        initSectionState(context)

        recordingStateJob =
            DataHub.observeTrackRecordingState().asFlow().onEach { resolveNewTrackState(it) }
                .launchIn(this)
    }

    private suspend fun initSectionState(context: Context) {
        // If loading takes longer than 5000 ms, the result is null and the work continues as if no
        // field geometry exists.
        var workGeom: Geometry? = withTimeoutOrNull(5000) {
            FieldGeometryLoader().load()
        }
        // An empty geometry is treated the same as a missing one, so every later step needs only
        // the null check.
        if (workGeom == null || workGeom.coordinates.isEmpty()) {
            workGeom = null
        }

        // This reads a one-time snapshot. Section changes made after this point are not picked up
        // until the next initialization.
        val sectionsFromDbState = trackParamsRepository.sectionsStateFlow.value

        val sections = sectionsFromDbState.map {
            it.toNavigationSectionControl(lengthConverter)
        }

        // If implementStateFlow holds anything other than an ImplementParam, the cast throws. A
        // missing implement or offset falls back to 0.0.
        val implementOffset: Double =
            (trackParamsRepository.implementStateFlow.value as ImplementParam).implement?.implementOffset
                ?: 0.0

        // Sections and geometry are published first, so the UI shows them even when the GeoJSON
        // conversion below fails.
        _navigationSectionControlStateFlow.update {
            it.copy(sections = sections, workGeom = workGeom)
        }

        val fieldGeoJson = if (workGeom != null) {
            try {
                workGeom.toGeoJson()
            } catch (e: Exception) {
                // When the conversion fails, the health status becomes INVALID_GEOMETRY and
                // fieldGeoJson stays null, which skips binding the service.
                _navigationSectionControlStateFlow.update { state ->
                    state.copy(
                        healthStatus = SectionControlHealthStatusEntity.Error(SectionControlError.INVALID_GEOMETRY)
                    )
                }
                null
            }
        } else {
            null
        }

        // A foId of -1, a null track, or a failed load all leave this null, and the service then
        // starts with no saved matrix.
        val loadedMatrixBitmapBase64: String? =
            (trackParamsRepository.trackStateFlow.value as TrackParam).track?.foId?.let { foldId ->
                if (foldId != -1) {
                    loadTrackSectionMatrixFileUseCase(foldId).getOrNull()
                } else null
            }

        if (workGeom == null) {
            // Without a field geometry, automatic control cannot work, so every section is set to
            // OFF_MANUALLY and the panel is expanded for manual use.
            _navigationSectionControlStateFlow.update { state ->
                state.copy(sections = sections.map {
                    it.copy(state = SectionState.OFF_MANUALLY)
                }, isExpanded = true)
            }
        }

        Log.i("Cojail_Section_start", "${sections.size} - ${fieldGeoJson}")
        if (!sections.isNullOrEmpty() && fieldGeoJson != null) {

            // The hold-still dialog opens only when there is no saved matrix. resolveHealthStatus
            // closes it when the service reports Ready.
            if (loadedMatrixBitmapBase64==null){
                _sectionControlAction.trySend(
                    SectionControlAction.ShowHoldStillDialog
                )
            }

            // Field-boundary distance and over-cover come from the first section alone.
            // sectionsWidth is the narrowest width, and the full list is passed separately. For
            // example, widths 3.0, 3.0 and 2.5 give sectionsWidth 2.5, and a disablePercentage of
            // 20 gives an overCoverValue of 0.2.
            bindService(
                context = context,
                sectionsAmount = sections.size,
                sectionsWidth = sections.minOf { it.width },
                sectionsWidthAll = sections.map { it.width },
                fieldGeoJson = fieldGeoJson,
                implementOffset = implementOffset,
                sectionsFieldBoundary = lengthConverter.fromSystemValueToMeter(sectionsFromDbState.first().disableDistance),
                overCoverValue = sectionsFromDbState.first().disablePercentage.toDouble() / 100,
                savedMatrixFile = loadedMatrixBitmapBase64,
            )
        }
    }

    /**
     * Marks the status as Initializing(0.0), creates and stores a new binder, and starts logging
     * its connection status. Once the binder delivers the manager, it launches the manager's own
     * bind call, which receives all data callbacks.
     */
    private fun bindService(
        context: Context,
        fieldGeoJson: String,
        sectionsAmount: Int,
        sectionsWidth: Double,
        implementOffset: Double,
        sectionsFieldBoundary: Double,
        overCoverValue: Double,
        sectionsWidthAll: List<Double>,
        savedMatrixFile: String?
    ) {
        _navigationSectionControlStateFlow.update { state ->
            state.copy(
                healthStatus = SectionControlHealthStatusEntity.Initializing(0.0)
            )
        }
        val binder = ServiceBinder()
        serviceBinder = binder
        // The listener is attached before binding so that the first connection status is also
        // logged.
        setConnectionListener(binder)
        binder.bindServiceAndGet(context) {
            val sectionControlManager = it
            sectionControl = sectionControlManager
            // The Job is kept so unbindService can cancel the manager's bind coroutine.
            sectionControlJob = viewModelScope.launch {
                sectionControlManager.bindService(
                    workGeoJson = fieldGeoJson,
                    savedMatrixFile = savedMatrixFile,
                    sectionCount = sectionsAmount,
                    sectionsWidth = sectionsWidth,
                    implementOffset = implementOffset,
                    sectionsFieldBoundary = sectionsFieldBoundary,
                    overCoverValue = overCoverValue,
                    _sectionsWidth = sectionsWidthAll,
                    onMatrixLoadingError = {
                        when (it) {
                            SectionControlMatrixErrorType.LOAD -> {
                                Log.e("Cojail_Section", "SectionControlMatrixErrorType.LOAD")
                            }
                            SectionControlMatrixErrorType.SAVE -> {
                                Log.e("Cojail_Section", "SectionControlMatrixErrorType.SAVE")
                            }
                            SectionControlMatrixErrorType.NO_ERROR -> {
                                Log.e("Cojail_Section", "SectionControlMatrixErrorType.NO_ERROR")
                            }
                        }
                    },
                    sectionValueAction = {
                        if (sectionControlDataEmitter.sectionControlOverCover.value != it) {
                            sectionControlDataEmitter.updateSectionControlOverCover(it)
                        }
                    },
                    updateRotationAngle = {
                        if (sectionControlDataEmitter.sectionControlRotateAngle.value != it) {
                            sectionControlDataEmitter.updateSectionControlRotateAngle(it)
                        }
                    },
                    applyHealthStatus = { healthStatus ->
                        resolveHealthStatus(with(SectionControlHealthStatusEntity) { healthStatus.toSectionControlEntity() })
                    },
                    sectionStateChange = {
                        Log.i("Cojail_Section", "${it.toList()}")
                        sentSectionStateToAsb(navigationSectionControlState.value.sections.zip(it.toList()) { section, type -> section.copy(state = type.toSectionState()) })
                    }
                )
            }
        }
    }

    /**
     * Each call launches its own coroutine, so the service callback is not held up. Only
     * SectionState.ON maps to state = true; every other state is sent as false.
     */
    private fun sentSectionStateToAsb(updatedSections: List<NavigationSectionControl>) {
        viewModelScope.launch {
            updateSectionStateUseCase(
                updatedSections.map {
                    SectionStateEntity(
                        number = it.number,
                        state = it.state == SectionState.ON,
                        valueRate = it.valueRate
                    )
                }.toList()
            )
        }
    }

    fun expandSection(value: Boolean) {
        _navigationSectionControlStateFlow.update { state ->
            state.copy(isExpanded = value)
        }
    }

    /**
     * The sections always go to the send use case and to the manager as manual states. The list
     * stored in the state flow is replaced only in MANUAL mode.
     */
    fun sendUpdatedSections(sections: List<NavigationSectionControl>): Job =
        viewModelScope.launch {
            sendNavigationSectionControlUseCase(sections)
            sectionControl?.setManuallySectionStates(sections.map { it.state.toSectionControlState() }
                .toTypedArray())

            if (navigationSectionControlState.value.sectionControlMode == SectionControlMode.MANUAL) {
                _navigationSectionControlStateFlow.update {
                    it.copy(sections = sections)
                }
            }
        }

    /**
     * The previous reverse and recording flags are read before the update, so the comparisons
     * below see the transition. Since the default recording is true, a first update with recording
     * true counts as continuing rather than starting, and sends a position.
     */
    internal suspend fun resolveNewTrackState(newTrackInfo: TrackRecordingState) {
        val currentLocation = newTrackInfo.implementLatLng
        val goesReverse = newTrackInfo.goesReverse
        val prevTrackDriveBack = navigationSectionControlState.value.goesReverse
        val recording = newTrackInfo.recording
        val prevIsRecordingNow = navigationSectionControlState.value.recording
        _navigationSectionControlStateFlow.update {
            it.copy(goesReverse = goesReverse, recording = recording)
        }
        if (!recording){
            turnOnOffSections(value = false)
            // give the launched switch job a chance to run
            yield()
        }
        // Sections are switched on only when recording has just changed from false to true in
        // AUTOMATIC mode. In that case no position is sent for this update.
        if (recording && recording != prevIsRecordingNow && navigationSectionControlState.value.sectionControlMode == SectionControlMode.AUTOMATIC) {
            turnOnOffSections(true)
            yield()
        } else if (prevIsRecordingNow && currentLocation != null) {
                // Coordinates are passed to ImplementPosition as strings, and the bearing is
                // passed as given.
                val implementPosition = ImplementPosition()
                implementPosition.apply {
                    longitude = currentLocation.longitude.toString()
                    latitude = currentLocation.latitude.toString()
                    bearing = newTrackInfo.implementBearing
                }
                sendPosition(implementPosition)

                // In AUTOMATIC mode, reversing switches sections off on every update. Going from
                // reverse back to forward switches them on once.
                if (navigationSectionControlState.value.sectionControlMode == SectionControlMode.AUTOMATIC) {
                    if (goesReverse) {
                        turnOnOffSections(false)
                    } else if (goesReverse!=prevTrackDriveBack && !goesReverse){
                        turnOnOffSections(true)
                    }
                }
        }
    }

    /**
     * This does nothing until the manager has connected.
     */
    private fun sendPosition(position: ImplementPosition) {
        sectionControl?.apply {
            resolvePosition(position)
        }
    }

    /**
     * Each call waits 250 ms and then, if a binder exists, switches the automatic mode.
     * NonCancellable lets a switch that has started finish even if viewModelScope is cancelled
     * meanwhile.
     */
    fun turnOnOffSections(value: Boolean): Job = viewModelScope.launch {
        delay(250)
        if (isSectionControlActive()) {
            withContext(NonCancellable) {
                if (value) sectionControl?.turnOnAutomaticSectionMode()
                else sectionControl?.turnOffAutomaticSectionMode()
            }
        }
    }

    private fun setConnectionListener(serviceBinder: ServiceBinder) {
        // The previous collector is cancelled, so only one listener logs at a time.
        connectionListenerJob?.cancel()
        connectionListenerJob = viewModelScope.launch {
            serviceBinder.isServiceConnected.collect {
                Log.i("Cojail_Section", "binding status $it")
            }
        }
    }

    fun saveMatrix(trackName: String) {
        // Saving does nothing when no manager is connected.
        sectionControl?.apply {
            // Spaces and colons become underscores, and the epoch milliseconds are appended. For
            // example, "Field 1: A" becomes "Field_1__A_<millis>.bin".
            val fileName = trackName.replace(" ", "_").replace(":", "_")
            val fullFileName = "${fileName}_${Calendar.getInstance().timeInMillis}.bin"
            viewModelScope.launch(Dispatchers.Default) {
                // The track id is read once, when saving starts.
                val trackInFoId = (trackParamsRepository.trackStateFlow.value as TrackParam).track?.foId ?: -1
                saveMatrixState().collect {
                    when (it) {
                        // HOLD_STILL and START both map to START_SAVE.
                        SectionControlSavingMatrixState.HOLD_STILL -> {
                            saveMatrixFileLiveData.postValue(SectionControlRestoreState.START_SAVE)
                        }
                        SectionControlSavingMatrixState.SAVE -> {
                            val saveResult = saveMatrixToProject(fullFileName)
                            // The database is updated only when there is a known track and a
                            // non-blank path. Otherwise this SAVE step posts neither SAVED nor
                            // ERROR.
                            if (trackInFoId != -1 && !saveResult.isNullOrBlank()) {
                                trackParamsRepository.updateTrackMatrixInDb(
                                    foId = trackInFoId,
                                    absolutePath = saveResult
                                ).collect { result ->
                                    if (result) {
                                        saveMatrixFileLiveData.postValue(SectionControlRestoreState.SAVED)
                                    } else {
                                        saveMatrixFileLiveData.postValue(SectionControlRestoreState.ERROR)
                                    }
                                }
                            }
                        }
                        SectionControlSavingMatrixState.INIT -> {
                            saveMatrixFileLiveData.postValue(SectionControlRestoreState.INIT)
                        }
                        SectionControlSavingMatrixState.NO_DATA -> {
                            saveMatrixFileLiveData.postValue(SectionControlRestoreState.NO_DATA)
                        }
                        SectionControlSavingMatrixState.START -> {
                            saveMatrixFileLiveData.postValue(SectionControlRestoreState.START_SAVE)
                        }
                        SectionControlSavingMatrixState.NO_FILE -> {
                            saveMatrixFileLiveData.postValue(SectionControlRestoreState.NO_FILE)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the status first. Ready closes the hold-still dialog and requests AUTOMATIC mode. Any
     * Error other than NO_ERROR is shown to the user and, while in AUTOMATIC, toggles to the
     * opposite mode.
     */
    internal fun resolveHealthStatus(healthStatus: SectionControlHealthStatusEntity) {
        _navigationSectionControlStateFlow.update { state ->
            state.copy(
                healthStatus = healthStatus
            )
        }

        if (healthStatus is SectionControlHealthStatusEntity.Ready) {
            _sectionControlAction.trySend(
                SectionControlAction.CloseHoldStillDialogIfShowing
            )
            // This goes through tryChangeSectionControlMode, so the missing-geometry guard still
            // applies. The Initializing guard passes because the status was just set to Ready.
            tryChangeSectionControlMode(SectionControlMode.AUTOMATIC)
        }

        if (healthStatus is SectionControlHealthStatusEntity.Error) {
            if (healthStatus.error != SectionControlError.NO_ERROR) {
                _sectionControlAction.trySend(
                    SectionControlAction.ShowError(healthStatus.error)
                )
                if (navigationSectionControlState.value.sectionControlMode == SectionControlMode.AUTOMATIC) {
                    tryChangeSectionControlMode()
                }
            }
        }
    }

    fun cancelSectionControlObservation(context: Context) {
        // Recording updates stop first, so no more positions reach the manager while it is being
        // unbound. The state then returns to its defaults, which include MANUAL mode.
        recordingStateJob?.cancel()
        unbindService(context)
        _navigationSectionControlStateFlow.update {
            NavigationSectionState()
        }
        _sectionControlBitmapState.update {
            SectionControlBitmapState.NotReady
        }

        saveMatrixFileLiveData.postValue(SectionControlRestoreState.INIT)
    }

    private fun unbindService(context: Context) {
        sectionControlJob?.cancel()
        connectionListenerJob?.cancel()
        connectionListenerJob = null

        serviceBinder?.unbindService(context)
        serviceBinder = null
        // With sectionControl null, every later call guarded by ?. becomes a no-op.
        sectionControl = null
    }

    fun isSectionControlActive(): Boolean {
        return serviceBinder != null
    }

    /**
     * The guards are checked in order: missing geometry shows a warning; AUTOMATIC during
     * Initializing shows the hold-still dialog; AUTOMATIC with a real error shows that error. Only
     * when all pass is the mode stored and the service switched.
     */
    fun tryChangeSectionControlMode(mode: SectionControlMode? = null) {
        if (navigationSectionControlState.value.workGeom == null) {
            _sectionControlAction.trySend(SectionControlAction.ShowWarning)
            return
        }
        // A null argument means "toggle the current mode".
        val mode = mode ?: navigationSectionControlState.value.sectionControlMode.getOppositeMode()
        val healthStatus = navigationSectionControlState.value.healthStatus

        if (mode == SectionControlMode.AUTOMATIC && healthStatus is SectionControlHealthStatusEntity.Initializing) {
            _sectionControlAction.trySend(
                SectionControlAction.ShowHoldStillDialog
            )
            return
        }

        if (mode == SectionControlMode.AUTOMATIC && healthStatus is SectionControlHealthStatusEntity.Error) {
            if (healthStatus.error != SectionControlError.NO_ERROR) {
                _sectionControlAction.trySend(
                    SectionControlAction.ShowError(healthStatus.error)
                )
                return
            }
        }

        _navigationSectionControlStateFlow.update {
            it.copy(sectionControlMode = mode)
        }

        // The mode is switched in the service after the new mode is stored, and only if a binder
        // exists (see turnOnOffSections).
        turnOnOffSections(mode == SectionControlMode.AUTOMATIC)

        if (mode == SectionControlMode.MANUAL) {
            _navigationSectionControlStateFlow.update {
                it.copy(isExpanded = true)
            }
        }
    }

    fun loadMatrixBitmap(): Job = viewModelScope.launch {
        // The bitmap can only be requested when the health status equals Ready. Otherwise an error
        // event is sent and the bitmap state is left unchanged.
        if (navigationSectionControlState.value.healthStatus != SectionControlHealthStatusEntity.Ready) {

            _sectionControlBitmapAction.trySend(
                SectionControlBitmapAction.ShowBitmapError(R.string.common_not_ready)
            )
            return@launch
        }

        _sectionControlBitmapState.update {
            SectionControlBitmapState.LoadBitmap
        }

        // Plain let is used instead of ?.let, so a missing manager gives a null path and ends in
        // the Error state.
        sectionControl?.createAndGetBitmapPath().let { bitmapPath ->
            if (bitmapPath.isNullOrBlank()) {
                _sectionControlBitmapState.update {
                    SectionControlBitmapState.Error(R.string.common_error)
                }
            } else {
                _sectionControlBitmapState.update {
                    SectionControlBitmapState.Ready(bitmapPath)
                }
                _sectionControlBitmapAction.trySend(
                    SectionControlBitmapAction.ShowBitmapDialog(bitmapPath)
                )
            }
        }
    }

    /**
     * Single UI state for section control. The default recording = true means a first recording
     * update is not treated as a start.
     */
    data class NavigationSectionState(
        val sections: List<NavigationSectionControl> = emptyList(),
        val isExpanded: Boolean = false,
        val sectionControlMode: SectionControlMode = SectionControlMode.MANUAL,
        val workGeom: Geometry? = null,
        val goesReverse: Boolean = false,
        val recording: Boolean = true,
        val healthStatus: SectionControlHealthStatusEntity? = null,
    )

    /**
     * One-shot UI events, delivered through the rendezvous channel.
     */
    sealed class SectionControlAction {
        data object ShowHoldStillDialog : SectionControlAction()
        data object CloseHoldStillDialogIfShowing : SectionControlAction()
        data class ShowError(val error: SectionControlError) : SectionControlAction()
        data object ShowWarning : SectionControlAction()
    }

    /**
     * Events for the matrix bitmap dialog. ShowBitmapError carries a string resource id.
     */
    sealed class SectionControlBitmapAction {
        data class ShowBitmapError(val error: Int) : SectionControlBitmapAction()
        data class ShowBitmapDialog(val bitmapPath: String) : SectionControlBitmapAction()
    }
}
