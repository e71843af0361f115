package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.ResetPatternType
import com.lanvilin.gps_guidance.ui.map.glmap.view.DeviationBarState
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentBearingUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRecordingStateUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveCurrentRouteUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObservePositionAccuracyUseCase
import com.lanvilin.gps_guidance.ui.widget.SteerButton
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlin.math.absoluteValue
import kotlin.math.max

class RecordTrackGlViewModel(
    private val passesBuildingDataReceiver: PassesBuildingDataReceiver,
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver,
    private val passesDataReceiver: PassesDataReceiver,
    private val observeCurrentBearingUseCase: ObserveCurrentBearingUseCase,
    private val observePositionAccuracyUseCase: ObservePositionAccuracyUseCase,
    private val routeStrategies: List<RouteStrategy>,
    ) : ViewModel(), BufferFrePointListener {

    private val _state = MutableStateFlow(OpenGlFieldState())
    private val viewState: StateFlow<OpenGlFieldState> = _state.asStateFlow()
    private val userActionChanel = Channel<GlMapUserActions>()

    private var activeRouteStrategy: RouteStrategy? = null
    private var currentRouteState: ObserveCurrentRouteUseCase.DetectedRouteState? = null
    private var isMagnifiedManualPoitA = false
    private var currentBearing = Float.NaN
    private var prevBearing = Float.NaN
    private var audioHelper: AudioHelper? = null


    private fun updateDeviationBarState(newTrackInfo: ObserveCurrentRecordingStateUseCase.CurrentRecordingTrackState): DeviationBarState {
        val deviationBarState = viewState.value.deviationBarState.let { deviationBarState ->
            newTrackInfo.deviationData?.let { deviationData ->
                deviationBarState.copy(
                    true,
                    deviationData.passIndex,
                    deviationData.deviationAmount,
                    deviationData.unitPostfix,
                    when (deviationData.deviationLevel) {
                        // Levels map as 0 to GREEN and 1 to ORANGE; any other value, including
                        // negative ones, is treated as RED.
                        0 -> DeviationBarState.DeviationLevel.GREEN
                        1 -> DeviationBarState.DeviationLevel.ORANGE
                        else -> DeviationBarState.DeviationLevel.RED
                    },
                    when (deviationData.positive) {
                        true -> DeviationBarState.DeviationDirection.RIGHT
                        false -> DeviationBarState.DeviationDirection.LEFT
                        // A null sign means no side is known, so no direction is shown.
                        null -> DeviationBarState.DeviationDirection.NONE
                    },
                    deviationData.passType
                ).also(::beepDeviation)
            } ?: deviationBarState.also(::beepDeviation)
        }
        return deviationBarState
    }


    /**
     * A beep plays only while the bar is visible, at RED level, recording is on and the absolute
     * deviation exceeds 3; any other update stops the beep, so leaving RED or stopping recording
     * silences it.
     */
    private fun beepDeviation(updatedState: DeviationBarState) {
        val value = updatedState.deviationAmount.absoluteValue
        val ratio = value / 0.01f
        if (updatedState.visible
            && updatedState.deviationLevel == DeviationBarState.DeviationLevel.RED
            && _state.value.isRecording
            && value > 3) {
            if (lanviLinSettings.getPref("app_sound", true)) {
                // The sound preference is read on every update, so switching it off takes effect
                // on the next deviation update.
                audioHelper?.beep(-1, max((5000 * (1 - ratio)).toInt(), 500))
            }
        } else {
            audioHelper?.stopBeep()
        }
    }

    fun clearAudioHelper(){
        // After this, beep and stopBeep calls do nothing until a new helper is set.
        audioHelper = null
    }

    fun resetPattern(resetPatternType: ResetPatternType){
        when (resetPatternType) {
            is ResetPatternType.ResetSimplePattern ->
                updateSelectedPattern(resetPatternType.pattern)

            is ResetPatternType.ResetToTrackFollow ->
                setSavedTrackPattern(resetPatternType.trackFollow)

            is ResetPatternType.ResetToMultipleHeadlandPattern ->
                resetMultipleHeadlandPattern(resetPatternType.mhlParam)

            is ResetPatternType.ResetToGuidanceLine ->
                switchRouteMapManagerByRecentRoute(resetPatternType.savedRouteId)
        }
    }

    private fun updateSelectedPattern(selectedPattern: NavPattern) {
        // The simple pattern is reset before the bottom bar shows it.
        resetSimplePattern(selectedPattern, null)
        _state.update {
            it.copy(
                bottomBarState = it.bottomBarState.copy(
                    pattern = Pattern(navPattern = selectedPattern)
                )
            )
        }
    }

    private fun setSavedTrackPattern(trackEntity: TrackEntity) {
        passesBuildingDataReceiver.receiveSavedTrackToRestore(trackEntity.track)
        _state.update {
            it.copy(
                bottomBarState = it.bottomBarState.copy(
                    pattern = Pattern(
                        navPattern = NavPattern.TRACK_FOLLOW,
                        name = trackEntity.name
                    ),
                )
            )
        }
    }

    fun updatedSelectedCrop(newValue: Boolean) {
        lanviLinSettings.setPref(MapTileExtraType.CROPS.getName(), newValue)
        _state.update {
            it.copy(mapSettings = it.mapSettings.copy(showCrops = newValue))
        }
    }

    fun updatedSelected3DView(is3D: Boolean) {
        // 3D view tilts the map 70 degrees; 2D keeps it flat at 0.
        val pitch = if (is3D) 70f else 0f
        lanviLinSettings.setPref("OPENGL_2D_3D", is3D)
        _state.update {
            it.copy(mapSettings = it.mapSettings.copy(tiltGl = pitch))
        }
    }

    fun updatedSelectedPoiLayer(newValue: Boolean) {
        lanviLinSettings.setPref(MapTileExtraType.POI.getName(), newValue)
        _state.update {
            it.copy(mapSettings = it.mapSettings.copy(showPoi = newValue))
        }
    }

    fun updatedSelectedPrescriptionMap(newValue: Boolean) {
        lanviLinSettings.setPref("map_prescription_type", newValue)
        _state.update {
            it.copy(mapSettings = it.mapSettings.copy(showPrescriptionMap = newValue))
        }
    }

    fun shiftLines(distance: Float, side: Side, converter: Converter) {
        passesDataReceiver.receivePassesShiftEvent(
            PassShiftEvent(
                side,
                converter.fromUserSystem(distance)
            )
        )
    }

    fun onMapTapDetected(coordinates: Pair<Double, Double>) {
        // POI points are reset on every tap, before the mode is checked.
        resetPoiPoints()
        // Tap coordinates come as (y, x) in the GL plane and are turned back into a geographic point
        val latLng = GeodeticUtils.cartesianToGeodetic(
            viewState.value.originGeoPoint,
            Coordinate(coordinates.second, coordinates.first)
        ).let { LatLng(it.latitude, it.longitude) }
        when (viewState.value.currentPoint.point) {
            ManualPointState.MANUAL_POINT_A -> {
                if (isPointAcceptableForSnappingToFieldBoundary(latLng)) {
                    // On a rendezvous Channel, trySend succeeds only if a collector is already
                    // waiting; otherwise the dialog request is dropped and point A is not set for
                    // this tap.
                    userActionChanel.trySend(GlMapUserActions.ShowSnapToBoundaryDialog(latLng))
                } else {
                    passesBuildingRequestResultDataReceiver.receivePointASetEvent(
                        _state.value.currentPoint.requestUri to SpatialUtils.toPoint(latLng)
                    )
                    _state.update {
                        it.copy(
                            mapRoutePoints = it.mapRoutePoints.copy(
                                drawablePointA = MapRoutePoint(
                                    point = ManualPointState.POINT_A,
                                    glPoint = coordinates.second to coordinates.first
                                )
                            )
                        )
                    }
                }
            }

            ManualPointState.MANUAL_POINT_B -> {
                // While this flag is set, a tap in point B mode goes to
                // resolveSnapToBoundaryResult and does not set point B.
                if (isMagnifiedManualPoitA) {
                    resolveSnapToBoundaryResult(latLng, true)
                } else {
                    passesBuildingRequestResultDataReceiver.receivePointBSetEvent(
                        _state.value.currentPoint.requestUri to SpatialUtils.toPoint(latLng)
                    )
                    _state.update {
                        it.copy(
                            mapRoutePoints = it.mapRoutePoints.copy(
                                drawablePointB = MapRoutePoint(
                                    point = ManualPointState.POINT_B,
                                    glPoint = coordinates.second to coordinates.first
                                )
                            )
                        )
                    }
                }
            }

            else -> {
                // Outside manual point modes, a tap saves a POI only while recording with a POI
                // type selected; otherwise it is ignored.
                if (viewState.value.isRecording && viewState.value.poiState.poiSelectedType != null) {
                    savePoiPointOnTap(latLng)
                }
            }
        }
    }

    private fun resetCurrentData() {
        if (currentRouteState != null) {
            // first throws NoSuchElementException if no strategy can handle the current route.
            val strategy = routeStrategies.first {
                it.canHandleRoute(currentRouteState!!.currentRoute)
            }
            // The strategy is looked up before currentRouteState is cleared, because the lookup
            // needs the route. prevBearing is left unchanged.
            strategy.clearRoteInfo()
        }
        currentRouteState = null
        activeRouteStrategy = null
        currentBearing = Float.NaN
    }

    private fun resetHeadland() {
        // Steering is stopped before the route data it relies on is cleared.
        stopSteer()
        resetCurrentData()
    }

    private fun observeAccuracy() {
        observePositionAccuracyUseCase.observe()
            .onEach { result ->
                val value = result.getOrElse { -1.0 }
                _state.update { state ->
                    state.copy(
                        bottomBarState = state.bottomBarState.copy(
                            accuracy = value
                        )
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    private fun observeBearing(){
        observeCurrentBearingUseCase.observe()
            .onEach {  result ->
                currentBearing = result.getOrElse { Float.NaN }
                if (getSteeringButtonState() != SteerButton.State.ENABLED) {
                    // prevBearing tracks the current bearing only while steering is not enabled,
                    // so it keeps the last value from before steering was engaged.
                    prevBearing = currentBearing
                }
            }
            .launchIn(viewModelScope)
    }
}
