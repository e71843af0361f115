/*
 * Immutable snapshot of the headland editing screen: the shapes drawn on the map, undo and redo
 * availability, map type and expansion, the field headland with its JTS line geometry, the
 * selected and projected points, error flags, direction, distance and length unit. The nested
 * types group the map drawing lists and the history panel flags. Being data classes, each can be
 * changed through copy. EMPTY gives a starting value with no geometry.
 */
package com.lanvilin.task_manager.fields.headland

import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.passbuilder.headland.Direction
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

/**
 * State holding headland information
 */
data class HeadlandState(
    val mapGraphic: MapGraphic,
    val segmentLinePoints: List<LatLng>,
    val historyPanelData: HistoryPanelData,
    val isMapExpanded: Boolean,
    val mapType: Int,
    val fieldHeadLand: FieldHeadLand?,
    val fieldLineString: LineString?,
    val selectedPoint: LatLng?,
    val projectedPoint: MovingPerimeterPoint?,
    val center: LatLng,
    val showNameError: Boolean,
    val showDistanceError: Boolean,
    val direction: Direction? = null,
    val distanceInSystemUnit: Int,
    val showTutorialDialogsOnStart: Boolean,
    val showSegmentTutorial: Boolean,
    val showNotEnoughPointsError: Boolean,
    val lengthUnit: LengthUnits = LengthUnits.CENTIMETERS,
    val saveHeadlandErrors: Set<SaveHeadlandErrors> = emptySet()
) {
    /**
     * Every list defaults to empty and dragging to off, so MapGraphic() describes a map with
     * nothing drawn and no point being dragged.
     */
    data class MapGraphic(
        val fieldPerimeter: List<LatLng> = emptyList(),
        val headLandPolygon: List<LatLng> = emptyList(),
        val headLandFullPerimeter: List<LatLng> = emptyList(),
        val headLandPerimeter: List<LatLng> = emptyList(),
        val movingPerimeter: List<LatLng> = emptyList(),
        val isDragging: Boolean = false,
        val dragPointIndex: Int? = null,
        val debugLines: List<List<LatLng>> = emptyList(),
        val debugPoints: List<LatLng> = emptyList()
    )

    /**
     * Both flags default to false, so a fresh panel offers neither undo nor redo.
     */
    data class HistoryPanelData(
        val canUndo: Boolean = false,
        val canRedo: Boolean = false
    )

    companion object {
        private const val NO_ID = -1

        /**
         * Starts with the map centered at (0.0, 0.0), a distance of 0 and centimeters as the unit.
         * Among the boolean flags only showSegmentTutorial starts true.
         */
        val EMPTY = HeadlandState(
            mapGraphic = MapGraphic(),
            segmentLinePoints = emptyList(),
            historyPanelData = HistoryPanelData(),
            isMapExpanded = false,
            mapType = GoogleMap.MAP_TYPE_NORMAL,
            fieldHeadLand = null,
            fieldLineString = null,
            selectedPoint = null,
            projectedPoint = null,
            center = LatLng(0.0, 0.0),
            showNameError = false,
            showDistanceError = false,
            direction = null,
            distanceInSystemUnit = 0,
            showTutorialDialogsOnStart = false,
            showSegmentTutorial = true,
            showNotEnoughPointsError = false
        )
    }

    /**
     * Keeps the perimeter as JTS Coordinates rather than LatLng, the same geometry types as
     * fieldLineString.
     */
    data class MovingPerimeterPoint(
        val perimeterWithoutPoint: List<Coordinate>
    )
}
