package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.NavigationOpenGLDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.data_mediators.SectionControlDataEmitter
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.domain.usecase.poi.DeletePoiPointUseCase
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRecordingStateUseCase
import com.selrivel.section_control.SectionControlManager
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RecordTrackGlViewModel(
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver,
    private val passesDataReceiver: PassesDataReceiver,
    private val deletePoiPintUseCase: DeletePoiPointUseCase,
    private val navigationOpenGLDataReceiver: NavigationOpenGLDataReceiver,
    private val sectionControlDataEmitter: SectionControlDataEmitter,
) : ViewModel(), BufferFrePointListener {

    private var sectionControl: SectionControlManager? = null

    private val _state = MutableStateFlow(OpenGlFieldState())
    val viewState: StateFlow<OpenGlFieldState> = _state.asStateFlow()

    private val _topBarState = MutableStateFlow<TopBarState>(TopBarState.Empty)

    private val _passShiftWindowState = MutableStateFlow(PassShiftWindowState())

    /**
     * Carries the saved matrix file name, or an empty string on failure.
     */
    private val _savingMatrixState = MutableSharedFlow<String>()

    private val userActionChanel = Channel<GlMapUserActions>(Channel.RENDEZVOUS)
    private var audioHelper: AudioHelper? = null

    companion object

    fun showShiftLineView(visible: Boolean) {
        _passShiftWindowState.value = _passShiftWindowState.value.copy(
            visible = visible,
        )

        // The top bar switches to the shift-line bar whether the window is being shown or hidden.
        _topBarState.value = TopBarState.ShiftLineTopBarState
    }

    fun saveShiftingLines() {
        // With no candidates this does nothing, not even hide the window.
        if (_state.value.routePassCandidates.isNotEmpty()) {
            // Approval is sent only on save. Abort clears the candidates without notifying the
            // receiver.
            passesDataReceiver.receivePassesShiftApprovedValues(true)

            _state.value = _state.value.copy(
                routePassCandidates = emptyList(),
            )

            _passShiftWindowState.value = _passShiftWindowState.value.copy(
                visible = false,
            )

            setTopBarPauseState()
        }
    }

    private fun setTopBarPauseState() {
        DataHub.emitTrackPause(true)
        _topBarState.value = TopBarState.PauseRecordingTopBarState
    }

    fun abortShiftingLines() {
        _state.value = _state.value.copy(
            routePassCandidates = emptyList(),
        )

        _passShiftWindowState.value = _passShiftWindowState.value.copy(
            visible = false,
        )

        setTopBarPauseState()
    }

    /**
     * Only the receiver is told the toggled value; this method never writes _state.isRecording
     * itself. Steering and the beep are stopped only when leaving the recording state.
     */
    fun changeRecordingState() {
        val isRecording = _state.value.isRecording
        val toIsRecording = !isRecording
        if (viewState.value.isRecording) {
            stopSteer()
            audioHelper?.stopBeep()
        }

        navigationOpenGLDataReceiver.receiveTrackRecordStatus(toIsRecording)

        // Starting a recording clears the top bar; stopping one puts it into the paused state and
        // emits a track pause.
        if (isRecording.not()) {
            _topBarState.value = TopBarState.Empty
        } else {
            setTopBarPauseState()
        }
    }

    fun stopRecordingIfNeeded() {
        // Toggles only while recording, so this call never starts a recording.
        if (viewState.value.isRecording) changeRecordingState()
    }

    fun followUserLocation() {
        _state.value = _state.value.copy(
            mapSettings = _state.value.mapSettings.copy(isUserLocationIconVisible = true),
        )
    }

    fun deletePoiPoint(id: Int) {
        viewModelScope.launch {
            val result = deletePoiPintUseCase(id)

            // The point leaves local state only after the use case reports success.
            if (result.isSuccess) {
                val mutablePois = _state.value.poiState.poiPoints.toMutableMap()

                val poiToRemove = mutablePois.values.find { poi -> poi.id == id }

                if (poiToRemove != null) {
                    // Map keys are built from both id and name, so the key is rebuilt from the
                    // found point rather than from id alone.
                    mutablePois.remove(PoiState.poiKey(poiToRemove.id, poiToRemove.name))
                }

                // Selection is cleared even if no point with this id was in the map.
                _state.update { state ->
                    state.copy(
                        poiState = state.poiState.copy(
                            poiPoints = mutablePois,
                            isPoiSelected = false
                        )
                    )
                }
            }
        }
    }

    private fun resetPoiPoints() {
        _state.update {
            val allPoiPoints = it.poiState.poiPoints.mapValues { (_, point) ->
                point.copy(isSelected = false)
            }

            it.copy(
                poiState = it.poiState.copy(
                    poiPoints = allPoiPoints,
                    isPoiSelected = false
                )
            )
        }
    }

    fun onPoiTapped(key: Any) {
        if (key !is String) return

        // Clearing every selection first keeps at most one point selected. If the key is missing,
        // none stays selected.
        resetPoiPoints()

        _state.update { state ->
            val allPoiPoints = state.poiState.poiPoints.toMutableMap()

            val tappedPoint  = allPoiPoints[key]

            tappedPoint?.let {
                val tapped = tappedPoint.copy(isSelected = true)
                allPoiPoints[key] = tapped

                state.copy(
                    poiState = state.poiState.copy(
                        selectedPoiPoint = tapped,
                        poiPoints = allPoiPoints,
                        isPoiSelected = true
                    )
                )
            } ?: state
        }
    }

    /**
     * A manual pan stops both location following and bearing following. followUserLocation
     * restores only the location icon.
     */
    fun onUserMovedPosition() {
        _state.value = _state.value.copy(
            mapSettings = _state.value.mapSettings.copy(
                isUserLocationIconVisible = false,
                isFollowingBearing = false
            ),
        )
    }

    fun onManualPointSelected() {
        when (_state.value.currentPoint.point) {
            ManualPointState.POINT_A -> {
                // The request uri is forwarded before the point is stored at the user's current
                // coordinate.
                passesBuildingRequestResultDataReceiver.receivePointAClickEvent(_state.value.currentPoint.requestUri)
                _state.update {
                    it.copy(
                        mapRoutePoints = it.mapRoutePoints.copy(
                            pointA = MapRoutePoint(
                                isAorB = ManualPointState.POINT_A, latLong =
                                    _state.value.trackInfoState.userLocation.coordinate
                            )
                        )
                    )
                }
            }

            ManualPointState.POINT_B -> {
                passesBuildingRequestResultDataReceiver.receivePointBClickEvent(_state.value.currentPoint.requestUri)
                _state.update {
                    it.copy(
                        mapRoutePoints = it.mapRoutePoints.copy(
                            pointB = MapRoutePoint(
                                isAorB = ManualPointState.POINT_B, latLong =
                                    _state.value.trackInfoState.userLocation.coordinate
                            )
                        )
                    )
                }
            }

            else -> {}
        }
    }

    fun saveMatrix(trackName: String) {
        // Spaces and colons become underscores and the current epoch millis is appended, e.g.
        // "Field 2:A" gives "Field_2_A_<millis>.bin".
        val outFileName = "${trackName.replace(" ", "_").replace(":", "_")}_${
            Calendar.getInstance().timeInMillis
        }.bin"

        viewModelScope.launch(Dispatchers.Default) {
            // A null sectionControl yields null, which takes the failure branch and logs "null".
            val isSavedToSdCardSuccess = sectionControl?.saveMatrixToFile(outFileName)

            if (isSavedToSdCardSuccess == true) {
                sectionControlDataEmitter.emitMatrixFile(outFileName)
                _savingMatrixState.emit(outFileName)
            } else {
                Log.e("MATRIX_FILE", isSavedToSdCardSuccess.toString())
                // An empty name tells collectors that saving failed.
                _savingMatrixState.emit("")
            }

            // The exit action is sent whether or not saving succeeded. On a rendezvous channel
            // trySend delivers only if a receiver is already waiting.
            userActionChanel.trySend(GlMapUserActions.ExitAfterMatrixFileSaved(trackName))
        }
    }

    private fun resetSimplePattern(pattern: NavPattern, multiHeadlandParam: MultiHeadlandParam?) {
        // A/B points are cleared before the reset is sent. A null headland param is replaced by a
        // default MultiHeadlandParam.
        _state.update {
            it.copy(mapRoutePoints = ManualABPointsState())
        }
        navigationOpenGLDataReceiver.receiveResetPattern(
            pattern to (multiHeadlandParam ?: MultiHeadlandParam())
        )
    }

    private fun updateBottomBarState(
        data: ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState,
    ): BottomBarState {
        val bottomBarState = viewState.value.bottomBarState
        val recordingTrackState = data.currentRecordingTrackState
        // Each null field keeps its previous value. A null recording state leaves the bar
        // unchanged.
        return bottomBarState.copy(
            speed = recordingTrackState?.gpsSpeed ?: bottomBarState.speed,
            madeArea = recordingTrackState?.geometryArea ?: bottomBarState.madeArea,
            length = recordingTrackState?.geometryLength ?: bottomBarState.length,
            recordingTime = recordingTrackState?.elapsedTime ?: bottomBarState.recordingTime
        )
    }
}
