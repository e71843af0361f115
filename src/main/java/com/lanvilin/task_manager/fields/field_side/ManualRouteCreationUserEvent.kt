/*
 * Defines the closed set of user actions on the manual route creation screen as a sealed
 * hierarchy, so a `when` over it can cover every case without an else branch. Actions without a
 * payload are data objects; those carrying a map point, name, mode or marker index are classes.
 */
package com.lanvilin.task_manager.fields.field_side

import com.google.android.gms.maps.model.LatLng

sealed class ManualRouteCreationUserEvent {
    data object Save : ManualRouteCreationUserEvent()
    /**
     * Plain classes, not data classes, compare by identity, so two events with the same point are
     * never equal.
     */
    class OnAddPoint(val pressedPoint: LatLng) : ManualRouteCreationUserEvent()
    class OnSelectPoint(val point: LatLng) : ManualRouteCreationUserEvent()
    class UpdateName(val name:String): ManualRouteCreationUserEvent()
    class OnMapModeChanged(val mapMode: Int): ManualRouteCreationUserEvent()

    data object OnUndo: ManualRouteCreationUserEvent()
    data object OnRedo: ManualRouteCreationUserEvent()
    data object OnDeleteMarker: ManualRouteCreationUserEvent()
    data object OnExpandMap: ManualRouteCreationUserEvent()
    data object OnCollapseMap: ManualRouteCreationUserEvent()

    /**
     * The three drag events carry the marker's position plus its index, identifying which marker
     * moved.
     */
    class OnMarkerDragging(val point: LatLng, val index: Int): ManualRouteCreationUserEvent()
    class OnMarkerDragEnd(val point: LatLng, val index: Int): ManualRouteCreationUserEvent()
    class OnMarkerStartDrag(val point: LatLng, val index: Int): ManualRouteCreationUserEvent()
    class OnBuildingModeChanged(val mode: ManualRouteCreationBuildingMode):  ManualRouteCreationUserEvent()
    data object ShowInfoDialogStraight : ManualRouteCreationUserEvent()
    data object ShowInfoDialogCopySide : ManualRouteCreationUserEvent()
}
