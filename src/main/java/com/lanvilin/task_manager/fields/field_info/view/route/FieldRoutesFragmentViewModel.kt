/*
 * Holds the screen state for one field's saved routes and turns user events into state changes or
 * one-off UI events. onUserEvents dispatches each event. Deleting and toggling a favourite run in
 * viewModelScope and, on success, call loadRoutes again, which writes the sorted list, field name,
 * highlight, loading flag and creation flag into a single StateFlow. Sorting and highlighting only
 * rewrite the current state without reloading. Navigation and error signals go through a Channel
 * exposed as a Flow rather than the state.
 */
package com.lanvilin.task_manager.fields.field_info.view.route

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.domain.usecase.ChangeRouteFavouriteStatusUseCase
import com.lanvilin.gps_guidance.domain.usecase.DeleteRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.GetFieldInfoForRouteUseCase
import com.lanvilin.gps_guidance.domain.usecase.LoadRecentRoutesUseCase
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FieldRoutesFragmentViewModel(
    private val fieldId: Int,
    private val changeRouteFavouriteStatusUseCase: ChangeRouteFavouriteStatusUseCase,
    private val loadRecentRoutesUseCase: LoadRecentRoutesUseCase,
    private val deleteRouteUseCase: DeleteRouteUseCase,
    private val getFieldInfoForRouteUseCase: GetFieldInfoForRouteUseCase
) : ViewModel() {

    private val _viewState: MutableStateFlow<RouteState> = MutableStateFlow(RouteState.IDLE_STATE)
    val viewState: StateFlow<RouteState>
        get() = _viewState


    /**
     * Exposed through receiveAsFlow, so each event is delivered to one collector and is not
     * replayed later the way the StateFlow value is.
     */
    private val uiEventChanel = Channel<RouteVMEvents>()
    val uiEventsChannelFlow: Flow<RouteVMEvents> = uiEventChanel.receiveAsFlow()

    /**
     * Loads as soon as the view model is built, with no item highlighted.
     */
    init {
        loadRoutes()
    }

    fun onUserEvents(events: RouteUserEvents) {
        when (events) {
            is RouteUserEvents.DeleteRoute -> deleteRoute(events.routeID)
            is RouteUserEvents.OpenRoute -> openRoute(events.routeID)
            is RouteUserEvents.RefreshList -> loadRoutes(events.highlightedItemId)
            is RouteUserEvents.ToggleRouteFavourite -> toggleRouteFavourite(events.routeId)
            is RouteUserEvents.OnSortClick -> sortClicked()
            is RouteUserEvents.NeedToHighlight -> needToHighlight(events.highlightedItemId)
        }
    }

    private fun needToHighlight(highlightedItemId: Int?) {
        _viewState.update {
            it.copy(
                highlightedItemId = highlightedItemId
            )
        }
    }

    private fun sortClicked() {
        // Flips between the two directions and re-sorts the list already in state; nothing is
        // fetched again.
        val sorDirection = viewState.value.sortDirection
        val newSorDirection = when (sorDirection) {
            SavedRouteSettings.SortDirection.DATE_ASCENDING ->
                SavedRouteSettings.SortDirection.DATE_DESCENDING

            SavedRouteSettings.SortDirection.DATE_DESCENDING ->
                SavedRouteSettings.SortDirection.DATE_ASCENDING
        }
        _viewState.update {
            it.copy(
                sortDirection = newSorDirection,
                routeList = sorByDate(viewState.value.routeList, newSorDirection)
            )
        }

    }

    private fun toggleRouteFavourite(routeId: Int) {
        viewModelScope.launch {
            changeRouteFavouriteStatusUseCase(routeId)
                .onSuccess {
                    // Reloads with the toggled route's id, so that route comes back highlighted
                    // after its position may have changed.
                    loadRoutes(routeId)
                }
                .onFailure {
                    uiEventChanel.trySend(RouteVMEvents.ShowToastError)
                }
        }


    }

    private fun openRoute(routeID: Int) {
        uiEventChanel.trySend(RouteVMEvents.OnRouteOpenClick(fieldId, routeID))
    }

    private fun deleteRoute(routeID: Int) {
        viewModelScope.launch {
            deleteRouteUseCase(routeID)
                .onSuccess {
                    // Reloads with no highlight, because the deleted route is no longer in the
                    // list.
                    loadRoutes()
                }
                .onFailure {
                    uiEventChanel.trySend(RouteVMEvents.ShowToastError)
                }
        }

    }

    private fun loadRoutes(highlightedItemId: Int? = null) {
        viewModelScope.launch {
            // Set before the suspending calls and cleared in the same final update, so the flag
            // covers the whole load.
            _viewState.update { it.copy(isLoading = true) }
            // A failed load gives an empty list, so the state still leaves loading instead of
            // keeping the old list.
            val routes = loadRecentRoutesUseCase(fieldId).getOrElse {
                emptyList()
            }
            val fieldInfo = getFieldInfoForRouteUseCase(fieldId).getOrNull()
            val fieldName = fieldInfo?.fieldName ?: ""
            // True when the field lookup fails (null) or returns any status other than INVALID;
            // only an explicit INVALID disables route creation.
            val isFieldValid = 
                fieldInfo?.validationStatus != FieldEntity.GeometryValidationStatus.INVALID
            _viewState.update {
                it.copy(
                    routeList = sorByDate(routes, viewState.value.sortDirection),
                    fieldName = fieldName,
                    // -1 means nothing to highlight
                    highlightedItemId = highlightedItemId.takeIf { id -> id != -1 },
                    isLoading = false,
                    enabledCreationRoute = isFieldValid
                )
            }
            Log.e("loadRoutes_MARLO", "loadRoutes END")
        }
    }

    /**
     * Sorts by date in the given direction, then by favourite. sortedBy is stable and false sorts
     * before true, so favourites come first and each group keeps its date order. Example: A(date
     * 1), B(date 2, favourite), C(date 3) descending gives C, B, A, then B, C, A.
     */
    private fun sorByDate(
        routes: List<SavedRoute>,
        sortDirection: SavedRouteSettings.SortDirection
    ): List<SavedRoute> {

        val routeList = when (sortDirection) {
            SavedRouteSettings.SortDirection.DATE_ASCENDING -> {
                routes.sortedBy { it.date }
            }

            SavedRouteSettings.SortDirection.DATE_DESCENDING -> {
                routes.sortedByDescending { it.date }
            }

        }
        return routeList.sortedBy { !it.isFavorite }
    }
}
