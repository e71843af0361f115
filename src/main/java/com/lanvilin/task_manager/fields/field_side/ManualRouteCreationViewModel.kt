/*
 * Drives a screen where the user places two points on a field perimeter to build a route, either
 * editing a stored route or creating a new one, and then saves it. User actions arrive through
 * onUserEvent and go to private handlers. Added and dragged points are snapped onto the perimeter
 * and then passed to updateRouteMapData. That method builds the displayed line, simplifies it,
 * optionally records the point list in the undo history, and emits the new state. Drag gestures go
 * through a shared flow whose latest event cancels older processing. Saving needs a non-blank
 * name, two points and a known field id.
 */
package com.lanvilin.task_manager.fields.field_side

import android.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetRouteByIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.SaveOrUpdateRouteEntityUseCase
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteDomainEntity
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.passbuilder.extention.getFirstCoordinate
import com.lanvilin.passbuilder.extention.getLastCoordinate
import com.lanvilin.passbuilder.headland.HeadLandGeometry
import com.lanvilin.passbuilder.headland.HeadlandParams
import com.lanvilin.passbuilder.headland.HeadlandType
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationBuildingMode.COPY_SIDE
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationEvents.Finish
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationEvents.ShowErrorMaximumAmountOfPoints
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationEvents.ShowErrorPutPointsForSaving
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationEvents.ShowErrorToast
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationMode.EDITING
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent.*
import com.lanvilin.task_manager.fields.headland.DragEventData
import com.lanvilin.task_manager.fields.headland.DragEventType
import com.lanvilin.task_manager.utils.HistoryList
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * Takes the field and route ids from SavedStateHandle and gets geometry and persistence from the
 * injected use cases and headland builder; all mutable data lives in _viewState and historyList.
 */
