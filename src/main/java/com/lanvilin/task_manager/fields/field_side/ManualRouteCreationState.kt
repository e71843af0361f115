/*
 * Holds an immutable snapshot of a manual route editor: map settings, field name and perimeter,
 * the route and segment points, the selected, projected or dragged point, and loading and error
 * flags. Because it is a data class, a new state comes from copy with some values changed.
 * EMPTY_STATE is the starting snapshot.
 */
package com.lanvilin.task_manager.fields.field_side

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.LineString

data class ManualRouteCreationState(
    val creationMode: ManualRouteCreationBuildingMode,
    val routeID: Int,
    val dragPointIndex: Int?,
    val mode: ManualRouteCreationMode,
    val isMapExpanded: Boolean,
    val fieldId: Int?,
    val historyPanelData: RouteHistoryPanelData,
    val segmentLinePoints: List<LatLng>,
    val routeLatLng: List<LatLng>,
    val fieldPerimeter: LineString?,
    val center: LatLng,
    val mapType: Int,
    val routeName: String,
    val fieldName: String,
    val isErrorShouldBeShown: Boolean,
    val projectedPoint: MovingPerimeterPoint?,
    val selectedPoint: LatLng?,
    val isLoading: Boolean,
    val cropColor: Int?,
) {
    companion object {
        /**
         * Starting value with no field, route, selection or crop color, empty point lists, the
         * center at zero coordinates, a hybrid map, and isLoading set to true.
         */
        val EMPTY_STATE = ManualRouteCreationState(
            creationMode = ManualRouteCreationBuildingMode.COPY_SIDE,
            routeID = EMPTY_ID,
            dragPointIndex = null,
            mode = ManualRouteCreationMode.CREATION,
            isMapExpanded = false,
            historyPanelData = RouteHistoryPanelData(),
            segmentLinePoints = emptyList(),
            routeLatLng = emptyList(),
            fieldId = null,
            fieldPerimeter = null,
            center = nullIslandLatLng,
            mapType = GoogleMap.MAP_TYPE_HYBRID,
            routeName = "",
            fieldName = "",
            isErrorShouldBeShown = false,
            projectedPoint = null,
            selectedPoint = null,
            isLoading = true,
            cropColor = null
        )

        /**
         * Sentinel for a routeID that is not set, used by EMPTY_STATE.
         */
        const val EMPTY_ID = -1
    }
}
