/*
 * User actions as a closed set: most carry a route id, only the highlight and refresh events allow
 * null, and the sort click carries nothing.
 */
package com.lanvilin.task_manager.fields.field_info.view.route

sealed class RouteUserEvents {
    class OpenRoute(val routeID: Int) : RouteUserEvents()
    class DeleteRoute(val routeID: Int) : RouteUserEvents()
    data class NeedToHighlight(val highlightedItemId: Int?) : RouteUserEvents()
    data class RefreshList(val highlightedItemId: Int?) : RouteUserEvents()
    data object OnSortClick : RouteUserEvents()
    class ToggleRouteFavourite(val routeId: Int) : RouteUserEvents()
}
