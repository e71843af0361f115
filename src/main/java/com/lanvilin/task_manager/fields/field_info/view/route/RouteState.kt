/*
 * Immutable snapshot holding the routes, sort direction, field name, an optional highlighted route
 * id, a loading flag and a route-creation flag.
 */
package com.lanvilin.task_manager.fields.field_info.view.route

import com.lanvilin.task_manager.routes.model.SavedRoute
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings

data class RouteState(
    val routeList: List<SavedRoute>,
    val sortDirection: SavedRouteSettings.SortDirection,
    val fieldName: String,
    val highlightedItemId: Int? = null,
    val isLoading: Boolean,
    val enabledCreationRoute: Boolean
) {
    companion object {

        /**
         * Starts as loading, with no routes, date-descending sort, an empty name and route
         * creation disabled.
         */
        val IDLE_STATE = RouteState(
            emptyList(),
            SavedRouteSettings.SortDirection.DATE_DESCENDING,
            "",
            null,
            true,
            false
        )
    }
}
