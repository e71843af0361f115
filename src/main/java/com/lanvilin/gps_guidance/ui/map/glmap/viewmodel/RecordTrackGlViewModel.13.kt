package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.data_mediators.NavigationOpenGLDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.domain.entity.SwitchRouteMapManagerEntity
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackRequestEntity
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.GetRouteByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.RenameRouteEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.low_speed.SwitchLowSpeedModeUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.DeleteTrackEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTracksUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.UpdateTrackEntityUseCase
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.route_map_manager.PatternMapper
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.ShiftButton
import com.alvorix.lanvilin.db.entity.TrackEntity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Map view model for recording tracks; it keeps the field screen state and sends pattern,
 * pass-shift and route-switch events to the data receivers.
 */
class RecordTrackGlViewModel(
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver,
    private val passesDataReceiver: PassesDataReceiver,
    private val loadTracksUseCase: LoadTracksUseCase,
    private val trackParamsDataSource: TrackParamsRepository,
    private val renameRouteEntityUseCase: RenameRouteEntityUseCase,
    private val getRouteByIdUseCase: GetRouteByIdUseCase,
    private val updateTrackEntityUseCase: UpdateTrackEntityUseCase,
    private val deleteTrackEntityUseCase: DeleteTrackEntityUseCase,
    private val switchLowSpeedModeUseCase: SwitchLowSpeedModeUseCase,
    private val navigationOpenGLDataReceiver: NavigationOpenGLDataReceiver,
) : ViewModel(),
    BufferFrePointListener {
    /**
     * Every change goes through update, so concurrent coroutines do not overwrite each other's
     * fields.
     */
    private val _state: MutableStateFlow<OpenGlFieldState> = MutableStateFlow(OpenGlFieldState())

    fun updateRouteName(savedRoute: SavedRoute): Job {
        return viewModelScope.launch {
            // A route with a null name is renamed to an empty string.
            renameRouteEntityUseCase(Pair(savedRoute.name ?: "", savedRoute.routeId)).onSuccess {
                // Guidance lines reload only after a successful rename; on failure the state stays
                // as it was.
                loadGuidanceLines()
            }
        }
    }

    fun updateTrack(trackEntity: TrackEntity): Job {
        return viewModelScope.launch {
            // The track list reloads only when the update succeeds.
            updateTrackEntityUseCase(trackEntity).onSuccess {
                loadTracks()
            }
        }
    }

    fun deleteTrack(trackId: Int): Job {
        return viewModelScope.launch {
            // The track list reloads only when the delete succeeds.
            deleteTrackEntityUseCase(trackId).onSuccess {
                loadTracks()
            }
        }
    }

    private fun loadTracks(): Job {
        return viewModelScope.launch {
            // If getFieldId() returns null or the use case fails, the track list is cleared to an
            // empty list rather than kept.
            val list = getFieldId()?.let { fieldId ->
                val taskId =
                    trackParamsDataSource.getTaskStateFlow().value.task?.taskId ?: -1
                loadTracksUseCase(
                    TrackRequestEntity(
                        fieldId,
                        taskId,
                    ),
                )
            }?.getOrNull() ?: listOf()

            _state.update { state ->
                state.copy(
                    tracks = list,
                )
            }
        }
    }

    private fun switchRouteMapManagerByRecentRoute(savedRouteId: Int): Job {
        return viewModelScope.launch {
            getRouteByIdUseCase(savedRouteId).onSuccess { routeEntity ->
                val pattern = Pattern(
                    type = NavPattern.AB_RECENT_ROUTE,
                    name = routeEntity.name,
                )

                val switchRouteMapManagerEntity = SwitchRouteMapManagerEntity(
                    fieldId = routeEntity.fieldId,
                    pattern = pattern.type,
                    passageWidth = routeEntity.coverageWidth,
                    turningRadius = 0.0,
                    recentRoute = routeEntity,
                    shiftPoint = null,
                    isRoundCornerRequired = viewState.value.multiHeadlandState.multipleHeadlandParam.isRoundedCorners,
                    isAutoCrossRouteEnabled = false,
                )

                // The bottom bar shows the new pattern before the route map manager receives the
                // switch event.
                _state.update {
                    it.copy(bottomBarState = it.bottomBarState.copy(pattern = pattern))
                }
                navigationOpenGLDataReceiver.receiveSwitchRouteMapManagerEvent(
                    switchRouteMapManagerEntity,
                )
            }
        }
    }

    fun sendResetInnerPatternEvent(pattern: NavPattern) {
        // A pattern that PatternMapper cannot map is ignored, with no event sent and no state
        // change.
        val navigationPattern = PatternMapper.map(pattern) ?: return

        passesBuildingRequestResultDataReceiver
            .receiveInnerPatternResetValue(navigationPattern)

        // Any manual AB points are discarded, and the multi-headland panel is shown with the new
        // pattern.
        _state.update { state ->
            state.copy(
                manualABPointsState = ManualABPointsState(),
                multiHeadlandState = state.multiHeadlandState.copy(
                    multipleHeadlandParam = state.multiHeadlandState.multipleHeadlandParam.copy(
                        pattern = pattern,
                    ),
                    isVisible = true,
                ),
            )
        }
    }

    fun cspShift(shift: ShiftButton) {
        when (shift) {
            // Each control-panel press shifts the passes by a fixed 0.01 step and snaps them to
            // the guidance line.
            ShiftButton.RIGHT -> passesDataReceiver.receivePassesShiftEvent(
                PassShiftEvent(
                    side = Side.RIGHT,
                    step = 0.01,
                    snapToGuidanceLine = true,
                    isFromCsp = true
                )
            )

            ShiftButton.LEFT -> passesDataReceiver.receivePassesShiftEvent(
                PassShiftEvent(
                    side = Side.LEFT,
                    step = 0.01,
                    snapToGuidanceLine = true,
                    isFromCsp = true
                )
            )

            ShiftButton.TO_MY_POSITION -> onShiftToCurrentPosition()

            else -> {}
        }
    }

    fun onPictureInPictureModeChanged(inPictureInPictureMode: Boolean) {
        // Picture-in-picture passes 0.2f as the first map-settings value and full screen passes
        // 0.5f; the second argument is true in both cases.
        _state.update { state ->
            state.copy(
                mapSettings =
                    _state.value.mapSettings.copy(
                        if (inPictureInPictureMode) {
                            0.2f
                        } else {
                            0.5f
                        },
                        true,
                    ),
                isPictureInPictureMode = inPictureInPictureMode,
            )
        }
    }


    fun switchLowSpeed(lowSpeed: Boolean): Job {
        return viewModelScope.launch {
            // The result of the use case is not checked.
            switchLowSpeedModeUseCase(lowSpeed)
        }
    }
}
