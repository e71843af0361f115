package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.entity.section_control.SectionStateEntity
import com.lanvilin.domain.usecase.asb.UpdateSectionStateUseCase
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveBuildingRequestDataUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRecordingStateUseCase
import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.service.ServiceBinder
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.yield

class RecordTrackGlViewModel(
    private val observeCurrentRecordingStateUseCase: ObserveCurrentRecordingStateUseCase,
    private val observeBuildingRequestDataUseCase: ObserveBuildingRequestDataUseCase,
    private val updateSectionStateUseCase: UpdateSectionStateUseCase,
) : ViewModel(),
    BufferFrePointListener {

    private val _state = MutableStateFlow(
        OpenGlFieldState(
            sectionUiState = SectionUiState(
                sections = getDefaultSections().map(DefaultSectionsState::toSectionItemState),
                sectionControlType = SectionControlType.SWITCH,
                sectionControlMode = SectionControlMode.MANUAL,
                sectionSelectionMode = SectionSelectionMode.Single,
                completeActions = true,
            )
        )
    )
    val  viewState = _state.asStateFlow()

    private val userActionChanel = Channel<GlMapUserActions>()

    val userActions = userActionChanel.receiveAsFlow()

    internal var sectionControl: SectionControlManager? = null
    private var serviceBinder: ServiceBinder? = null
    private var sectionControlJob: Job? = null

    private val implementPassHandler = ImplementPassHandler()
    private val implementPositionHandler = ImplementPositionHandler()
    private val buildingRequestDataHandler = BuildingRequestDataHandler()

    init {
        observeCurrentRecordingState()
        observeBuildingRequests()
        observeTrackRecordStateForSC()
    }

    private fun observeCurrentRecordingState() {
        // The sections are read once here, so the position handler below always gets this initial
        // list, not later section changes.
        val currentSections = _state.value.sectionUiState.sections
        observeCurrentRecordingStateUseCase.observe()
            .mapNotNull { it.getOrNull() }
            .onEach { trackInfo ->
                val recording = trackInfo.currentRecordingTrackState?.recording ?: true
                // isRecording is updated before the location check, so it changes even for updates
                // that carry no position.
                _state.update {
                    it.copy(isRecording = recording)
                }
                if (trackInfo.currentRecordingTrackState?.latLng == null) {
                    return@onEach
                }

                val goesReverse =  trackInfo.currentRecordingTrackState.goesReverse
                // In automatic mode, driving in reverse switches all sections off. They switch
                // back on only when the stored trackInfoState.goesReverse differs and the new
                // value is false, so repeated forward updates do not re-send the command.
                if (viewState.value.sectionUiState.sectionControlMode == SectionControlMode.AUTOMATIC) {
                    if (goesReverse == true) {
                        turnOnOffSections(false)
                    } else if (goesReverse != viewState.value.trackInfoState.goesReverse
                        && goesReverse == false) {
                        turnOnOffSections(true)
                    }
                }

                val newTrackInfoState = implementPassHandler.onTrackInfoUpdated(
                    TrackInfoData(
                        lastLatLng = trackInfo.currentRecordingTrackState.latLng,
                        lastBearing = trackInfo.currentRecordingTrackState.bearing,
                        originGeoPoint = _state.value.originGeoPoint,
                        implementCoordinates = trackInfo.implementCoordinates,
                        implementSectionsCoordinates = trackInfo.implementSectionsCoordinates,
                        trackLineCoordinates = trackInfo.trackLineCoordinates,
                        goesReverse = goesReverse,
                        isImplementOn = trackInfo.currentRecordingTrackState.implementOn,
                    )
                )
                updateBottomBarState(trackInfo).also { bottomBarState ->
                    updateDeviationBarState(trackInfo).also { deviationBarState ->
                        val updateImplementPosition = implementPositionHandler.onImplementPositionUpdated(
                            sections = currentSections,
                            originGeoPoint = viewState.value.originGeoPoint,
                            implementPosition = viewState.value.implementPosition,
                            currentRecordingTrackState = trackInfo.currentRecordingTrackState
                        )
                        updateTrackInfo(
                            newTrackState = newTrackInfoState,
                            bottomBarState = bottomBarState,
                            deviationBarState = deviationBarState,
                            updateImplementPosition = updateImplementPosition
                        )
                    }
                }
            }.launchIn(viewModelScope)

        // The flow is collected first and the use case is started afterwards.
        observeCurrentRecordingStateUseCase.invoke(Unit)
    }

    private fun observeBuildingRequests() {
        viewModelScope.launch {
            buildingRequestDataHandler.handleBuildingRequestData(
                observeBuildingRequestDataUseCase.observe()
            )
        }
        // As above, the building-request flow is handed to its handler before the use case is
        // started.
        observeBuildingRequestDataUseCase.invoke(Unit)
    }

    private fun observeTrackRecordStateForSC() {
        DataHub.observeTrackRecordingState().asFlow()
            .onEach { state ->
                val stateRecording = state?.recording ?: true
                val vmRecording = viewState.value.isRecording

                // Sections switch on only when recording starts relative to the view state. When
                // not recording, they switch off on every emission.
                if (stateRecording) {
                    if (stateRecording != vmRecording) {
                        turnOnOffSections(true)
                        // yield lets other coroutines run before this update goes on to send a
                        // position.
                        yield()
                    }
                } else {
                    turnOnOffSections(false)
                    yield()
                }

                // vmRecording was read before the section toggling above. A position is sent only
                // while recording and when the implement location is known.
                if (vmRecording && state != null && state.implementLatLng != null) {
                    // The section control model takes latitude and longitude as strings.
                    val sectionControlPosition = com.selrivel.section_control.model.ImplementPosition().apply {
                        this.longitude = state.implementLatLng.longitude.toString()
                        this.latitude = state.implementLatLng.latitude.toString()
                        this.bearing = state.implementBearing
                    }
                    sendPosition(sectionControlPosition)
                }
            }
            .launchIn(viewModelScope)
    }

    fun bindService(
        context: Context,
        geoJson: String,
        sectionsAmount: Int,
        sectionsWidth: Double,
        implementOffset: Double,
        boundarySectionOffset: Double,
        overCoverValue: Double,
        sectionsWidthAll: DoubleArray,
        prevMatrixFileName: String,
    ) {
        Log.d("prevMatrixFile_START", "START = '$sectionsAmount'")
        // trySend never suspends. On this rendezvous channel, the dialog action is delivered only
        // if a collector is waiting.
        userActionChanel.trySend(GlMapUserActions.ShowHoldStillDialog)
        val binder = ServiceBinder()
        // The binder is kept so unbindService can release it later.
        serviceBinder = binder
        setConnectionListener(binder)
        binder.bindServiceAndGet(context) { sectionControlService ->
            sectionControl = sectionControlService
            // Setup runs in a stored job so unbindService can cancel it while it is still in
            // progress.
            sectionControlJob = viewModelScope.launch {
                bindServiceSetup(
                    sectionControl = sectionControlService,
                    geoJson = geoJson,
                    prevMatrixFileName = prevMatrixFileName,
                    sectionsAmount = sectionsAmount,
                    sectionsWidth = sectionsWidth,
                    implementOffset = implementOffset,
                    boundarySectionOffset = boundarySectionOffset,
                    overCoverValue = overCoverValue,
                    sectionsWidthAll = sectionsWidthAll,
                )
            }
        }
    }

    private fun sentSectionStateToAsb(
        updatedSections: List<NavigationSectionControl>
    ) {
        viewModelScope.launch {
            updateSectionStateUseCase.invoke(
                sectionState = updatedSections.map { section ->
                    SectionStateEntity(
                        sectionNumber = section.getNumber(),
                        isSectionOn = section.getState() == SectionState.ON,
                        probabilityRate = section.getValueRate()
                    )
                }
            )
        }
    }

    /**
     * Cancel the setup first, then unbind. Clearing sectionControl makes sendPosition a no-op.
     */
    fun unbindService(context: Context) {
        sectionControlJob?.cancel()
        serviceBinder?.unbindService(context)
        serviceBinder = null
        sectionControl = null
    }

    fun sendPosition(position: com.selrivel.section_control.model.ImplementPosition) {
        // Does nothing until the service callback has set sectionControl, or after unbinding.
        sectionControl?.resolvePosition(position)
    }

    private fun setConnectionListener(serviceBinder: ServiceBinder) {
        viewModelScope.launch {
            setConnectionListenerSetup(serviceBinder = serviceBinder)
        }
    }
}
