/*
 * Lists every user action the headland editing screen can report, as a sealed hierarchy, so a
 * `when` over it can cover all cases. Actions without input are data objects; the others carry the
 * map point, index, text, number or flag involved.
 */
package com.lanvilin.task_manager.fields.headland

import com.lanvilin.domain.entity.headland.HeadLandType
import com.google.android.gms.maps.model.LatLng

sealed class HeadLandViewmodelUserEvent {
    class OnToggleMode(val type: HeadLandType) : HeadLandViewmodelUserEvent()
    /**
     * The payload types are plain classes, not data classes, so two instances with equal values
     * still compare unequal and get no generated copy or readable toString.
     */
    class OnAddPoint(val pressedPoint: LatLng) : HeadLandViewmodelUserEvent()
    data object OnDeleteSelectedPoint : HeadLandViewmodelUserEvent()
    data object OnEditDistance : HeadLandViewmodelUserEvent()
    data object OnChangeDirection : HeadLandViewmodelUserEvent()
    data object OnCollapseMap : HeadLandViewmodelUserEvent()
    data object OnExpandMap : HeadLandViewmodelUserEvent()
    class OnChangeMapMode(val newMode: Int) : HeadLandViewmodelUserEvent()
    class OnSelectPoint(val point: LatLng) : HeadLandViewmodelUserEvent()
    data object OnExit : HeadLandViewmodelUserEvent()
    data object OnSave : HeadLandViewmodelUserEvent()
    class OnUpdateDescription(val newDescription: String) : HeadLandViewmodelUserEvent()
    class OnUpdateName(val newName: String) : HeadLandViewmodelUserEvent()
    data object OnUndo : HeadLandViewmodelUserEvent()
    data object OnRedo : HeadLandViewmodelUserEvent()
    class OnSetDistance(val newDistance: Int) : HeadLandViewmodelUserEvent()
    data object OnWelcomeTutorialShown : HeadLandViewmodelUserEvent()
    class OnShowTutorialDialog(val tutorial: TutorialDialogTypes) : HeadLandViewmodelUserEvent()
    class OnShowSegmentDialogValue(val needShow: Boolean): HeadLandViewmodelUserEvent()

    /**
     * The three drag phases carry the same pair, a map position and an index, and differ only by
     * type.
     */
    class OnMarkerDragEnd(val point: LatLng, val index: Int) : HeadLandViewmodelUserEvent()
    class OnMarkerDragging(val point: LatLng, val index: Int) : HeadLandViewmodelUserEvent()
    class OnMarkerStartDrag(val point: LatLng, val index: Int) : HeadLandViewmodelUserEvent()
}
