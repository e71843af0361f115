package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.gps_guidance.data_mediators.NavigationOpenGLDataReceiver
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.TrackRequestEntity
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.LoadRecentRoutesUseCase
import com.lanvilin.gps_guidance.domain.usecase.poi.LoadPoiByFieldUseCase
import com.lanvilin.gps_guidance.domain.usecase.track.LoadTracksUseCase
import com.lanvilin.gps_guidance.ui.map.glmap.view.DeviationBarState
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.FieldOperationType
import com.alvorix.lanvilin.enums.MapTileExtraType
import com.alvorix.lanvilin.location.LocationProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.ranges.coerceIn

@HiltViewModel
@Suppress("TooManyFunctions")
class RecordTrackGlViewModel @Inject constructor(
    private val loadPoiByFieldUseCase: LoadPoiByFieldUseCase,
    private val loadTracksUseCase: LoadTracksUseCase,
    private val trackParamsDataSource: TrackParamsRepository,
    private val loadRecentRoutesUseCase: LoadRecentRoutesUseCase,
    private val checkMultiHeadlandAvailableUseCase: CheckMultiHeadlandAvailableUseCase,
    private val navigationOpenGLDataReceiver: NavigationOpenGLDataReceiver
) : ViewModel(), BufferFrePointListener {

    private val _state: MutableStateFlow<OpenGlFieldState> = MutableStateFlow(OpenGlFieldState())
    private val viewState: StateFlow<OpenGlFieldState> = _state.asStateFlow()

    private val loadingFieldState = MutableStateFlow<LoadFieldState>(LoadFieldState.LoadingField)

    companion object

    /**
     * Gathers everything the recording screen needs for the field and publishes it in one state
     * update. A null fieldId skips every field lookup and leaves POIs, tracks and recent routes
     * empty.
     */
    private suspend fun prepareInitialDataForRecording(fieldId: Int?) {
        // Show the preparing state only if loading takes longer than half a second
        val progressJob = viewModelScope.launch {
            delay(500)
            loadingFieldState.value = LoadFieldState.PreparingRecordData
        }

        // A failed load counts the same as no POIs.
        val pointOfInterests = fieldId?.let { loadPoiByFieldUseCase.invoke(fieldId).getOrNull() }
            .orEmpty()

        val tracksForField = fieldId?.let {
            // -1 stands for "no task selected", so the request still carries a task id.
            val currentTaskId = trackParamsDataSource.taskStateFlow.value.task?.taskId ?: -1
            val request = TrackRequestEntity(
                fieldId = fieldId,
                taskId = currentTaskId
            )
            loadTracksUseCase.invoke(request).getOrNull()
        }.orEmpty()

        val recentRoutes = fieldId?.let {
            loadRecentRoutesUseCase.invoke(fieldId).getOrNull()
        }.orEmpty()

        val multiHeadlandAvailable: MultiHeadlandAvailabilityResult? =
            if (lanviLinSettings.getProviderType() == LocationProvider.ProviderType.INTERNAL || lanviLinSettings.getProviderType() == LocationProvider.ProviderType.DEMO) {
                MultiHeadlandAvailabilityResult.Available
            } else {
                checkMultiHeadlandAvailableUseCase.invoke(Unit).getOrNull()
            }

        // If two POIs produce the same key, the later one replaces the earlier one in the map.
        val observationPoiState = pointOfInterests.associate {
            PoiState.poiKey(it.id, it.name) to PoiState.toPoiPoint(it)
        }.let {
            PoiState(observationPoi = it)
        }


        val currentFieldLayerFeeds =
            trackParamsDataSource.fieldLayerDataStateFlow.value

        // With no task type, "OTHER" is what FieldOperationType.findByName receives.
        val taskType = trackParamsDataSource.taskStateFlow.value.taskType?.entityTypeName ?: "OTHER"

        val implementWidth = trackParamsDataSource.implementStateFlow.value.implement?.let {
            // A coverage width of 0.0 counts as unset. Both it and a missing implement fall back
            // to the vehicle width.
            it.coverageWidth.let { width -> if (width != 0.0) width else null }
               ?: trackParamsDataSource.vehicleWidthStateFlow.value
        }
            ?: trackParamsDataSource.vehicleWidthStateFlow.value

        val distanceBetweenVehicleAndImplement =
            trackParamsDataSource.distanceToImplementStateFlow.value

        val distanceBetweenReferenceAndImplement =
            trackParamsDataSource.implementOffsetStateFlow.value

        val isReversibleImplement =
            trackParamsDataSource.implementStateFlow.value.implement?.isReversible ?: false

        val pattern = trackParamsDataSource.patternStateFlow.value

        val multiHeadlandParam = trackParamsDataSource.newMultiHeadlandStateFlow.value

        val selectedHeadland = trackParamsDataSource.selectedHeadlandStateFlow
            .value ?: SelectedHeadland.FullWorkArea

        // One update, so collectors never see a half-filled state.
        _state.update {
            it.copy(
                bottomBarState = it.bottomBarState.copy(
                    currentFeatures = implementWidth,
                    referenceToImplement = distanceBetweenReferenceAndImplement,
                    implementToVehicle = distanceBetweenVehicleAndImplement,
                    pattern = pattern,
                    fieldOperationType = FieldOperationType.findByName(taskType),
                ),
                multiHeadlandState = it.multiHeadlandState.copy(
                    multiHeadlandParam = multiHeadlandParam,
                    isMultiHeadlandAvailable = multiHeadlandAvailable is MultiHeadlandAvailabilityResult.Available,
                ),
                poiState = observationPoiState,
                isReversibleImplement = isReversibleImplement,
                tracks = tracksForField,
                recentRoutesItems = recentRoutes,
                selectedHeadland = selectedHeadland,
                fieldLayerData = currentFieldLayerFeeds,
                algorithmType = trackParamsDataSource.algorithmTypeStateFlow.value,
                selectedVehicleId = trackParamsDataSource.vehicleStateFlow.value.vehicle?.rbVehicleId,
                selectedImplementId = trackParamsDataSource.implementStateFlow.value.implement?.rbVehicleId,
                isAutoAsbImplementAvailable = lanviLinSettings.getPref(
                    "auto_asb_implement", false
                )
            )
        }

        loadImplementVehicleCoefficient()

        // This stops the delayed switch if loading finished within 500 ms. It does not undo a
        // switch that has already happened.
        progressJob.cancel()
    }

    private fun updateTrackInfo(
        newTrackState: TrackInfoState,
        bottomBarState: BottomBarState,
        deviationBarState: DeviationBarState,
        updateImplementPosition: ImplementPosition
    ) {
        _state.update {
            it.copy(
                trackInfoState = newTrackState,
                bottomBarState = bottomBarState,
                deviationBarState = deviationBarState,
                implementPosition = updateImplementPosition,
            )
        }
    }

    private fun isThreeDViewSelected(): Boolean {
        // Defaults to the non-3D view until the preference is set.
        return lanviLinSettings.getPref("OPENGL_2D_3D", false)
    }

    private fun isCropSelected(): Boolean {
        // Map layers default to shown unless the user turned them off.
        return lanviLinSettings.getPref(MapTileExtraType.CROPS.getName(), true)
    }

    private fun isPrescriptionMapSelected(): Boolean {
        return lanviLinSettings.getPref("map_prescription_type", true)
    }

    private fun isPoiLayerSelected(): Boolean {
        return lanviLinSettings.getPref(MapTileExtraType.POI.getName(), true)
    }

    fun onZoomGesture(scale: Float, zoomBounds: Pair<Float, Float>) {
        _state.value = _state.value.copy(
            mapSettings = _state.value.mapSettings.copy(
                scaleFactor = (_state.value.mapSettings.scaleFactor * (1 / scale)).coerceIn(
                    zoomBounds.first,
                    zoomBounds.second
                )
            )
        )
    }

    fun changeImplementState(newImplementStatus: Boolean? = null) {
        // A null argument toggles the current implement state. Otherwise the given status is used
        // as is.
        val isInverse = newImplementStatus ?: !viewState.value.trackInfoState.isImplementDown
        // With a null argument, this comparison is always true. So in ASB mode a toggle always
        // takes this branch.
        if (isAsb() && viewState.value.trackInfoState.isImplementDown != newImplementStatus) {
            navigationOpenGLDataReceiver.receiveCurrentImplementStatus(isInverse)
            // The coefficient-driven change runs only after the coefficient has been loaded. The
            // status is sent either way.
            if (viewState.value.implementImpactCoefficient != null) {
                viewModelScope.launch {
                    implementStateChange(isInverse, this@RecordTrackGlViewModel)
                }
            }
        } else {
            navigationOpenGLDataReceiver.receiveCurrentImplementStatus(isInverse)
        }
    }

    fun reverseImplement() {
        // Negating the offset mirrors the implement to the other side of the reference point.
        val newImplementOffsets = viewState.value.implementPosition.implementOffset.times(-1)
        navigationOpenGLDataReceiver.receiveImplementSwitchEvent()
        _state.update {
            it.copy(
                implementPosition = it.implementPosition.copy(
                    implementOffset = newImplementOffsets
                )
            )
        }
    }

}
