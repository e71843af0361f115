package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.domain.entity.PointOfInterestEntity
import com.lanvilin.gps_guidance.domain.repository.TrackParamsRepository
import com.lanvilin.gps_guidance.domain.usecase.poi.SavePoiPointUseCase
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.RouteStrategy
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveImplementLineUseCase
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * View model of the record-track GL map. Among other things it saves points of interest
 * at the current location or on a tap, updates the POI type, section and headland UI state
 * and the user out-of-bounds state, and observes the implement line.
 */
internal class RecordTrackGlViewModel(
    private val savePoiPointUseCase: SavePoiPointUseCase,
    private val observeImplementLineUseCase: ObserveImplementLineUseCase,
    private val trackParamsDataSource: TrackParamsRepository,
    private val routeStrategies: List<RouteStrategy>,

    ) : ViewModel(), BufferFrePointListener {
    private val _state = MutableStateFlow(OpenGlFieldState())

    private val _userOutOfBoundsState = MutableStateFlow(UserOutOfBoundsState())

    private val userActionChanel = Channel<GlMapUserActions>()

    private var lastRecordedPoiGeoPoint: GeodeticUtils.GeoPoint? = null

    companion object


    fun savePoiPointOnCurrentLocation() = viewModelScope.launch {
        if (!viewState.value.mapSettings.drawPoiLayer) {
            // Channel() is a rendezvous channel, so trySend delivers only if a collector is
            // waiting at that moment; otherwise the prompt is dropped and no POI is saved.
            userActionChanel.trySend(GlMapUserActions.ShowTurnOnPoiLayerForSetPoiPoint)
            return@launch
        }
        // The user location is stored in Cartesian coordinates relative to originGeoPoint and must
        // be converted back to latitude and longitude before saving.
        val geoPoint = GeodeticUtils.cartesianToGeodetic(
            viewState.value.originGeoPoint, Coordinate(
                viewState.value.trackInfoState.userLocation.coordinate.first.toDouble(),
                viewState.value.trackInfoState.userLocation.coordinate.second.toDouble()
            )
        )
        // Skip saving the same location twice in a row
        if (lastRecordedPoiGeoPoint == geoPoint) {
            return@launch
        }
        // Set before the save result is known, so any later call at this same point is skipped,
        // whether or not this save succeeded.
        lastRecordedPoiGeoPoint = geoPoint
        // A field from newFieldStateFlow takes priority over the one in fieldStateFlow.
        val field = (trackParamsDataSource.newFieldStateFlow.value.field
            ?: trackParamsDataSource.fieldStateFlow.value.field)


        // With no field, the POI gets an empty field name and fieldId -1.
        val fieldName = field?.name ?: ""
        val pointOfInterest = createNewPoi(
            latLng = LatLng(geoPoint.latitude, geoPoint.longitude),
            fieldName = fieldName,
            poiType = "OBSTACLE",
            fieldId = field?.foId ?: -1
        )
        // The POI is added to the map state only after a successful save, keyed by the id the save
        // returned plus the name.
        savePoiPointUseCase(pointOfInterest).onSuccess {
            val poiEntity = pointOfInterest.copy(id = it)

            _state.update { state ->
                state.copy(
                    poiState = state.poiState.copy(
                        poiPoints = state.poiState.poiPoints +
                                (PoiState.poiKey(
                                    id = poiEntity.id,
                                    name = poiEntity.name
                                ) to PoiState.toPoiPoint(poiEntity)),
                    )
                )
            }
        }

    }

    private fun savePoiPointOnTap(latLng: LatLng) = viewModelScope.launch {
        // Taps are ignored until a POI type has been selected.
        val poiType = viewState.value.poiState.poiSelectedType ?: return@launch
        val field = (trackParamsDataSource.newFieldStateFlow.value.field
            ?: trackParamsDataSource.fieldStateFlow.value.field)


        val fieldName = field?.name ?: ""
        val pointOfInterest = createNewPoi(
            latLng = latLng,
            fieldName = fieldName,
            poiType = poiType,
            fieldId = field?.foId ?: -1
        )
        savePoiPointUseCase(pointOfInterest).onSuccess {
            val poiEntity = pointOfInterest.copy(id = it)

            _state.update { state ->
                state.copy(
                    poiState = state.poiState.copy(
                        poiPoints = state.poiState.poiPoints +
                                (PoiState.poiKey(
                                    id = poiEntity.id,
                                    name = poiEntity.name
                                ) to PoiState.toPoiPoint(poiEntity)),
                    )
                )
            }
        }
    }

    private fun createNewPoi(
        latLng: LatLng,
        fieldName: String,
        poiType: String,
        fieldId: Int
    ): PointOfInterestEntity {
        val locale = Locale.getDefault()
        // For example, field "North", type "OBSTACLE" at 14:05:09 gives "North OBSTACLE
        // (14:05:09)"; with no field the name starts with a space.
        val poiName =
            "$fieldName $poiType (${SimpleDateFormat("HH:mm:ss", locale).format(Date())})"

        // This timestamp is taken separately from the one formatted into the name, so the two can
        // differ slightly.
        val date = System.currentTimeMillis()
        // Only the exact type "OBSTACLE" is flagged as an obstacle, but every POI is given a width
        // of 1.5 m.
        val isObstacle = poiType == "OBSTACLE"
        return PointOfInterestEntity(
            name = poiName,
            date = date,
            isObstacle = isObstacle,
            obstacleWidthMeters = 1.5,
            location = SpatialUtils.toPoint(latLng),
            fieldId = fieldId,
            poiType = poiType,
        )
    }


    fun updatePoiEntityType(poiType: String) {
        _state.update { state ->
            state.copy(
                poiState = state.poiState.copy(
                    poiSelectedType = poiType
                )
            )
        }
    }

    fun turnOnOffSections(value: Boolean) = viewModelScope.launch {
        turnOnOffSectionsBody(value)
    }

    fun collapseSectionViews(value: Boolean) {
        _state.update { state ->
            state.copy(
                sectionUiState = state.sectionUiState.copy(
                    isSectionViewExpanded = value
                )
            )
        }
    }


    override fun onCleared() {
        // Each strategy is cleared before the view model's own cleanup and super.onCleared().
        routeStrategies.forEach { strategy ->
            strategy.onCleared()
            strategy.clearRoteInfo()
        }
        navigationAlertManager.cancelJob()
        clearAudioHelper()
        super.onCleared()
    }

    fun onUserOutOfBounds(isVisible: Boolean, direction: Pair<Double, Double>, distance: Double) {
        _userOutOfBoundsState.update {
            it.copy(
                isVisible = isVisible, textDirection = direction, distanceToUserMeters = distance
            )
        }
    }

    private fun observeSwitchToInnerUri() {

        // The Rx stream is converted to a Flow so that collecting it stops when viewModelScope is
        // cancelled.
        DataHub.observeRequestSwitchToInnerPattern().asFlow()
            .onEach { innerUri ->
                _state.update {
                    it.copy(
                        multiHeadlandState = it.multiHeadlandState.copy(
                            switchToInnerUri = innerUri
                        )
                    )
                }
            }.launchIn(viewModelScope)
    }

   private fun observeImplementLine() {
        observeImplementLineUseCase.observe().onEach {
            // Failed or empty results are skipped, so the last drawn implement line stays in
            // place.
            val lineString = it.getOrNull() ?: return@onEach

            // The line is converted against the origin current at emission time and is not
            // recomputed if the origin changes later.
            val points =
                GeodeticUtils.toCartesian(lineString, viewState.value.originGeoPoint).coordinates
                    .map { point ->
                        point.x to point.y
                    }
            _state.update {
                it.copy(
                    implementGeometryCoordinates = points,
                )
            }
        }.launchIn(viewModelScope)
        observeImplementLineUseCase(Unit)
    }
}