class ManualRouteCreationViewModel(
    state: SavedStateHandle,
    private val headLandGeometryBuilder: HeadLandGeometry,
    private val saveOrUpdateRouteEntityUseCase: SaveOrUpdateRouteEntityUseCase,
    private val getRouteByIdUseCase: GetRouteByIdUseCase,
    private val getFieldInfoForRouteUseCase: GetFieldInfoForRouteUseCase,
) : ViewModel() {

    /**
     * Holds the whole screen state; every handler replaces it with a copy, so the UI always
     * observes a complete snapshot.
     */
    private val _viewState = MutableStateFlow(ManualRouteCreationState.EMPTY_STATE)
    /**
     * Stores point lists, not drawn lines. A list is pushed only when updateRouteMapData runs with
     * addToHistoryStack set, which happens when a point is added, a point is deleted or a drag
     * ends. Undo and redo replay the stored lists without pushing again.
     */
    private val historyList = HistoryList<ManualRouteCreationMapAction>()
    /**
     * Carries one-shot events such as toasts, dialogs and finishing the screen; receiveAsFlow
     * delivers each event to one collector only once.
     */
    private val uiEventChanel = Channel<ManualRouteCreationEvents>()
    val uiEventChanelFlow: Flow<ManualRouteCreationEvents> = uiEventChanel.receiveAsFlow()

    val viewState: StateFlow<ManualRouteCreationState>
        get() = _viewState

    /**
     * Drag updates are funnelled through this flow so that collectLatest can cancel an unfinished
     * processDragEvent when a newer position arrives.
     */
    private val _dragEvents = MutableSharedFlow<DragEventData>()
    init {
        // Both ids are required; if either is missing, the screen is finished with a false result
        // and nothing is loaded.
        val fieldId = state.get<Int>("EXTRA_FIELD_ID")
        val routeId = state.get<Int>("EXTRA_ROUTE_ID")
        if (fieldId != null && routeId != null) {
            viewModelScope.launch {
                loadFieldData(fieldId, routeId)
            }
        } else {
            viewModelScope.launch {
                uiEventChanel.send(Finish(false))
            }
        }

        // The collector lives for the whole viewModelScope, so drag events emitted by the handlers
        // below are always processed in arrival order, with stale ones cancelled.
        viewModelScope.launch {
            _dragEvents.collectLatest {
                processDragEvent(it)
            }
        }
    }

    fun onUserEvent(event: ManualRouteCreationUserEvent) {
        when (event) {
            is OnMapModeChanged -> onMapModeChanged(event.mapMode)
            is ShowInfoDialogCopySide -> showInfoDialogCopySide()
            is ShowInfoDialogStraight -> showInfoDialogStraight()
            is OnAddPoint -> handleAddPoint(event)
            is OnMarkerStartDrag -> startPointDrag(event)
            is OnMarkerDragging -> dragPoint(event)
            is OnMarkerDragEnd -> finishPointDrag(event)
            is OnUndo -> undo()
            is OnRedo -> redo()
            is OnSelectPoint -> selectPoint(event)
            is OnDeleteMarker -> deletePoint()
            is Save -> tryToSave()
            is UpdateName -> updateName(event.name)
            is OnBuildingModeChanged -> buildingModeChanged(event.mode)
            is OnExpandMap -> expandMap()
            is OnCollapseMap -> collapseMap()
        }
    }

    /**
     * Recomputes the drawn line for the same points under the new mode; history is untouched
     * because the point list itself does not change.
     */
    private fun buildingModeChanged(mode: ManualRouteCreationBuildingMode): Job {
        return viewModelScope.launch {
            _viewState.update {
                it.copy(creationMode = mode)
            }

            updateRouteMapData(viewState.value.segmentLinePoints)
        }
    }

    private fun onMapModeChanged(mapMode: Int) {
        _viewState.update {
            it.copy(mapType = mapMode)
        }
    }

    /**
     * Save flow: a blank name collapses the map and flags the name error. Fewer than
     * MAX_POINTS_COUNT points gives a "put points" event. Otherwise the first and last segment
     * points become the A and B pair, and the simplified drawn line is saved as the route
     * coordinates.
     */
    private fun tryToSave() {
        val routeName = viewState.value.routeName

        if (routeName.isBlank()) {
            _viewState.update {
                it.copy(
                    isMapExpanded = false,
                    isErrorShouldBeShown = true
                )
            }
            return
        }

        val aPoint = viewState.value.segmentLinePoints.firstOrNull()
        val bPoint = viewState.value.segmentLinePoints.lastOrNull()

        if (aPoint != null && bPoint != null && viewState.value.segmentLinePoints.size >= MAX_POINTS_COUNT) {
            viewModelScope.launch {
                val fieldId = viewState.value.fieldId

                // A null field id means loading never set it; a field id of -1 is not null, so it
                // passes this check and is saved as -1.
                if (fieldId == null) {
                    uiEventChanel.send(ShowErrorToast)
                    return@launch
                }

                val routeLatLng = viewState.value.routeLatLng
                val routeID = viewState.value.routeID
                val entity = RouteDomainEntity(
                    routeId = routeID,
                    fieldId = fieldId.toLong(),
                    routeName = routeName,
                    routeCoordinates = routeLatLng,
                    abPoints = Pair(aPoint, bPoint)
                )

                // The use case returns a Result; on success its value is passed back with
                // Finish(true, …) so the caller receives the saved route.
                val result = saveOrUpdateRouteEntityUseCase.invoke(entity)
                result.onSuccess { uiEventChanel.trySend(Finish(true, it)) }
                result.onFailure { uiEventChanel.trySend(ShowErrorToast) }
            }
        } else {
            uiEventChanel.trySend(ShowErrorPutPointsForSaving)
        }
    }

    /**
     * Removes the selected point by equality (the first matching LatLng) and records the new list
     * in history; updateRouteMapData also clears the selection.
     */
    private fun deletePoint() {
        val selectedPoint = viewState.value.selectedPoint

        if (selectedPoint != null) {
            viewModelScope.launch {
                val list = viewState.value.segmentLinePoints.minus(selectedPoint)
                updateRouteMapData(list, true)
            }
        }
    }

    /**
     * Applies the next stored point list; the rebuild does not push, so redo does not grow the
     * history.
     */
    private fun redo() {
        if (!historyList.canRedo()) return

        val redo = historyList.redo()
        viewModelScope.launch {
            val previousRouteSegment = viewState.value.segmentLinePoints
            updateRouteMapData(redo.routeLatLng)
        }
    }

    /**
     * Restores the previous stored point list through the same rebuild path, without pushing a new
     * entry.
     */
    private fun undo() {
        if (!historyList.canUndo()) return

        val undo = historyList.undo()
        viewModelScope.launch {
            val previousRouteSegment = viewState.value.segmentLinePoints
            updateRouteMapData(undo.routeLatLng)
        }
    }

    /**
     * Works as a toggle: tapping the already selected point clears the selection, and tapping any
     * other point selects it.
     */
    private fun selectPoint(event: OnSelectPoint) {
        _viewState.value = viewState.value.copy(
            selectedPoint = if (event.point != viewState.value.selectedPoint) event.point else null
        )
    }

    /**
     * Adding is blocked while editing a loaded route and once two points exist. Otherwise the tap
     * is snapped to the nearest point on the perimeter before it is appended. Example: a tap
     * inside the field becomes its closest perimeter position.
     */
    private fun handleAddPoint(event: OnAddPoint) {
        if (_viewState.value.mode == EDITING) return // points can't be added in editing mode

        if (viewState.value.segmentLinePoints.size >= MAX_POINTS_COUNT) {
            uiEventChanel.trySend(ShowErrorMaximumAmountOfPoints)
        } else {
            viewModelScope.launch {
                val fieldPerimeter = viewState.value.fieldPerimeter ?: return@launch
                val projectedPoint = findClosestPointOnPerimeter(
                    fieldPerimeter,
                    Coordinate(event.pressedPoint.longitude, event.pressedPoint.latitude)
                )

                // The snapped Coordinate keeps longitude in x and latitude in y; to2DLatLng swaps
                // them back and drops any z value.
                val segmentPoints = viewState.value.segmentLinePoints + to2DLatLng(projectedPoint)
                updateRouteMapData(segmentPoints, true)
            }
        }
    }

    /**
     * Builds the displayed route from the control points. COPY_SIDE asks the headland builder for
     * the perimeter stretch between the points (SEGMENT type). STRAIGHT joins the points directly,
     * and with fewer than two points it uses an empty coordinate array. Without a perimeter
     * nothing happens, not even the history push.
     */
    private suspend fun updateRouteMapData(routeSegment: List<LatLng>, addToHistoryStack: Boolean = false) = coroutineScope {
        val fieldPerimeter = viewState.value.fieldPerimeter ?: return@coroutineScope
        val creationMode = viewState.value.creationMode

        val headlandRoute = routeSegment.map { Utils.toCoordinate(it) }

        val lineString = when (creationMode) {
            COPY_SIDE -> {
                val routeCoordinates = headLandGeometryBuilder.getHeadlandArea(
                    params = HeadlandParams(
                        perimeter = fieldPerimeter,
                        type = HeadlandType.SEGMENT,
                        points = headlandRoute
                    )
                ).headlandStrokeCoordinates

                SpatialUtils.newLineString(routeCoordinates.toTypedArray())
            }
            ManualRouteCreationBuildingMode.STRAIGHT -> {
                val routeCoordinates = if (routeSegment.size > 1) {
                    routeSegment.map { Utils.toCoordinate(it) }
                } else ArrayList<Coordinate>()

                SpatialUtils.newLineString(routeCoordinates.toTypedArray())
            }
        }

        // Simplification reduces the vertex count of the drawn line only; segmentLinePoints keeps
        // the user's exact control points.
        val routeRes = GeometryUtils.simplify(lineString).coordinates.map { Utils.toLatLng(it) }

        if (addToHistoryStack) {
            historyList.push(ManualRouteCreationMapAction(routeSegment))
        }

        // These hold the boolean results of canUndo and canRedo, which enable the history panel
        // buttons.
        val undoCount = historyList.canUndo()
        val redoCount = historyList.canRedo()

        // Every rebuild clears selectedPoint, so after deleting, undoing or dragging no marker
        // stays selected.
        val newState = with(viewState.value) {
            copy(
                historyPanelData = historyPanelData.copy(
                    canUndo = undoCount,
                    canRedo = redoCount
                ),
                segmentLinePoints = routeSegment,
                routeLatLng = routeRes,
                selectedPoint = null,
            )
        }
        _viewState.emit(newState)
    }

    /**
     * Prepares a drag: index 0 means the head point and any other index the tail. It stores the
     * dragged index and the perimeter part the marker may slide along, then emits START so
     * processDragEvent re-renders with the current endpoint.
     */
    private fun startPointDrag(event: OnMarkerStartDrag) {
        viewModelScope.launch {
            val draggableLine = viewState.value.segmentLinePoints
            val draggableLineCoordinates = draggableLine.mapNotNull { Utils.toCoordinate(it) }
            if (draggableLineCoordinates.isEmpty()) return@launch

            val field = viewState.value.fieldPerimeter ?: return@launch
            val fieldCoordinates = field.coordinates ?: return@launch

            val perimeterPoints = fieldCoordinates.toList()
            val isHeadPoint = event.index == 0
            val perimeterPointsWithoutTailingPoint =
                getPerimeterPointsWithoutTailingPoint(perimeterPoints, draggableLineCoordinates, isHeadPoint)
            _viewState.value = viewState.value.copy(
                dragPointIndex = event.index,
                projectedPoint = MovingPerimeterPoint(perimeterPointsWithoutTailingPoint)
            )

            _dragEvents.emit(DragEventData(Coordinate(event.point.longitude, event.point.latitude), event.index == 0, DragEventType.START))
        }
    }

    /**
     * Each move is forwarded as a MOVE event; snapping and re-rendering happen in
     * processDragEvent, without recording history.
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
     * Clears the drag index before emitting END; the END event is the only drag step that records
     * the resulting points in history.
     */
    private fun finishPointDrag(event: OnMarkerDragEnd) {
        viewModelScope.launch {
            _viewState.value = _viewState.value.copy(dragPointIndex = null)

            return@launch _dragEvents.emit(
                DragEventData(
                    coordinate = Coordinate(event.point.longitude, event.point.latitude),
                    isHeadPoint = event.index == 0,
                    type = DragEventType.END
                )
            )
        }
    }

    /**
     * Launches its own coroutine. A field id of -1 stores -1 without loading a perimeter, so
     * snapping and rebuilding stay disabled. Otherwise field data fills the perimeter, name and
     * parsed crop colour, and a failure finishes the screen. A route id other than -1 loads the
     * route and switches to EDITING mode. isLoading is cleared at the end whatever happened.
     */
    private fun loadFieldData(fieldId: Int, routeID: Int) {
        viewModelScope.launch {
            if (fieldId == -1) {
                _viewState.update {
                    it.copy(fieldId = -1)
                }
            } else {
                val fieldInfo = getFieldInfoForRouteUseCase.invoke(fieldId)
                fieldInfo.onSuccess { data ->
                    _viewState.update {
                        it.copy(
                            fieldId = fieldId,
                            fieldPerimeter = data!!.perimeter,
                            fieldName = data!!.fieldName,
                            cropColor = Color.parseColor(data!!.cropColor)
                        )
                    }
                }
                fieldInfo.onFailure {
                    uiEventChanel.send(Finish(false))
                }
            }

            if (routeID != -1) {
                val routeResult = getRouteByIdUseCase.invoke(routeID)
                // For HEADLAND_SEGMENT routes the endpoints come from the stored line's first and
                // last coordinates. Other patterns use pointA and pointB, and any exception there
                // yields an empty point list.
                routeResult.onSuccess { routeData ->
                    val points = if (routeData.pattern == NavPattern.HEADLAND_SEGMENT) {
                        val route = routeData.route
                        listOf(
                            Utils.toLatLng(route.getFirstCoordinate()),
                            Utils.toLatLng(route.getLastCoordinate())
                        )
                    } else {
                        runCatching {
                            listOf(
                                Utils.toLatLng(routeData.pointA.coordinate),
                                Utils.toLatLng(routeData.pointB.coordinate)
                            )
                        }.getOrNull()
                            ?: emptyList()
                    }
                    // The stored geometry is shown as loaded, without recomputing it through
                    // updateRouteMapData, and the history starts empty.
                    val routeLatLng: List<LatLng> =
                        routeData.route.run {
                            if (this == null) listOf()
                            else coordinates.map { to2DLatLng(it) }
                        }

                    _viewState.update {
                        // An empty or null stored name falls back to the pattern's enum name.
                        val routeName = if (!routeData.name.isNullOrEmpty()) routeData.name else routeData.pattern.name
                        it.copy(
                            routeID = routeID,
                            mode = EDITING,
                            segmentLinePoints = points,
                            routeLatLng = routeLatLng,
                            routeName = routeName
                        )
                    }
                }
                routeResult.onFailure {
                    uiEventChanel.send(Finish(false))
                }
            }

            _viewState.update {
                it.copy(isLoading = false)
            }
        }
    }

    private fun showInfoDialogCopySide() {
        uiEventChanel.trySend(ManualRouteCreationEvents.ShowInfoDialogCopySide)
    }

    private fun showInfoDialogStraight() {
        uiEventChanel.trySend(ManualRouteCreationEvents.ShowInfoDialogStraight)
    }

    /**
     * The error flag follows only emptiness here, while tryToSave uses isBlank, so a name of
     * spaces clears the flag but still fails to save.
     */
    private fun updateName(name: String) {
        _viewState.update {
            it.copy(
                routeName = name,
                isErrorShouldBeShown = name.isEmpty()
            )
        }
    }

    /**
     * Replaces the head or tail of the current points. MOVE snaps the pointer onto the perimeter
     * and is dropped when no perimeter is loaded. START and END reuse the current endpoint, so END
     * keeps the last snapped MOVE position rather than the release point. Example: points [A, B],
     * tail MOVE to P gives [A, P′] with P′ on the perimeter.
     */
    private suspend fun processDragEvent(dragEvent: DragEventData) {
        val points = viewState.value.segmentLinePoints.takeIf { it.isNotEmpty() } ?: return

        val draggedLatLng = when (dragEvent.type) {
            DragEventType.MOVE -> {
                val adjustedPoint = projectPoint(dragEvent.coordinate) ?: return
                to2DLatLng(adjustedPoint)
            }

            DragEventType.START,
            DragEventType.END -> points[if (dragEvent.isHeadPoint) 0 else points.lastIndex]
        }
        val updatedPoints = if (dragEvent.isHeadPoint) {
            listOf(draggedLatLng) + points.subList(1, points.size)
        } else {
            points.subList(0, points.lastIndex) + listOf(draggedLatLng)
        }

        updateRouteMapData(updatedPoints, addToHistoryStack = dragEvent.type == DragEventType.END)
    }

    private fun projectPoint(point: Coordinate): Coordinate? {
        val field = viewState.value.fieldPerimeter ?: return null
        return findClosestPointOnPerimeter(field, point)
    }

    private fun expandMap() {
        _viewState.update {
            it.copy(
                isMapExpanded = true
            )
        }
    }

    private fun collapseMap() {
        _viewState.update {
            it.copy(
                isMapExpanded = false
            )
        }
    }


    /**
     * Trims the perimeter vertex list for dragging, matching points by exact Coordinate equality.
     * For the head, vertices before the first route point are removed, or the first vertex is
     * removed if there is no match. For the tail, vertices after the point before the last are
     * removed. Example: perimeter [P0…P5] and points [P2, P4] give [P2…P5] for the head and [P0,
     * P1, P2] for the tail.
     */
    private fun getPerimeterPointsWithoutTailingPoint(
        perimeter: List<Coordinate>,
        points: List<Coordinate>,
        isHeadPoint: Boolean
    ): List<Coordinate> {
        if (perimeter.size < 2) return emptyList()

        val thisPoints = perimeter.toMutableList()
        if (isHeadPoint) {
            val startPointIndex = thisPoints.indexOf(points.first())
            if (startPointIndex >= 0) {
                thisPoints.subList(0, startPointIndex).clear()
            } else { // start point isn't on the perimeter
                thisPoints.removeAt(0)
            }

        } else {
            val pointBeforeEnd = points[points.lastIndex - 1]
            val pointBeforeEndIndex = thisPoints.indexOf(pointBeforeEnd)
            // If pointBeforeEnd is not a perimeter vertex, indexOf returns -1 and the range starts
            // at 0, which clears the whole list.
            thisPoints.subList(pointBeforeEndIndex + 1, thisPoints.size).clear()
        }
        return thisPoints
    }


    /**
     * Projects onto the perimeter's coordinate sequence, including its segments; GeometryUtils
     * does the nearest-point search.
     */
    private fun findClosestPointOnPerimeter(perimeter: LineString, originalPoint: Coordinate): Coordinate {
        val original = perimeter.coordinateSequence
        return GeometryUtils.findClosestPrecisePointOnLine(
            originalPoint,
            original
        )
    }

    /**
     * JTS stores x as longitude and y as latitude, so they are swapped here; any z value is
     * discarded.
     */
    private fun to2DLatLng(coordinate: Coordinate): LatLng {
        return LatLng(coordinate.y, coordinate.x)
    }

    companion object{
        /**
         * Serves both as the cap on added points and as the minimum needed to save, so a savable
         * route has exactly an A and a B point.
         */
        const val MAX_POINTS_COUNT = 2
    }
}
