package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.usecase.firmware.CheckRealTimeShiftAvailabilityUseCase
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.maps.model.section_control.SectionControlMode
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.map.section_control.SectionControlHealthStatusEntity
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.BufferFrePointListener
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.CancelBackwardMovementUseCase
import com.lanvilin.passbuilder.util.GeodeticUtils
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.selrivel.section_control.model.SectionControlError
import com.google.android.gms.maps.model.LatLng
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@FlowPreview
@InternalCoroutinesApi
@HiltViewModel
class RecordTrackGlViewModel @Inject constructor(
    private val checkRealTimeShiftAvailabilityUseCase: CheckRealTimeShiftAvailabilityUseCase,
    private val passesBuildingRequestResultDataReceiver: PassesBuildingRequestResultDataReceiver,
    private val cancelBackwardMovementUseCase: CancelBackwardMovementUseCase,
) : ViewModel(),
    BufferFrePointListener {

    private val _state = MutableStateFlow(OpenGlFieldState())
    val viewState = _state.asStateFlow()

    /**
     * Capacity 1 with DROP_OLDEST means trySend never fails for lack of room. Only the newest
     * unread action is kept, and an earlier unread one is silently replaced.
     */
    private val userActionChanel: Channel<GlMapUserActions> =
        Channel(onBufferOverflow = BufferOverflow.DROP_OLDEST, capacity = 1)
    private var isMagnifiedManualPoitA = false

    private fun checkRealTimeShiftAvailability() = viewModelScope.launch {
        // A failed availability check is treated as not available.
        val rtkShiftAvailability = checkRealTimeShiftAvailabilityUseCase(Unit).getOrDefault(false)
        _state.update {
            it.copy(
                isRTKShiftAvailable = rtkShiftAvailability,
            )
        }
    }

    fun cancelBackwardMovement() = viewModelScope.launch {
        cancelBackwardMovementUseCase.invoke(true)
    }

    internal fun resolveHealthStatus(healthStatus: SectionControlHealthStatusEntity) {
        // The new health status is stored first because tryChangeSectionControlMode reads it back
        // from viewState. Without this, the Ready branch would still see the old Initializing or
        // Error status and be rejected.
        _state.update {
            it.copy(sectionUiState = it.sectionUiState.copy(healthStatus = healthStatus))
        }

        if (healthStatus is SectionControlHealthStatusEntity.Ready) {
            userActionChanel.trySend(GlMapUserActions.CloseHoldStillDialogIfShowing)
            // The Ready path still goes through the drawFieldPolygon check, so it can end in a
            // warning instead of AUTOMATIC mode.
            tryChangeSectionControlMode(SectionControlMode.AUTOMATIC)
        }

        // An Error that carries NO_ERROR is treated as no error: no dialog is shown and the mode
        // is kept.
        if (healthStatus is SectionControlHealthStatusEntity.Error && healthStatus.error != SectionControlError.NO_ERROR) {
            userActionChanel.trySend(GlMapUserActions.ShowSectionControlError(healthStatus.error))
            if (viewState.value.sectionUiState.sectionControlMode == SectionControlMode.AUTOMATIC) {
                // With no argument, this switches to the current mode's oppositeMode.
                tryChangeSectionControlMode()
            }
        }
    }

    fun tryChangeSectionControlMode(sectionControlMode: SectionControlMode? = null) {
        if (!viewState.value.mapSettings.drawFieldPolygon) {
            userActionChanel.trySend(GlMapUserActions.ShowSectionControlChangeModeWarning)
            return
        }

        // A null argument toggles the mode. A given mode is applied as is, even when it equals the
        // current one.
        val oppositeMode = sectionControlMode ?: viewState.value.sectionUiState.sectionControlMode.oppositeMode

        val healthStatus = viewState.value.sectionUiState.healthStatus

        if (oppositeMode == SectionControlMode.AUTOMATIC && healthStatus is SectionControlHealthStatusEntity.Initializing) {
            userActionChanel.trySend(GlMapUserActions.ShowHoldStillDialog)
            return
        }

        if (oppositeMode == SectionControlMode.AUTOMATIC && healthStatus is SectionControlHealthStatusEntity.Error && healthStatus.error != SectionControlError.NO_ERROR) {
            userActionChanel.trySend(GlMapUserActions.ShowSectionControlError(healthStatus.error))
            return
        }

        _state.update {
            it.copy(
                sectionUiState = it.sectionUiState.copy(sectionControlMode = oppositeMode),
            )
        }
        turnOnOffSections(oppositeMode == SectionControlMode.AUTOMATIC)

        // Only a switch to MANUAL raises the section toggle dialog.
        if (oppositeMode == SectionControlMode.MANUAL) {
            _state.update {
                it.copy(
                    sectionUiState = it.sectionUiState.copy(isDialogSectionToggleDisplayed = true),
                )
            }
        }
    }

    private fun isPointAcceptableForSnappingToFieldBoundary(latLng: LatLng): Boolean {
        // Without a work area polygon no point is acceptable.
        val polygon = (viewState.value.workAreaPolygon.originGeometry ?: return false)
        val clickPointGeometry = SpatialUtils.toPoint(latLng)
        val clickPoint = clickPointGeometry.coordinate
        val closestPointOnBoundary =
            GeometryUtils.findClosestPrecisePointOnLine(
                clickPoint,
                com.alvorix.lanvilin.spatial.SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(polygon.coordinates).coordinateSequence,
            )
        val isPointInPolygon = polygon.contains(SpatialUtils.toPoint(latLng))
        // For MULTI_HEADLAND the limit is three coverage widths, e.g. width 6.0 gives 18.0. Every
        // other pattern uses a fixed 15.0.
        val threshold = _state.value.bottomBarState.coverageWidth.times(3)
        val threshold2 =
            if (_state.value.bottomBarState.pattern.navPattern == NavPattern.MULTI_HEADLAND) {
                threshold
            } else {
                null
            } ?: 15.0
        // A click is accepted when it is within the limit of the boundary or anywhere outside the
        // polygon.
        return GeometryUtils.calcDistance(listOf(clickPointGeometry.coordinate, closestPointOnBoundary)) <= threshold2 ||
            !isPointInPolygon
    }

    fun resolveSnapToBoundaryResult(
        latLng: LatLng,
        isNeedToMagnify: Boolean = false,
    ) {
        val clickPointGeometry =
            if (isNeedToMagnify) {
                // When snapping is requested but there is no polygon, no point is set at all.
                val polygon = (viewState.value.workAreaPolygon.originGeometry ?: return)
                val clickPoint = SpatialUtils.toPoint(latLng).coordinate
                val closestPointOnBoundary =
                    GeometryUtils.findClosestPrecisePointOnLine(
                        clickPoint,
                        com.alvorix.lanvilin.spatial.SpatialUtils.getWGS84LatLngGeometryFactory().createLineString(polygon.coordinates).coordinateSequence,
                    )
                // The clicked position is replaced by the nearest point on the boundary ring.
                GeometryUtils.latLongFactory.createPoint(closestPointOnBoundary)
            } else {
                SpatialUtils.toPoint(latLng)
            }
        // The map point is expressed in cartesian coordinates relative to originGeoPoint. The
        // receivers still get the geographic point.
        val cartesianPoint = GeodeticUtils.toCartesian(clickPointGeometry, viewState.value.originGeoPoint)
        val coordinate = cartesianPoint.coordinate
        val point = viewState.value.currentPoint.point

        // Any other point state ignores the click.
        when (point) {
            ManualPointState.MANUAL_POINT_A -> {
                // This records whether point A was snapped to the boundary. Setting point B always
                // clears it.
                isMagnifiedManualPoitA = isNeedToMagnify
                passesBuildingRequestResultDataReceiver.receivePointASetEvent(_state.value.currentPoint.requestUri to clickPointGeometry)
                _state.update {
                    it.copy(
                        mapRoutePoints =
                            it.mapRoutePoints.copy(
                                manualPointA =
                                    MapRoutePoint(
                                        ManualPointState.POINT_A,
                                        coordinate.y to coordinate.x,
                                    ),
                            ),
                    )
                }
            }
            ManualPointState.MANUAL_POINT_B -> {
                isMagnifiedManualPoitA = false
                passesBuildingRequestResultDataReceiver.receivePointBSetEvent(_state.value.currentPoint.requestUri to clickPointGeometry)
                _state.update {
                    it.copy(
                        mapRoutePoints =
                            it.mapRoutePoints.copy(
                                manualPointB =
                                    MapRoutePoint(
                                        ManualPointState.POINT_B,
                                        coordinate.y to coordinate.x,
                                    ),
                            ),
                    )
                }
            }
            else -> Unit
        }
    }
}
