/*
 * Drives the screen that edits one field's headland: the field perimeter and the stored headland
 * are loaded from ids in the saved state, and each user action then builds a changed copy of the
 * current FieldHeadLand. Almost every geometric change goes through updateHeadlandMapData, which
 * asks HeadLandGeometry for the area, builds the map graphics and emits a new HeadlandState.
 * One-off UI events go out through a channel. Marker drags are turned into START, MOVE and END
 * events on a shared flow that is collected in order. Undo and redo replay headland snapshots kept
 * in a HistoryList. The perimeter must be loaded before any geometry step gives a result.
 */
package com.lanvilin.task_manager.fields.headland

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.usecase.headland.HeadlandsShouldShowTutorialUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadLandUseCase
import com.lanvilin.domain.usecase.headland.LoadPolygonOptionsUseCase
import com.lanvilin.domain.usecase.headland.SaveHeadLandUseCase
import com.lanvilin.passbuilder.headland.Direction
import com.lanvilin.passbuilder.headland.HeadLandGeometry
import com.lanvilin.passbuilder.headland.HeadlandParams
import com.lanvilin.passbuilder.headland.HeadlandType
import com.lanvilin.passbuilder.headland.reverse
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.GeometryUtils.minusPoint
import com.lanvilin.passbuilder.util.GeometryUtils.plus
import com.lanvilin.passbuilder.util.GeometryUtils.toList
import com.lanvilin.passbuilder.util.merge
import com.lanvilin.task_manager.fields.headland.HeadLandViewmodelUserEvent.*
import com.lanvilin.task_manager.utils.HistoryList
import com.lanvilin.task_manager.utils.toLatLongList
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.MultiPoint
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Holds the whole screen state in _viewState and changes it only by copying. Most handlers read
 * viewState.value again inside their launched coroutine, so they work on whatever state exists
 * when the coroutine runs.
 */
