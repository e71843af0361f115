package com.lanvilin.task_manager.fields.boundary_field

import android.location.Location
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.gps_guidance.recorder.FieldRecordingState
import com.google.android.gms.maps.model.Polyline

/**
 * Sealed, so a when expression over these events must list every subclass, and adding an event
 * breaks each such when until it is handled. Events with a payload are plain classes, not data
 * classes, so they compare by identity: two events holding equal values are not equal.
 */
sealed class BoundaryInnerEvent {

    //event to change LatLng position and paint line on GoogleMap
    class OnPositionChanged(val location: Location) : BoundaryInnerEvent()

    //create polyline segments list -> UpdatePolyline.segmentsList
    class UpdatePolyline(val segmentsList: List<Polyline>) : BoundaryInnerEvent()

    /**
     * Events without a payload are data objects: one shared instance, so equality and when
     * branches match on the object itself, and toString prints the name.
     */
    data object OnInfoButtonClick : BoundaryInnerEvent()

    //update locCamera position in markerTypeRecordControlCard in MapActivity
    class UpdateLockCameraPosition(val isLockCameraPosition: Boolean): BoundaryInnerEvent()

    // change offset position (Left, Center, Right) selected by user manually
    class OnOffsetPositionChange(val offsetPosition: OffsetPosition): BoundaryInnerEvent()

    data object Finish : BoundaryInnerEvent()

    class OnRecordingPositionChanged(val recordingState: FieldRecordingState) : BoundaryInnerEvent()

    //event to handle Offset change position before save
    class OnOffsetDistanceChange(val offsetDistance: Double): BoundaryInnerEvent()

    //event, after Offset position was confirmed by user
    data object OnFieldSave : BoundaryInnerEvent()

    // event to handle user starts Field edit mode by clicking on cardView
    data object OnAreaEditClicked : BoundaryInnerEvent()

    //event to show new Field value in cardView to user
    class OnAreaChange(val area: Double) : BoundaryInnerEvent()

    //event to handle if user click on offset in field edit mode
    data object OnEditOffset : BoundaryInnerEvent()

    //event for StartStop button in card
    class StartStopRecording(val boundaryScreenMode: BoundaryScreenMode) : BoundaryInnerEvent()

    //event to collapse map on MapActivity
    data object OnCollapseMap : BoundaryInnerEvent()

    //event to restart field recording with new field parameters
    data object OnRestartFieldRecording : BoundaryInnerEvent()

    //handle event to update CropType name in field edit card
    class OnCropTypeIdUpdated(val cropId: Int) : BoundaryInnerEvent()

    //event to show cropTypeDialog
    data object OnCropTypeDialogShow : BoundaryInnerEvent()

    //handle new groupTypeId to update UI
    class OnGroupTypeIdUpdated(val groupTypeId: Int) : BoundaryInnerEvent()

    //event to show groupTypeDialog
    data object OnGroupTypeDialogShow : BoundaryInnerEvent()

    //event to change field name on Edit screen
    class OnFieldNameUpdated(val fieldName: String): BoundaryInnerEvent()

    //event to change field description on Edit screen
    class OnDescriptionUpdated(val fieldDescription: String): BoundaryInnerEvent()

    data object OnSaveInvalidField: BoundaryInnerEvent()

    data object OnGpsStatusClick : BoundaryInnerEvent()

    /**
     * newMode is a raw Int, not a BoundaryScreenMode.
     */
    class OnChangeMapMode(val newMode: Int): BoundaryInnerEvent()

}
