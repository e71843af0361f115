/*
 * Loads a field route and its tram line, exposes them as editable screen state, and saves the
 * result. At creation, an id from the SavedStateHandle picks the loader, and the loaded data fills
 * `_viewState`: either a stored tram line or a fresh layout over every pass. User events change
 * the start pass, the skip count, the colour, the name or the sideways offset. Index changes first
 * restore the unshifted paths and then replay any offset through `TramLinePassShifter`, on the IO
 * dispatcher. Saving writes the tram line, then its passes for a new one, and then sends a
 * one-shot event through the channel.
 */
package com.lanvilin.task_manager.fields.tramlines

import android.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.gps_guidance.domain.usecase.tramline.FetchRouteMapForTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLineByRouteIdUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.SaveTramLineThumbnailUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.SaveTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.SaveTramRouteMapUseCase
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.TramLinePassShifter
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.pass_builder.PassParameters
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.lanvilin.task_manager.utils.toLatLongList
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.vividsolutions.jts.geom.LineString
import java.util.TreeMap
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Loading starts from init, so the SavedStateHandle must already hold a track or route id when the
 * ViewModel is built; with neither, the launched coroutine throws.
 */
class TramLineManagerViewModel(
    private val fetchRouteForTramLineUseCase: FetchRouteMapForTramLineUseCase,
    private val loadTramLineByRouteIdUseCase: LoadTramLineByRouteIdUseCase,
    private val saveTramLineUseCase: SaveTramLineUseCase,
    private val saveTramRouteMapUseCase: SaveTramRouteMapUseCase,
    private val saveTramLineThumbnailUseCase: SaveTramLineThumbnailUseCase,
    state: SavedStateHandle,
) : ViewModel() {

    /**
     * Holds the running shift so that a newer offset request cancels an unfinished one; only
     * changeOffset writes it.
     */
    private var offsetChangeJob: Job? = null
    private val _viewState = MutableStateFlow(TramLineManagerState.EMPTY)
    /**
     * A Channel built with no capacity argument is a rendezvous channel, so trySend delivers an
     * event only when a collector is already waiting on it.
     */
    private val uiEventChanel = Channel<TramlineEvents>()
    /**
     * receiveAsFlow hands each event to a single collector, even when several are collecting.
     */
    val uiEventChanelFlow: Flow<TramlineEvents> = uiEventChanel.receiveAsFlow()

    val viewState: StateFlow<TramLineManagerState> = _viewState
    init {
        fetchAndDisplayRouteField(state)
    }

    private fun fetchAndDisplayRouteField(state: SavedStateHandle) {
        // When both ids are present, the track id wins, because it is checked first below.
        val trackId = state.get<Int>("track_id_extra_key")
        val routeId = state.get<Int>("route_id_extra_key")

        viewModelScope.launch {
            val tramLine = when {
                // getOrThrow rethrows a failed load inside the viewModelScope coroutine, so
                // nothing is displayed.
                trackId != null -> fetchRouteForTramLineUseCase(trackId).getOrThrow()
                routeId != null -> loadTramLineByRouteIdUseCase(routeId).getOrThrow()
                else -> throw IllegalArgumentException("TrackId or RouteId must be provided")
            }
            displayRouteField(tramLine)
        }
    }

    private fun displayRouteField(tramLine: FieldTramLine) {
        // A stored tram line restores its saved parameters; otherwise a new layout spans every
        // pass, from the lowest pass index to the highest.
        if (tramLine.tramLine != null) {
            setExistingTramLineState(tramLine.tramLine, tramLine.route)
        } else {
            val (leftIndex, rightIndex) = tramLine.route.routeMap.run {
                // minOf and maxOf throw NoSuchElementException when the route map is empty.
                this.minOf { it.passIndex } to this.maxOf { it.passIndex }
            }
            // The first layout uses the start index and skip count that are already in the state,
            // which come from TramLineManagerState.EMPTY.
            updateViewState(tramLine, leftIndex, rightIndex, calculateTramLineIndices(viewState.value.startLineIndex, leftIndex..rightIndex, viewState.value.skipLineNumber))
        }
    }

    /**
     * Here tramLineIndices takes every pass of the route while paths keeps only the TRAM_LINE
     * passes; pathIndices and lineCount are not set, so they keep their earlier values.
     */
    private fun setExistingTramLineState(tramLine: TramLine, route: RouteEntity) = with(_viewState) {
        value = value.copy(
            name = tramLine.name,
            field = route.perimeter,
            fieldPerimeter = route.perimeter.coordinates.map { LatLng(it.y, it.x) },
            tramLineIndices = route.routeMap.map { it.passIndex },
            paths = route.routeMap
                .filter { it.passUseType == "TRAM_LINE" }
                .map { it.passIndex to it.route.run { this!!.coordinates.toLatLongList() } },
            color = Color.parseColor(tramLine.tramLineColor),
            existing = true,
            route = route,
            baseRoute = route.baseRoute,
            skipLineNumber = tramLine.skipLine,
            startLineIndex = tramLine.startLineNumber,
            lineOffset = tramLine.offsetFromLine,
            implementWidth = route.coverageWidth
        )
    }


    /**
     * A new layout draws every pass and marks as tram lines only those in tramLineIndices.
     */
    private fun updateViewState(
        tramLine: FieldTramLine,
        leftIndex: Int,
        rightIndex: Int,
        tramLineIndices: List<Int>,
    ) = with(_viewState) {
        value = value.copy(
            name = tramLine.tramLine?.name ?: "",
            field = tramLine.route.perimeter,
            fieldPerimeter = tramLine.route.perimeter.coordinates.map { LatLng(it.y, it.x) },
            baseRoute = tramLine.route.baseRoute,
            paths = tramLine.route.routeMap.map { route ->
                route.passIndex to route.route!!.run { coordinates.map { LatLng(it.y, it.x) } }
            },
            lineCount = tramLine.route.routeMap.size,
            pathIndices = leftIndex..rightIndex,
            tramLineIndices = tramLineIndices,
            route = tramLine.route,
            implementWidth = tramLine.route.coverageWidth,
            existing = false
        )
    }



    // Indices of every (skipLineCount + 1)-th pass inside the range, aligned to the start index
    private fun calculateTramLineIndices(
        startIndex: Int,
        indicesRange: IntRange,
        skipLineCount: Int
    ): List<Int> {
        // Example: start 5, range 0..12, skip 2 gives step 3, left 5 and right 7, so m is 1 and n
        // is 2. The range 2..11 step 3 then yields [2, 5, 8, 11].
        val step = skipLineCount + 1
        // Only a skip count of -1 is caught here; a step on an IntProgression must be positive, or
        // `step` throws.
        if (step == 0) return emptyList()
        val leftIterationSize = startIndex - indicesRange.first
        val rightIterationSize = indicesRange.last - startIndex
        val m = leftIterationSize / step
        val n = rightIterationSize / step
        return (startIndex - (m * step)..startIndex + (n * step) step step).toList()
    }

    private fun changeStartLineIndex(newIndex: Int) {
        // Paths are first reset to the unshifted geometry, so that an earlier shift does not
        // remain on passes that stop being tram lines.
        resetLines()
        _viewState.value = _viewState.value.copy(
            startLineIndex = newIndex,
            tramLineIndices = calculateTramLineIndices(
                newIndex,
                _viewState.value.pathIndices,
                _viewState.value.skipLineNumber
            ),
        )
        // A non-zero offset is replayed so that the newly chosen tram lines are shifted by the
        // same distance.
        if (viewState.value.lineOffset != 0.0) {
            changeOffset(viewState.value.lineOffset)
        }
    }

    private fun resetLines() = with(_viewState) {
        // Rebuilds every pass from the route map; each pass must have a route geometry, or `!!`
        // throws.
        value = value.copy(
            paths = viewState.value.route.routeMap.map { route ->
                route.passIndex to route.route!!.run { coordinates.map { LatLng(it.y, it.x) } }
            }
        )
    }

    private fun changeSkipLinesNumber(newSkipLinesNumber: Int) {
        resetLines()
        _viewState.value = _viewState.value.copy(
            skipLineNumber = newSkipLinesNumber,
            tramLineIndices = calculateTramLineIndices(
                _viewState.value.startLineIndex,
                _viewState.value.pathIndices,
                newSkipLinesNumber
            )
        )
        if (viewState.value.lineOffset != 0.0) {
            changeOffset(viewState.value.lineOffset)
        }
    }

    private fun changeOffset(delta: Double) {
        // Cancelling the previous job drops an unfinished shift, so only the latest offset reaches
        // saveShiftedLines.
        this.offsetChangeJob?.cancel()
        offsetChangeJob = viewModelScope.launch(Dispatchers.IO) {
            shiftLines(delta)
        }
    }

    /**
     * The offset and busy flag are published before the shift starts, so the screen shows the
     * requested distance while the shift runs.
     */
    private suspend fun shiftLines(offset: Double) = coroutineScope {
        _viewState.update { it.copy(
            lineOffset = offset,
            calculatingOffset = true,
        ) }

        val activeRoutes = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()
        val inactiveRoutes = HashMap<PassType, TreeMap<Int, RouteMapEntity>>()
        // Only the INNER key is filled, holding the tram line passes keyed and sorted by pass
        // index.
        activeRoutes[PassType.INNER] = viewState.value.route.routeMap
            .filter { it.passIndex in viewState.value.tramLineIndices }
            .associateByTo(TreeMap()) { it.passIndex }

        // Only AB patterns can be shifted
        val pattern = when (viewState.value.route.pattern) {
            NavPattern.AB_STRAIGHT -> NavigationPattern.AB_STRAIGHT
            NavPattern.AB_CURVE -> NavigationPattern.AB_CURVE
            NavPattern.AB_MANUAL -> NavigationPattern.AB_MANUAL
            else -> throw IllegalArgumentException("Unsupported pattern")
        }

        // Suspends until the shifter reports. cont.cancel() ends the wait with a
        // CancellationException, so the following also block is skipped and no shifted lines are
        // stored.
        suspendCancellableCoroutine { cont ->
            TramLinePassShifter(
                viewState.value.route.perimeter,
                viewState.value.baseRoute,
                activeRoutes,
                object : PassShifterCallback {
                    override fun onPassesShifted(shiftedPasses: java.util.HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
                        // The shifted passes are copied out before resuming, because
                        // saveShiftedLines reads them right after the suspension ends.
                        inactiveRoutes.putAll(shiftedPasses)
                        cont.resume((Unit))
                    }

                    override fun onBaseRouteShifted(baseRoute: LineString) {
                        // Not used, required for single realization
                    }

                    override fun onFinalPassShiftParameters(passParameters: PassParameters) {
                        // Not used, required for single realization
                    }

                    override fun onPassShifterExceptionEvent(exceptionEvent: ExceptionEvent) {
                        // The shift is abandoned: the calculating flag is cleared and the wait ends.
                        _viewState.update { it.copy(calculatingOffset = false) }
                        cont.cancel()
                    }
                }
            ).shiftPasses(
                PassType.INNER,
                if (offset > 0) Side.RIGHT else Side.LEFT,
                abs(offset),
                viewState.value.implementWidth,
                null
            )
            // The shifter calls back before it returns; with no tram line pass to shift it returns
            // without a callback, so the wait ends here as on an exception.
            if (cont.isActive) {
                _viewState.update { it.copy(calculatingOffset = false) }
                cont.cancel()
            }
        }.also {
            // Runs only after onPassesShifted has resumed the continuation.
            saveShiftedLines(offset, inactiveRoutes)
        }
    }

    private suspend fun saveShiftedLines(offset: Double, passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>) {
        // Null when the shifter returned no INNER passes; in that case trackLines is empty, and so
        // are the paths.
        val shiftedLines = passes[PassType.INNER]?.map {
            it.key to it.value.run { route!!.coordinates.map { coord -> LatLng(coord.y, coord.x) } }
        }
        val unchangedLines = viewState.value.paths
        // Each returned pass keeps its shifted geometry if it is a tram line; otherwise its
        // current path is reused, and `first` throws when no path has that index.
        val trackLines = shiftedLines?.map outer@{ shiftedLine ->
            if (shiftedLine.first in viewState.value.tramLineIndices) {
                return@outer shiftedLine
            }
            unchangedLines.first { unchangedLine ->
                unchangedLine.first == shiftedLine.first
            }
        }.orEmpty()
        // Paths now hold only the passes the shifter returned, in its key order.
        _viewState.update { it.copy(
            paths = trackLines,
            lineOffset = offset,
            calculatingOffset = false
        ) }
    }

    private fun saveTramLine() {
        viewModelScope.launch {
            // The color is stored without alpha as six hex digits, so 0xFF00FF00 becomes
            // "#00FF00". Pass width spans one tram line interval: implement width 6 with skip 2
            // gives 18.
            // The tram line is keyed by its route: the repository updates the one stored for
            // routeId, or inserts a new row (id 0 lets Room assign it) under the main
            // organization, which it sets in place of the orgId given here.
            val tramline = TramLine(
                routeId = viewState.value.route.foId,
                name = viewState.value.name.trim(),
                orgId = -1,
                tramLineColor = String.format("#%06X", 0xFFFFFF and viewState.value.color),
                skipLine = viewState.value.skipLineNumber,
                offsetFromLine = viewState.value.lineOffset,
                startLineNumber = viewState.value.startLineIndex,
                widthBetweenLines = viewState.value.implementWidth * (viewState.value.skipLineNumber + 1)
            )
            // A failed save throws here, so no passes are written and no OnSave event is sent.
            saveTramLineUseCase(tramline).getOrThrow()

            // Only a new tram line stores its passes; a stored one was loaded with passes already
            // marked TRAM_LINE.
            if (!viewState.value.existing) {
                val routes = viewState.value.route.routeMap
                    .filter { it.passIndex in viewState.value.tramLineIndices }
                    .map {
                        // apply changes the RouteMapEntity objects held in
                        // viewState.route.routeMap, so the state's own passes change too.
                        it.apply {
                            foId = -1
                            passUseType = "TRAM_LINE"
                            // Renumbers passes relative to the start: with start 5 and skip 2,
                            // passes 2, 5, 8 and 11 become -1, 0, 1 and 2.
                            passIndex = (passIndex - viewState.value.startLineIndex) / (viewState.value.skipLineNumber + 1)
                        }
                    }
                saveTramRouteMapUseCase(routes)
            }
            // Sent only after both saves have returned.
            uiEventChanel.trySend(TramlineEvents.OnSave)
        }

    }


    private fun validateDataForSave(): Boolean {
        // An empty or blank name sets the error flag and blocks saving. The edit panel keeps
        // spaces while typing, so the name is trimmed when it is saved.
        if (viewState.value.name.isBlank()) {
            _viewState.value =
                _viewState.value.copy(showNameError = true)
            return false
        }
        return true
    }

    /**
     * Single entry point for the UI; every change to the screen state goes through here.
     */
    fun onUserEvent(event: TramLineManagerUserEvent) {
        when (event) {
            is TramLineManagerUserEvent.OnColorChanged -> _viewState.update { it.copy(color = event.newColor) }
            is TramLineManagerUserEvent.OnNameChanged -> {
                // The name error is cleared as soon as the user edits the name.
                _viewState.update { it.copy(showNameError = false) }
                _viewState.update { it.copy(name = event.newName) }
            }
            is TramLineManagerUserEvent.OnStartLineIndexChanged -> changeStartLineIndex(event.newStartLineIndex)
            is TramLineManagerUserEvent.OnSkipLinesNumberChanged -> changeSkipLinesNumber(
                event.newSkipLineNumber
            )
            is TramLineManagerUserEvent.OnMoveLines -> changeOffset(event.distance)
            is TramLineManagerUserEvent.OnSave -> if (validateDataForSave()) {
                saveTramLine()
            }
        }
    }

}