class HeadLandViewModel(
    internal val loadHeadLandUseCase: LoadHeadLandUseCase,
    internal val loadPolygonOptionsUseCase: LoadPolygonOptionsUseCase,
    private val headLandGeometry: HeadLandGeometry,
    private val saveHeadLandUseCase: SaveHeadLandUseCase,
    private val lengthConverter: LengthConverter,
    private val tutorialShownUseCase: HeadlandsShouldShowTutorialUseCase,
    state: SavedStateHandle,
) : ViewModel() {

    /**
     * Has no replay, so an event emitted before the init collector subscribes is lost. Once the
     * collector is running, emit suspends the sender until the collector has received the event.
     */
    private val _dragEvents = MutableSharedFlow<DragEventData>()

    /**
     * Starts from the empty state with the length unit already set, so distances can be shown in
     * system units before any data loads.
     */
    private val _viewState =
        MutableStateFlow(HeadlandState.EMPTY.copy(lengthUnit = lengthConverter.getSystemLengthUnits()))
    val viewState: StateFlow<HeadlandState> = _viewState

    /**
     * Holds one snapshot for each change made with addToHistoryStack set: adding or deleting a
     * point, and the end of a drag.
     */
    private val historyList = HistoryList<HeadlandMapAction>()
    /**
     * Carries one-off events such as dialogs, errors and finishing. receiveAsFlow hands each event
     * to a single collector, not to all of them.
     */
    private val uiEventChanel = Channel<HeadlandEvents>()
    val uiEventChanelFlow = uiEventChanel.receiveAsFlow()

    /**
     * MAX_POINTS_COUNT is both the limit for adding reference points and the number of points kept
     * when a saved headland is loaded.
     */
    companion object {
        // максимальное количеств опорных точек
        const val MAX_POINTS_COUNT = 2

        // дефолтное значение отступа
        const val DEFAULT_DISTANCE = 0.0
    }

    /**
     * Both ids are required. If either is missing, the screen is told to finish without success
     * and nothing is loaded.
     */
    init {
        val fieldId = state.get<Int>("EXTRA_FIELD_ID")
        val headLandId = state.get<Int>("EXTRA_HEADLAND_ID")

        if (fieldId == null || headLandId == null) {
            viewModelScope.launch { uiEventChanel.send(HeadlandEvents.Finish(false)) }
        } else {
            viewModelScope.launch {
                loadHeadLandData(fieldId, headLandId)
            }
        }

        viewModelScope.launch {
            // collectLatest cancels an unfinished processDragEvent when a newer drag event
            // arrives, so a fast drag only finishes the geometry for the latest position.
            _dragEvents.collectLatest {
                processDragEvent(it)
            }
        }
    }

    /**
     * Moves the first or last reference point. START and END reuse the endpoint already stored,
     * while MOVE snaps the finger position onto the perimeter part saved at drag start. Only END
     * writes history, so a whole drag becomes one undo step that holds the position left by the
     * last MOVE. Example: points [A, B], head drag snapped to P gives [P, B].
     */
    internal suspend fun processDragEvent(dragEvent: DragEventData) {
        val originalPoints = viewState.value.fieldHeadLand?.originalPoints ?: return
        val points = originalPoints.toList() ?: return
        val fieldHeadLand = viewState.value.fieldHeadLand!!

        // If MOVE has no stored projection, or the projection fails, the null result ends the
        // handler and the map is left as it was.
        val point = when (dragEvent.type) {
            DragEventType.START, DragEventType.END -> {
                if (dragEvent.isHeadPoint) {
                    points.first()
                } else {
                    points.last()
                }
            }
            DragEventType.MOVE -> {
                viewState.value.projectedPoint?.let {
                    projectPoint(dragEvent.coordinate, it.perimeterWithoutPoint)
                }
            }
        } ?: return

        // With a single point, both branches give [point], because both sublists are then empty.
        val newPoints = if (dragEvent.isHeadPoint) {
            listOf(point) + points.subList(1, points.size)
        } else {
            points.subList(0, points.lastIndex)
                .plus(point)
        }

        // The new MultiPoint is built with the old geometry's factory, so it uses the same
        // geometry settings as the other shapes.
        val headLand = fieldHeadLand.copy(
            originalPoints = fieldHeadLand.originalPoints?.factory?.createMultiPoint(
                newPoints.toTypedArray()
            )
        )

        updateHeadlandMapData(
            headLand,
            dragEvent.type == DragEventType.END,
            viewState.value.direction
        )
    }

    /**
     * Finds the point of the field perimeter closest to the given coordinate, limited to the
     * onPerimeter coordinates. A failed Result becomes null. It needs the perimeter to be loaded,
     * because of the !! on fieldLineString.
     */
    private fun projectPoint(
        point: Coordinate,
        onPerimeter: List<Coordinate>
    ): Coordinate? {
        return GeometryUtils.findClosestPointOnPerimeter(
            viewState.value.fieldLineString!!,
            onPerimeter,
            point
        )
            .getOrNull()
    }

    /**
     * Sends each user event to its handler. Distances typed by the user arrive in system units and
     * are turned into meters here, because the headland stores meters.
     */
    fun onUserEvent(event: HeadLandViewmodelUserEvent) {
        when (event) {
            is OnUpdateDescription -> setDescription(event.newDescription)
            is OnUpdateName -> setName(event.newName)
            is OnToggleMode -> toggleAreaType(event.type)
            is OnAddPoint -> {
                handleAddPoint(event)
            }
            is OnShowTutorialDialog -> {
                showTutorialDialog(event)
            }
            is OnSetDistance -> setDistance(lengthConverter.fromSystemValueToMeter(event.newDistance.toDouble()))
            is OnSave -> save()
            is OnExit -> exit()
            is OnEditDistance -> {
                editDistance(event)
            }
            is OnChangeMapMode -> changeMapMode(event)
            is OnUndo -> undoAction()
            is OnRedo -> redoAction()
            is OnSelectPoint -> selectPoint(event)
            is OnDeleteSelectedPoint -> deleteSelectedPoint()
            is OnExpandMap -> expandMap()
            is OnCollapseMap -> collapseMap()
            is OnMarkerDragging -> dragPoint(event)
            is OnMarkerStartDrag -> startPointDrag(event)
            is OnMarkerDragEnd -> finishPointDrag(event)
            is OnWelcomeTutorialShown -> _viewState.update {
                it.copy(
                    showTutorialDialogsOnStart = false
                )
            }
            is OnShowSegmentDialogValue -> _viewState.update {
                it.copy(
                    showSegmentTutorial = event.needShow
                )
            }
            is OnChangeDirection -> viewModelScope.launch {
                val fieldHeadLand = viewState.value.fieldHeadLand!!
                updateHeadlandMapData(fieldHeadLand, preferredDirection = viewState.value.direction?.reverse())
            }
        }
    }

    /**
     * Loads the field and the headland at the same time. The headland load is given the field's
     * Deferred so that it can wait for the field itself. Both awaits must finish before any state
     * is written.
     */
    private suspend fun loadHeadLandData(fieldId: Int, headLandId: Int) = coroutineScope {
        val fieldDeferred = async { loadField(fieldId) }
        val headLandDeferred = async {
            loadHeadLand(headLandId, fieldDeferred, fieldId)
        }

        val fieldData = fieldDeferred.await()
        val headLandData = headLandDeferred.await()
        // A stored headland with more than MAX_POINTS_COUNT points keeps only its first and last.
        // Example: five saved points become [first, last], which matches what the drag and add
        // handlers expect.
        val finalHeadLandData =
            if (headLandData.originalPoints != null && headLandData.originalPoints!!.toList().size > MAX_POINTS_COUNT) {
                val points = headLandData.originalPoints!!.toList()
                headLandData.copy(
                    originalPoints = headLandData.originalPoints!!.factory.createMultiPoint(
                        arrayOf(
                            points.first(),
                            points.last()
                        )
                    )
                )
            } else {
                headLandData
            }

        // This copy has to come before updateHeadlandMapData, which does nothing until
        // fieldLineString is set. The centroid's y goes to latitude and x to longitude. getOrThrow
        // makes a failed tutorial lookup throw out of this coroutine.
        _viewState.value = viewState.value.copy(
            fieldHeadLand = finalHeadLandData,
            fieldLineString = (fieldData.perimeter),
            center = LatLng(fieldData.perimeter.centroid.y, fieldData.perimeter.centroid.x),
            showTutorialDialogsOnStart = tutorialShownUseCase(Unit).getOrThrow()
        )

        // The first computation uses the saved traverse direction, so the area opens on the same
        // side it was saved with.
        updateHeadlandMapData(
            fieldHeadLand = finalHeadLandData,
            preferredDirection = finalHeadLandData.traverseDirection.toDirection()
        )
    }

    /**
     * When validation fails, only the not-enough-points and invalid-polygon errors send a one-off
     * event, and not-enough-points wins if both are set. Name, distance and too-big-distance
     * errors are shown only through saveHeadlandErrors in the state.
     */
    private fun save() {
        checkSaveConditions(viewState.value.fieldHeadLand)
            .run {
                if (this == null) {
                    if (viewState.value.saveHeadlandErrors.contains(SaveHeadlandErrors.NotEnoughPointsError))
                        uiEventChanel.trySend(HeadlandEvents.ShowNotEnoughPointsError)
                    else if (viewState.value.saveHeadlandErrors.contains(SaveHeadlandErrors.InvalidHeadlandPolygon))
                        uiEventChanel.trySend(HeadlandEvents.NotValidHeadlandError)
                    return
                }
                // exit(true) runs only after saveHeadLandUseCase returns, so the screen finishes
                // after the save call.
                viewModelScope.launch {
                    saveHeadLandUseCase(this@run)
                    exit(true)
                }
            }
    }

    /**
     * Adds one error to saveHeadlandErrors for each failed check and returns the headland only if
     * no check failed. The set is not cleared first, so a name or distance error set on an earlier
     * attempt stays until setName or the next updateHeadlandMapData replaces it.
     */
    private fun checkSaveConditions(fieldHeadLand: FieldHeadLand?): FieldHeadLand? {
        if (fieldHeadLand == null) return null

        var showError = false
        // Name and distance errors also collapse the map.
        if (fieldHeadLand.name.isEmpty()) {
            _viewState.value = viewState.value.copy(
                isMapExpanded = false,
                saveHeadlandErrors = _viewState.value.saveHeadlandErrors
                    .plus(SaveHeadlandErrors.NameError)
            )
            showError = true
        }
        // Only an exact 0.0 counts as an empty distance. Any other value, negative ones included,
        // passes this check.
        if (fieldHeadLand.distanceFromCorner == 0.0) {
            _viewState.value = viewState.value.copy(
                isMapExpanded = false,
                saveHeadlandErrors = _viewState.value.saveHeadlandErrors
                    .plus(SaveHeadlandErrors.EmptyDistanceError),
            )
            showError = true
        }

        // Ring headlands need no reference points. The other types need at least MAX_POINTS_COUNT
        // points from the last map update.
        if (fieldHeadLand.headLandType != HeadLandType.RING) {
            if (viewState.value.segmentLinePoints.size < MAX_POINTS_COUNT) {
                _viewState.value = viewState.value.copy(
                    saveHeadlandErrors = _viewState.value.saveHeadlandErrors
                        .plus(SaveHeadlandErrors.NotEnoughPointsError)
                )
                showError = true
            }
        }

        // Unlike the other errors, the invalid-polygon error is also removed here when the check
        // passes, so a corrected polygon stops blocking the save.
        if (!headLandGeometry.checkHeadLandValidity(
                viewState.value.fieldLineString!!,
                fieldHeadLand.headLandOnPerimeterSegment,
                fieldHeadLand.headLandLine
            )
        ) {
            _viewState.value = viewState.value.copy(
                saveHeadlandErrors = _viewState.value.saveHeadlandErrors
                    .plus(SaveHeadlandErrors.InvalidHeadlandPolygon),
            )
            showError = true
        } else {
            _viewState.value = viewState.value.copy(
                saveHeadlandErrors = _viewState.value.saveHeadlandErrors
                    .minus(SaveHeadlandErrors.InvalidHeadlandPolygon),
            )
        }

        // TooBigDistanceError comes from updateHeadlandMapData, not from these checks, but it
        // still blocks the save.
        return if (!viewState.value.saveHeadlandErrors.contains(SaveHeadlandErrors.TooBigDistanceError) && !showError)
            fieldHeadLand
        else
            null
    }

    /**
     * Recomputes the headland from its type, distance, points and optional direction, and then
     * replaces the map graphics, undo and redo flags, direction, distance text and error set in
     * one emit. When addToHistoryStack is set, the snapshot pushed is the input headland, before
     * the computed fields are filled in.
     */
    private suspend fun updateHeadlandMapData(
        fieldHeadLand: FieldHeadLand,
        addToHistoryStack: Boolean = false,
        preferredDirection: Direction? = null
    ) = coroutineScope {
        val fieldLine = viewState.value.fieldLineString ?: return@coroutineScope

        val segmentPolyline = fieldHeadLand.originalPoints?.toList() ?: emptyList()
        // The domain types map to the geometry types this way: SIDE_LINE to SEGMENT, SIDE_FIELD to
        // FIELD_SIDE, RING to RING. A ring gets neither points nor a preferred direction.
        val headlandArea = when (fieldHeadLand.headLandType) {
            HeadLandType.SIDE_LINE -> headLandGeometry.getHeadlandArea(
                HeadlandParams(
                    perimeter = fieldLine,
                    type = HeadlandType.SEGMENT,
                    distance = fieldHeadLand.distanceFromCorner,
                    points = segmentPolyline,
                    preferredDirection = preferredDirection
                )
            )
            HeadLandType.SIDE_FIELD -> headLandGeometry.getHeadlandArea(
                HeadlandParams(
                    perimeter = fieldLine,
                    type = HeadlandType.FIELD_SIDE,
                    distance = fieldHeadLand.distanceFromCorner,
                    points = segmentPolyline,
                    preferredDirection = preferredDirection
                )
            )
            HeadLandType.RING -> headLandGeometry.getHeadlandArea(
                HeadlandParams(
                    perimeter = fieldLine,
                    type = HeadlandType.RING,
                    distance = fieldHeadLand.distanceFromCorner
                )
            )
        }

        val headLandLine = headlandArea.headlandLineString
        val headLandOnPerimeter = headlandArea.perimeterLine
        // For SIDE_LINE, when the computation has no error, the stored points are replaced by the
        // points the geometry returns. Otherwise the input points are kept.
        val segmentPoints =
            if (fieldHeadLand.headLandType == HeadLandType.SIDE_LINE && !headlandArea.error)
                headlandArea.headlandPoints
            else
                fieldHeadLand.originalPoints

        // вставляем свойства, которые приходят при расчете зоны
        val headLand: FieldHeadLand =
            fieldHeadLand.copy(
                headLandLine = headLandLine,
                headLandOnPerimeterSegment = headLandOnPerimeter,
                originalPoints = segmentPoints,
                traverseDirection = headlandArea.traverseDirection.toTraverseDirection()
            )

        // The push comes before the emit, so the canUndo and canRedo values below already include
        // this action.
        if (addToHistoryStack) {
            // записываем действие в historyList
            historyList.push(HeadlandMapAction(fieldHeadLand))
        }

        // A ring is drawn from the headland line alone. The other types merge the headland line
        // with the perimeter part it cuts off, so the outline is closed.
        val headLandPoints = if (fieldHeadLand.headLandType == HeadLandType.RING) {
            headlandArea
                .headlandLineString
                .coordinates
                ?.toList()
                ?.toLatLongList()
        } else {
            val polys = headlandArea
                    .headlandLineString.merge(headlandArea
                    .perimeterLine)
            polys.coordinates
                ?.toList()
                ?.toLatLongList()
        }

        val mapGraphic = viewState.value.mapGraphic.copy(
            fieldPerimeter = fieldLine.coordinates.toList().toLatLongList(),
            headLandPerimeter = headLandPoints ?: emptyList(),
            headLandPolygon = headlandArea.headlandStrokeCoordinates.toLatLongList(),
            debugLines = headlandArea.debugData.debugLines.map { it.toList().toLatLongList() },
            debugPoints = headlandArea.debugData.debugPoints.toList().toLatLongList()
        )

        // An exception in the area result only sends an error event. The state is still emitted
        // with whatever geometry came back.
        headlandArea.exception?.let {
            uiEventChanel.trySend(HeadlandEvents.ShowExceptionError)
        }
        // segmentLinePoints comes from the input points, not the replaced ones. toInt cuts the
        // converted distance down, so 12.7 units is shown as 12. The error set is replaced
        // outright: it is either just TooBigDistanceError or empty, which clears any errors from
        // an earlier save attempt.
        _viewState.emit(
            viewState.value.copy(
                segmentLinePoints = segmentPolyline.toList().toLatLongList(),
                mapGraphic = mapGraphic,
                fieldHeadLand = headLand,
                selectedPoint = null,
                historyPanelData = viewState.value.historyPanelData.copy(
                    canUndo = historyList.canUndo(),
                    canRedo = historyList.canRedo()
                ),
                direction = headlandArea.traverseDirection,
                distanceInSystemUnit = lengthConverter.fromMeterToSystemValue(fieldHeadLand.distanceFromCorner)
                    .toInt(),
                saveHeadlandErrors = if (headlandArea.error) {
                    setOf(SaveHeadlandErrors.TooBigDistanceError)
                } else {
                    setOf()
                }
            )
        )
    }

    /**
     * The tutorial for a non-ring type is shown only while showSegmentTutorial is true, and the
     * flag is then cleared. The area is recomputed with the new type, no preferred direction and
     * no history entry.
     */
    private fun toggleAreaType(mode: HeadLandType) {
        if (mode != HeadLandType.RING && viewState.value.showSegmentTutorial) {
            val screens = when (mode) {
                HeadLandType.SIDE_LINE -> TutorialDialogTypes.SEGMENT_AREA_DIALOG
                HeadLandType.RING, HeadLandType.SIDE_FIELD -> TutorialDialogTypes.SIDE_FIELD_DIALOG
            }.dialogPages

            uiEventChanel.trySend(
                HeadlandEvents.ShowTutorialDialog(dialogPages = screens)
            )
            _viewState.value = viewState.value.copy(showSegmentTutorial = false)
        }

        viewModelScope.launch {
            val fieldHeadLand = viewState.value.fieldHeadLand!!

            updateHeadlandMapData(fieldHeadLand.copy(headLandType = mode))
        }
    }

    /**
     * The distance is in meters here. The current direction is kept so the area does not flip side
     * when only the width changes.
     */
    private fun setDistance(distance: Double) {
        val fieldHeadLand = viewState.value.fieldHeadLand ?: return

        viewModelScope.launch {
            updateHeadlandMapData(
                fieldHeadLand.copy(distanceFromCorner = distance),
                preferredDirection = viewState.value.direction
            )
        }
    }

    /**
     * Stores the trimmed name and clears NameError without recomputing any geometry.
     */
    private fun setName(newName: String) {
        val headLand = viewState.value.fieldHeadLand ?: return

        _viewState.value = viewState.value.copy(
            fieldHeadLand = headLand.copy(name = newName.trim()),
            saveHeadlandErrors = viewState.value.saveHeadlandErrors.minus(SaveHeadlandErrors.NameError)
        )
    }

    /**
     * Stores the trimmed description. No geometry and no error state are touched.
     */
    private fun setDescription(description: String) {
        val headLand = viewState.value.fieldHeadLand ?: return

        _viewState.value = viewState.value.copy(
            fieldHeadLand = headLand.copy(description = description.trim())
        )
    }

    /**
     * isSuccess is true only after a save. Every other exit reports false.
     */
    private fun exit(isSuccess: Boolean = false) {
        uiEventChanel.trySend(HeadlandEvents.Finish(isSuccess))
    }

    /**
     * Ignored for rings. Points are counted from segmentLinePoints, so once two exist, a
     * PointsLimitExceeded event is sent instead.
     */
    private fun handleAddPoint(event: OnAddPoint) {
        // разрешаем добавить только конктретное количество точек
        val fieldHeadLand = _viewState.value.fieldHeadLand!!
        if (fieldHeadLand.headLandType == HeadLandType.RING) return
        // если точек уже максимум, сообщаем о превышении лимита
        if (viewState.value.segmentLinePoints.size >= MAX_POINTS_COUNT) {
            uiEventChanel.trySend(HeadlandEvents.PointsLimitExceeded)
            return
        }

        // The pressed LatLng becomes Coordinate(longitude, latitude), x before y. The search is
        // limited to the perimeter part under the current headland, and a failed search sends
        // ShowUnableAddPointAtTheMiddle.
        viewModelScope.launch {
            val perimeter = viewState.value.fieldLineString!!
            val headLandPerimeter = viewState.value.fieldHeadLand!!.headLandOnPerimeterSegment

            // вычисляем ближайшую точку на периметре
            val segmentPoint = GeometryUtils.findClosestPointOnPerimeter(
                perimeter = perimeter,
                headlandPerimeter = headLandPerimeter.coordinates.toList(),
                originalPoint = Coordinate(event.pressedPoint.longitude, event.pressedPoint.latitude)
            ).getOrNull()


            // если нашли точку на сегменте, добавляем ее и обновляем данные карты
            if (segmentPoint != null) {
                var originalPoints: MultiPoint? = null
                // The state is read again inside the coroutine, so the point is added to the
                // headland as it is when this code runs.
                val fieldHeadLand = viewState.value.fieldHeadLand ?: return@launch

                // добавляем точку в конкретное место
                if (fieldHeadLand.originalPoints != null) {
                    originalPoints =
                        fieldHeadLand.originalPoints?.plus(segmentPoint)
                } else {
                    // When there are no points yet, the first MultiPoint is made with the headland
                    // line's factory, because no point geometry exists to take one from.
                    originalPoints = fieldHeadLand.headLandLine.factory.createMultiPoint(
                        arrayOf(
                            segmentPoint
                        )
                    )
                }

                updateHeadlandMapData(
                    fieldHeadLand.copy(originalPoints = originalPoints),
                    true,
                )
            } else {
                uiEventChanel.trySend(HeadlandEvents.ShowUnableAddPointAtTheMiddle)
            }
        }
    }

    /**
     * Forwards the chosen tutorial's pages as a start-of-screen dialog event.
     */
    private fun showTutorialDialog(event: OnShowTutorialDialog) {
        uiEventChanel.trySend(
            HeadlandEvents.ShowTutorialDialogOnStart(
                dialogPages = event.tutorial.dialogPages
            )
        )
    }

    /**
     * The dialog is given the current distance converted from meters and cut to an integer in
     * system units.
     */
    private fun editDistance(event: OnEditDistance) {
        uiEventChanel.trySend(
            HeadlandEvents.ShowEditMeasureDialog(
                currentValueInSystemUnits = lengthConverter.fromMeterToSystemValue(viewState.value.fieldHeadLand!!.distanceFromCorner)
                    .toInt()
            )
        )
    }

    /**
     * Only the map display type changes. No geometry is recomputed.
     */
    private fun changeMapMode(event: OnChangeMapMode) {
        _viewState.value = viewState.value.copy(mapType = event.newMode)
    }

    /**
     * The snapshot gives the type, points and other headland fields, but the current name and
     * distance are kept, so undo never reverts typed text or width. The recomputation is not
     * pushed again, because addToHistoryStack is left false.
     */
    private fun undoAction() {
        if (!historyList.canUndo()) return

        val action = historyList.undo()

        viewModelScope.launch {
            viewState.value.fieldHeadLand?.let { fieldHeadLand ->
                updateHeadlandMapData(
                    action.fieldHeadLand.copy(
                        name = fieldHeadLand.name,
                        distanceFromCorner = fieldHeadLand.distanceFromCorner,
                    ),
                    preferredDirection = viewState.value.direction
                )
            }
        }
    }

    /**
     * Works like undoAction in the other direction: the name and distance come from the current
     * state, and nothing is pushed to history.
     */
    private fun redoAction() {
        if (!historyList.canRedo()) return

        val action = historyList.redo()
        viewModelScope.launch {
            viewState.value.fieldHeadLand?.let { fieldHeadLand ->
                updateHeadlandMapData(
                    action.fieldHeadLand.copy(
                        name = fieldHeadLand.name,
                        distanceFromCorner = fieldHeadLand.distanceFromCorner,
                    ),
                    preferredDirection = viewState.value.direction
                )
            }
        }
    }

    /**
     * The selected point is cleared again by the next updateHeadlandMapData.
     */
    private fun selectPoint(event: OnSelectPoint) {
        _viewState.value = viewState.value.copy(
            selectedPoint = event.point
        )
    }

    /**
     * Removes the reference point at the selected LatLng, turned into x = longitude, y = latitude.
     * If the headland has no points, nothing happens. The deletion is written to history.
     */
    private fun deleteSelectedPoint() {
        val point = viewState.value.selectedPoint ?: return

        viewModelScope.launch {
            val fieldHeadLand = viewState.value.fieldHeadLand!!
            fieldHeadLand.originalPoints?.let { allPoints ->
                updateHeadlandMapData(
                    fieldHeadLand.copy(
                        originalPoints = allPoints.minusPoint(
                            Coordinate(
                                point.longitude,
                                point.latitude
                            )
                        )
                    ),
                    true,
                    viewState.value.direction
                )
            }
        }
    }

    /**
     * Only the expanded flag changes. checkSaveConditions resets it to false on name or distance
     * errors.
     */
    private fun expandMap() {
        _viewState.value = viewState.value.copy(
            isMapExpanded = true
        )
    }

    private fun collapseMap() {
        _viewState.value = viewState.value.copy(
            isMapExpanded = false
        )
    }

    /**
     * Marker index 0 is the head point. Any other index is treated as the tail.
     */
    private fun dragPoint(event: OnMarkerDragging) {
        viewModelScope.launch {
            _dragEvents.emit(
                DragEventData(
                    coordinate = Coordinate(event.point.longitude, event.point.latitude),
                    isHeadPoint = event.index == 0,
                    type = DragEventType.MOVE
                )
            )

        }
    }

    /**
     * Works out, once per drag, the perimeter coordinates the moving point may snap to, and stores
     * them in projectedPoint for every later MOVE. It sets dragPointIndex for the map and then
     * emits START. Both state writes happen before the emit, so the collector sees the prepared
     * projection.
     */
    private fun startPointDrag(event: OnMarkerStartDrag) {
        viewModelScope.launch {
            val fieldHeadLand = viewState.value.fieldHeadLand ?: return@launch
            val originalPoints = viewState.value.fieldHeadLand!!.originalPoints ?: return@launch
            val originalPointsList = originalPoints.toList() ?: return@launch
            val isHeadPoint = event.index == 0

            val perimeterWithoutPoint = getPerimeterPointsWithoutTailingPoint(
                perimeter = fieldHeadLand.headLandOnPerimeterSegment.coordinates.toList(),
                points = originalPointsList,
                isHeadPoint = isHeadPoint
            )

            _viewState.value = _viewState.value.copy(
                projectedPoint = HeadlandState.MovingPerimeterPoint(perimeterWithoutPoint),
                mapGraphic = viewState.value.mapGraphic.copy(dragPointIndex = event.index)
            )
            _dragEvents.emit(
                DragEventData(
                    coordinate = Coordinate(event.point.longitude, event.point.latitude),
                    isHeadPoint = event.index == 0,
                    type = DragEventType.START
                )
            )
        }
    }

    /**
     * dragPointIndex is cleared every time, but END is emitted only if a start step has stored a
     * projection. Without a stored projection, the drag leaves no history entry.
     */
    private fun finishPointDrag(event: OnMarkerDragEnd) {
        viewModelScope.launch {
            _viewState.value =
                viewState.value.copy(
                    mapGraphic = viewState.value.mapGraphic.copy(dragPointIndex = null)
                )
            if (viewState.value.projectedPoint == null) return@launch

            _dragEvents.emit(
                DragEventData(
                    coordinate = Coordinate(event.point.longitude, event.point.latitude),
                    isHeadPoint = event.index == 0,
                    type = DragEventType.END
                )
            )
        }
    }

    /**
     * Cuts the headland's perimeter coordinates at the other reference point. Head example:
     * perimeter [p0..p5] and points [p1, p3] find p3 at index 3, which gives [p3, p4, p5]. Tail
     * example: p1 at index 1 keeps [p0, p1]. The tail branch expects at least two points. A
     * perimeter with fewer than two coordinates gives an empty list.
     */
    private fun getPerimeterPointsWithoutTailingPoint(
        perimeter: List<Coordinate>,
        points: List<Coordinate>,
        isHeadPoint: Boolean
    ): List<Coordinate> {
        if (perimeter.size < 2) return emptyList()

        val newPointIndex: Int
        val result = perimeter.toMutableList()
        if (isHeadPoint) {
            // If the other point is not on the perimeter, only the first coordinate is dropped.
            newPointIndex = points.getOrNull(1)?.let { result.indexOf(it) } ?: -1
            if (newPointIndex >= 0) {
                result.subList(0, newPointIndex).clear()
            } else {
                result.removeAt(0)
            }
        } else {
            // For the tail point, the neighbour is the second-to-last point, and coordinates after
            // it are removed. If it is not found, only the last coordinate is removed.
            newPointIndex = result.indexOf(points[points.lastIndex - 1]).let { if (it >= 0) it + 1 else result.lastIndex }
            result.subList(newPointIndex, result.size).clear()
        }

        return result
    }
}
