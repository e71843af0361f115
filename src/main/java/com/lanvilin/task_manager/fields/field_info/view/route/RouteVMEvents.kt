/*
 * Closed set of outgoing events: open a route within a field, or show an error toast.
 */
package com.lanvilin.task_manager.fields.field_info.view.route

sealed class RouteVMEvents {
    class OnRouteOpenClick(val fieldId: Int, val routeId: Int) : RouteVMEvents()
    data object ShowToastError : RouteVMEvents()
}
