/*
 * Drives a screen that records a field boundary from GPS, lets the user set an offset and edit the
 * field's name, crop, group and area, and then saves the field. User actions enter through
 * onUserEvent and go to private handlers. These handlers either copy a new BoundaryState into one
 * StateFlow or push one-shot UI events into a channel that the view acts on, such as starting,
 * pausing or stopping recording, showing dialogs or finishing. When the mode switches to
 * FIELD_EDIT, the recorded points are built into a polygon, checked, repaired if needed and
 * simplified. They are then stored in a fresh PolygonBuilder, which tryToSaveField later hands to
 * the save use case. The simplified point list is shared state that is filled on FIELD_EDIT, read
 * when recording stops and cleared on restart.
 */
package com.lanvilin.task_manager.fields.boundary_field

import android.location.Location
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.gps_guidance.domain.entity.FieldDomainEntity
import com.lanvilin.gps_guidance.domain.usecase.CheckFieldNameDuplicateUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetCropEntityByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetGroupTypeByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveFieldEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.logger.LogFieldBoundaryMeasuringOffsetUseCase
import com.lanvilin.gps_guidance.maps.model.PolygonBuilder
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.PolygonValid
import com.lanvilin.task_manager.fields.boundary_field.view.BoundaryReduceEvent
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.objects.response.CropEntity
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.Geometry
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class BoundaryViewModel(
    private val lengthConverter: LengthConverter,
    private val getCropEntityByIdUseCase: GetCropEntityByIdUseCase,
    private val getGroupTypeByIdUseCase: GetGroupTypeByIdUseCase,
    private val saveFieldEntityUseCase: SaveFieldEntityUseCase,
    private val logFieldBoundaryMeasuringOffsetUseCase: LogFieldBoundaryMeasuringOffsetUseCase,
    private val checkFieldNameDuplicateUseCase: CheckFieldNameDuplicateUseCase
) : ViewModel() {

    /**
     * The initial state is EMPTY_STATE with the current length units and a fresh builder;
     * restartFieldRecording rebuilds exactly the same shape, so the two must be kept in step.
     */
    private val _viewState = MutableStateFlow(
        BoundaryState.EMPTY_STATE.copy(
            lengthUnits = lengthConverter.getSystemLengthUnits(),
            polygonBuilder = PolygonBuilder()
        )
    )
    val viewState: StateFlow<BoundaryState> get() = _viewState

    /**
     * The channel buffer is unlimited, so trySend does not drop an event while no collector is
     * waiting; the event is kept until a collector takes it. receiveAsFlow hands
     * each event to just one collector.
     */
    private val uiEventChanel = Channel<BoundaryUiEvent>(Channel.UNLIMITED)
    /**
     * The view collects this flow to show dialogs and to start, pause, stop or reset recording.
     */
    val uiEventChanelFLow: Flow<BoundaryUiEvent> = uiEventChanel.receiveAsFlow()

    /**
     * Has no replay and no buffer, so emit suspends until the single collector started in init has
     * taken the event; events are reduced strictly one after another in arrival order.
     */
    private val _reduceEvent: MutableSharedFlow<BoundaryReduceEvent> = MutableSharedFlow()
    /**
     * Holds the simplified boundary built in FIELD_EDIT; stopFieldRecording turns it into the
     * builder that is saved, and restartFieldRecording clears it.
     */
    private val simplifiedFieldBoundaryLinePoints: MutableList<LatLng> = mutableListOf()

    init {
        subscribeReduceEvents()
    }

    private fun subscribeReduceEvents() {
        _reduceEvent
            .onEach { event ->
                val reducedState = event.reduce(currentState)
                _viewState.emit(reducedState)
            }.launchIn(viewModelScope)
    }

    /**
     * Suspends the caller until the collector in subscribeReduceEvents receives the event.
     */
    suspend fun reduceState(event: BoundaryReduceEvent) {
        _reduceEvent.emit(event)
    }

    val currentState: BoundaryState
        get() = _viewState.value

    /**
     * Single entry point for the view; every event type maps to exactly one handler, and the when
     * is exhaustive over BoundaryInnerEvent.
     */
    fun onUserEvent(event: BoundaryInnerEvent) {
        when (event) {
            is BoundaryInnerEvent.OnChangeMapMode -> onMapModeChanged(event.newMode)
            is BoundaryInnerEvent.OnCollapseMap -> collapseMap()
            is BoundaryInnerEvent.OnInfoButtonClick -> showInfoDialog()
            is BoundaryInnerEvent.OnOffsetPositionChange -> offsetPositionChange(event.offsetPosition)
            is BoundaryInnerEvent.StartStopRecording -> screenModeChange(event.boundaryScreenMode)
            is BoundaryInnerEvent.OnEditOffset -> showEditOffsetDialog()
            is BoundaryInnerEvent.OnOffsetDistanceChange -> setOffsetValue(event.offsetDistance)
            is BoundaryInnerEvent.OnPositionChanged -> updateLocation(event.location)
            is BoundaryInnerEvent.OnRecordingPositionChanged -> updateRecordingPosition(event.recordingState)
            is BoundaryInnerEvent.OnAreaEditClicked -> showEditAreaDialog()
            is BoundaryInnerEvent.OnCropTypeDialogShow -> showCropTypeDialogPicker()
            is BoundaryInnerEvent.OnDescriptionUpdated -> updateFieldDescription(event.fieldDescription)
            is BoundaryInnerEvent.OnFieldNameUpdated -> updateFieldName(event.fieldName)
            is BoundaryInnerEvent.OnFieldSave -> tryToSaveField()
            is BoundaryInnerEvent.OnGroupTypeDialogShow -> showGroupTypeDialog()
            is BoundaryInnerEvent.OnCropTypeIdUpdated -> onCropIdUpdated(event.cropId)
            is BoundaryInnerEvent.OnGroupTypeIdUpdated -> onGroupIdUpdated(event.groupTypeId)
            is BoundaryInnerEvent.OnAreaChange -> onAreaUpdated(event.area)
            is BoundaryInnerEvent.Finish -> closeActivity()
            is BoundaryInnerEvent.OnGpsStatusClick -> onGpsStatusClick()
            is BoundaryInnerEvent.UpdatePolyline -> updatePolylineFromView(event.segmentsList)
            is BoundaryInnerEvent.UpdateLockCameraPosition -> updateLockCameraPosition(event.isLockCameraPosition)
            is BoundaryInnerEvent.OnSaveInvalidField -> saveInvalidField()
            is BoundaryInnerEvent.OnRestartFieldRecording -> restartFieldRecording()
        }

    }

    private fun updateLockCameraPosition(isLock: Boolean) {
        _viewState.update { oldState -> oldState.copy(lockCameraPosition = isLock) }
    }

    /**
     * Flattens the points of all segments in their order into one list; an empty list sets both
     * the first and the last recording point to null.
     */
    private fun updatePolylineFromView(segmentsList: List<Polyline>) {
        _viewState.update { oldState ->
            val mapPolylinePoints = segmentsList.map { it.points }.flatten()
            oldState.copy(
                fieldPolygon = mapPolylinePoints,
                firstPointRecording = mapPolylinePoints.firstOrNull(),
                lastPointRecording = mapPolylinePoints.lastOrNull()
            )
        }
    }

    private fun updateRecordingPosition(recordingState: FieldRecordingState) {
        // Updates without a position or a fix quality are dropped completely, so neither the state
        // nor the line changes for them.
        recordingState.latLng ?: return
        recordingState.fixQuality ?: return
        val latLng = recordingState.latLng

        // Copies the position, motion, fix quality and geometry measures from the recorder in one
        // atomic update.
        _viewState.update { oldState ->
            oldState.copy(
                center = latLng,
                bearing = recordingState.bearing,
                speed = recordingState.gpsSpeed.toDouble(),
                gpsFixQuality = recordingState.fixQuality,
                area = recordingState.geometryArea,
                length = recordingState.geometryLength,
                geometryChanged = recordingState.geometryChanged,
                isNeedToUpdateRecordingState = true
            )
        }
        // The recorded line goes through the reduce path rather than update, so it is applied by
        // the event's own reduce after the state copy above.
        viewModelScope.launch {
            reduceState(BoundaryReduceEvent.UpdateLineString(recordingState.fieldLine))
        }
    }

    private fun onGpsStatusClick() {
        uiEventChanel.trySend(BoundaryUiEvent.ShowGpsStatusDialog)
    }

    /**
     * Finish(false) marks a close without saving; a successful save sends Finish(true) instead.
     */
    private fun closeActivity() {
        uiEventChanel.trySend(BoundaryUiEvent.Finish(false))
    }

    private fun onAreaUpdated(area: Double) {
        _viewState.update { oldState -> oldState.copy(area = area) }
    }

    private fun tryToSaveField() {
        // The builder is read before launching, so the builder present at the moment of the tap is
        // the one saved, even if the state changes later.
        val polygonBuilderToSave = viewState.value.polygonBuilder
        viewModelScope.launch {
            // The duplicate check runs before the blank check, even for blank names; if the check
            // fails, the name is treated as not duplicated.
            val isNameDuplicated = checkFieldNameDuplicateUseCase(currentState.fieldName)
                .getOrDefault(false)

            // Checks run in order (blank name, duplicate name, missing builder), and the first
            // match stops the save; the name cases only set fieldNameState for the view to
            // display.
            when {
                currentState.fieldName.isEmpty() || currentState.fieldName.isBlank() -> {
                    _viewState.update { oldState -> oldState.copy(fieldNameState = BoundaryState.FieldNameState.EmptyName) }
                    return@launch
                }

                isNameDuplicated -> {
                    _viewState.update { oldState -> oldState.copy(fieldNameState = BoundaryState.FieldNameState.NameIsDuplicated) }
                    return@launch

                }

                polygonBuilderToSave == null -> {
                    uiEventChanel.trySend(BoundaryUiEvent.ErrorSavingField)
                    return@launch
                }

                else -> {
                    with(currentState) {
                        // A missing group or crop is stored as -1; the area is the current state
                        // value, which the user may have edited by hand.
                        val fieldDomainEntity = FieldDomainEntity(
                            fieldName = fieldName,
                            description = description,
                            geometrySource = FieldEntity.GeometrySource.GPS,
                            polygonBuilder = polygonBuilderToSave,
                            groupId = groupType?.foId ?: -1,
                            cropId = cropType?.foId ?: -1,
                            area = area
                        )
                        // On success the view is told to finish with a saved result, and then the
                        // offset position in use is logged; on failure only the error event is
                        // sent.
                        saveFieldEntityUseCase(fieldDomainEntity)
                            .fold(
                                onSuccess = {
                                    uiEventChanel.trySend(BoundaryUiEvent.Finish(true))
                                    logFieldBoundaryMeasuringOffsetUseCase(offset.offsetPosition)
                                },
                                onFailure = { uiEventChanel.trySend(BoundaryUiEvent.ErrorSavingField) }
                            )
                    }
                }
            }
        }
    }

    private fun onGroupIdUpdated(groupTypeId: Int) {
        viewModelScope.launch {
            // A failed lookup yields null, which clears any group selected earlier.
            val groupType: HandbookCategoryEntity? = getGroupTypeByIdUseCase(groupTypeId).getOrNull()
            _viewState.update { oldState -> oldState.copy(groupType = groupType) }
        }
    }

    private fun onCropIdUpdated(cropId: Int) {
        viewModelScope.launch {
            // As with groups, a failed crop lookup clears the crop type.
            val croptype: CropEntity? = getCropEntityByIdUseCase(cropId).getOrNull()
            _viewState.update { oldState -> oldState.copy(cropType = croptype) }
        }
    }

    private fun showGroupTypeDialog() {
        uiEventChanel.trySend(BoundaryUiEvent.ShowGroupTypePickerDialog)
    }

    private fun showCropTypeDialogPicker() {
        uiEventChanel.trySend(BoundaryUiEvent.ShowCropTypePickerDialog)
    }

    private fun updateFieldDescription(fieldDescription: String) {
        _viewState.update { oldState -> oldState.copy(description = fieldDescription) }
    }

    /**
     * Any edit resets fieldNameState to Acceptable, so an empty or duplicate name warning
     * disappears while the user types.
     */
    private fun updateFieldName(fieldName: String) {
        _viewState.update { oldState ->
            oldState.copy(
                fieldNameState = BoundaryState.FieldNameState.Acceptable,
                fieldName = fieldName
            )
        }
    }

    /**
     * Clears the points, resets the state to its initial form and tells the view to reset. It then
     * moves to OFFSET_MODE through screenModeChange, which sends no recording event for that
     * target and only stores the mode.
     */
    private fun restartFieldRecording() = viewModelScope.launch {
        simplifiedFieldBoundaryLinePoints.clear()
        _viewState.update {
            BoundaryState.EMPTY_STATE
                .copy(
                    lengthUnits = lengthConverter.getSystemLengthUnits(),
                    polygonBuilder = PolygonBuilder()
                )
        }
        uiEventChanel.trySend(BoundaryUiEvent.ResetRecording)
        screenModeChange(BoundaryScreenMode.OFFSET_MODE)
    }

    /**
     * Stops recording with the points left by a failed FIELD_EDIT attempt (the repaired but still
     * invalid shape) and sets FIELD_EDIT directly, skipping the checks in screenModeChange.
     */
    private fun saveInvalidField() = viewModelScope.launch {
        stopFieldRecording()
        _viewState.update { oldState ->
            oldState.copy(boundaryScreenMode = BoundaryScreenMode.FIELD_EDIT)
        }
    }

    /**
     * Transitions: OFFSET_MODE to BOUNDARY_RECORDING sends StartRecording, BOUNDARY_PAUSE to
     * BOUNDARY_RECORDING sends ContinueRecording, and any move to BOUNDARY_PAUSE sends
     * PauseRecording. FIELD_EDIT builds and checks the polygon. The new mode is stored last, and
     * only if no check returned early.
     */
    private fun screenModeChange(boundaryScreenMode: BoundaryScreenMode) =
        viewModelScope.launch {
            if (viewState.value.boundaryScreenMode == BoundaryScreenMode.OFFSET_MODE
                && boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING
            ) {
                uiEventChanel.trySend(BoundaryUiEvent.StartRecording)
            }

            if (viewState.value.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_PAUSE
                && boundaryScreenMode == BoundaryScreenMode.BOUNDARY_RECORDING
            ) {
                uiEventChanel.trySend(BoundaryUiEvent.ContinueRecording)
            }

            if (boundaryScreenMode == BoundaryScreenMode.BOUNDARY_PAUSE) {
                uiEventChanel.trySend(BoundaryUiEvent.PauseRecording)
            }

            if (boundaryScreenMode == BoundaryScreenMode.FIELD_EDIT) {
                // A new builder, and the points cleared first, so that repeated FIELD_EDIT attempts
                // do not append to points from an earlier attempt.
                val polygonBuilder = PolygonBuilder()
                simplifiedFieldBoundaryLinePoints.clear()

                // The points come from fieldPolygon, which updatePolylineFromView fills from the
                // polylines drawn on the map.
                polygonBuilder?.addAllPoints(viewState.value.fieldPolygon)

                // An area that is too small or a missing line or polygon shows a message and
                // leaves the mode unchanged, so recording can go on.
                if (isGeometryValidForSaving(polygonBuilder).not()) {
                    uiEventChanel.trySend(BoundaryUiEvent.ShowNotValidGeometry)
                    return@launch
                }

                // A polygon that fails the JTS validity test is passed to makeValid for repair; a
                // valid polygon is used as it is.
                val validGeometry: Geometry? =
                    if (polygonBuilder?.fieldPolygon?.isValid == false) {
                        val newGeometry = PolygonValid().makeValid(polygonBuilder.fieldPolygon)
                        // If the repair still fails, the simplified repaired points are kept for
                        // saveInvalidField, a dialog offers the choice, and the mode stays
                        // unchanged.
                        if (!newGeometry.isValid) {
                            simplifiedFieldBoundaryLinePoints.addAll(
                                simplifyFieldPolygonCoordinates(
                                    newGeometry.coordinates?.asList() ?: emptyList()
                                )
                            )
                            uiEventChanel.trySend(BoundaryUiEvent.ShowInvalidGeometryDialog)
                            return@launch
                        }
                        newGeometry
                    } else {
                        polygonBuilder?.fieldPolygon
                    }

                // On the valid path, the simplified points replace the raw ones;
                // stopFieldRecording then builds the saved builder from them.
                simplifiedFieldBoundaryLinePoints.addAll(
                    simplifyFieldPolygonCoordinates(
                        validGeometry?.coordinates?.asList() ?: emptyList()
                    )
                )
                // Runs before the mode is stored, so the new builder, points and area are already
                // in state when FIELD_EDIT is shown.
                stopFieldRecording()
            }

            _viewState.update { oldState ->
                oldState.copy(
                    boundaryScreenMode = boundaryScreenMode
                )
            }
        }


    private fun isGeometryValidForSaving(polygonBuilder: PolygonBuilder?): Boolean {
        // The area must be strictly above 10.0 in the builder's own units; 10.0 fails and 10.1
        // passes, and a null builder counts as 0.0, so it always fails.
        val areaIsValid = (polygonBuilder?.area ?: 0.0) > 10.0
        val fieldPolygonIsNotNull =
            polygonBuilder?.fieldLine != null && polygonBuilder.fieldPolygon != null
        return areaIsValid && fieldPolygonIsNotNull
    }

    /**
     * The saved polygon is the simplified one; its area is recalculated from the new builder and
     * replaces the area that came from the recorder.
     */
    private fun stopFieldRecording() {
        uiEventChanel.trySend(BoundaryUiEvent.StopRecording)

        val builder = PolygonBuilder().apply {
            addAllPoints(simplifiedFieldBoundaryLinePoints)
        }

        _viewState.update { oldState ->
            oldState.copy(
                polygonBuilder = builder,
                fieldPolygon = simplifiedFieldBoundaryLinePoints.toList(),
                area = builder.area,
            )
        }
    }

    /**
     * coroutineScope only adds structure here; the work runs on the caller's context. Points go
     * through the spacing check and line simplification before they are converted to LatLng.
     */
    private suspend fun simplifyFieldPolygonCoordinates(fieldPerimeterCoordinate: List<Coordinate>): List<LatLng> =
        coroutineScope {
            // An empty input returns an empty list before any geometry is built from it.
            if (fieldPerimeterCoordinate.isEmpty()) {
                return@coroutineScope emptyList()
            }
            // A mutable copy is passed on, so the caller's list is not handed to GeometryUtils.
            val coords = fieldPerimeterCoordinate.toMutableList()

            GeometryUtils.checkIfCoordinatesAreDistancedEnough(coords, MIN_COORDINATE_DISTANCE)

            // Builds an open LineString from the coordinates and simplifies it with
            // SIMPLIFIER_DISTANCE_TOLERANCE.
            val simplifiedLine = GeometryUtils.defaultFactory
                .createLineString(coords.toTypedArray())
                .let { GeometryUtils.simplify(it, SIMPLIFIER_DISTANCE_TOLERANCE) }

            return@coroutineScope simplifiedLine.coordinates.map { Utils.toLatLng(it) }
        }

    private fun updateLocation(location: Location) {
        val currentLocation = LatLng(location.latitude, location.longitude)
        // Updates only the camera position and heading, not any recorded geometry.
        _viewState.update { oldState ->
            oldState.copy(
                center = currentLocation,
                bearing = location.bearing
            )
        }
    }

    /**
     * The offset keeps the value as entered in system units, while displaceParameter holds the
     * same value converted to meters.
     */
    private fun setOffsetValue(offsetDistance: Double) {
        _viewState.update { oldState ->
            oldState.copy(
                offset = currentState.offset.copy(value = offsetDistance),
                displaceParameter = lengthConverter.fromSystemValueToMeter(offsetDistance)
            )
        }
    }

    /**
     * Opens the editor with the offset value in system units.
     */
    private fun showEditOffsetDialog() =
        uiEventChanel.trySend(
            BoundaryUiEvent.ShowEditMeasureDialog(
                viewState.value.offset.value
            )
        )

    /**
     * The first tap only sets the flag and shows a warning; every later tap opens the area editor
     * with the current area.
     */
    private fun showEditAreaDialog() = if (viewState.value.isAlreadyShownWarningAreaDialog) {
        uiEventChanel.trySend(
            BoundaryUiEvent.ShowEditAreaDialog(
                viewState.value.area
            )
        )
    } else {
        _viewState.update { oldState -> oldState.copy(isAlreadyShownWarningAreaDialog = true) }
        uiEventChanel.trySend(BoundaryUiEvent.ShowAreaWarningDialog)
    }

    private fun offsetPositionChange(it: OffsetPosition) {
        // Choosing CENTER forces the offset value to 0.0, while other positions keep the current
        // value. For example, LEFT at 2.5 changed to CENTER gives 0.0, and switching back to LEFT
        // then stays at 0.0.
        val newOffset = when {
            it == OffsetPosition.CENTER -> currentState.offset.copy(value = 0.0)
            else -> currentState.offset
        }.copy(offsetPosition = it)
        _viewState.update { oldState -> oldState.copy(offset = newOffset) }
    }

    private fun onMapModeChanged(mapMode: Int) {
        _viewState.update { oldState -> oldState.copy(mapType = mapMode) }
    }

    private fun collapseMap() {
        _viewState.update { oldState -> oldState.copy(isMapExpanded = false) }
    }

    private fun showInfoDialog(): ChannelResult<Unit> =
        uiEventChanel.trySend(BoundaryUiEvent.ShowInfoDialog)

    /**
     * Both constants are used only in simplifyFieldPolygonCoordinates: the first for the spacing
     * check, the second for simplification.
     */
    companion object {
        const val MIN_COORDINATE_DISTANCE =
            1.6 //MIN_COORDINATE_DISTANCE MUST BE greater then SIMPLIFIER_DISTANCE_TOLERANCE
        const val SIMPLIFIER_DISTANCE_TOLERANCE = 0.000002 //distance tolerance for GeometryUtils.simplify
    }
}
