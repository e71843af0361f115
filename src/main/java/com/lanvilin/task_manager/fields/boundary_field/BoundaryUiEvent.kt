/*
 * Defines a closed set of boundary events: commands without data are singleton data objects, and
 * events that carry a value are classes, so a when over the sealed type must cover every case.
 */
package com.lanvilin.task_manager.fields.boundary_field

sealed class BoundaryUiEvent {
    data object StartRecording : BoundaryUiEvent()
    data object StopRecording : BoundaryUiEvent()
    data object PauseRecording : BoundaryUiEvent()
    data object ContinueRecording : BoundaryUiEvent()
    data object ResetRecording : BoundaryUiEvent()
    data object ShowInfoDialog : BoundaryUiEvent()
    data object ShowGroupTypePickerDialog : BoundaryUiEvent()
    data object ShowCropTypePickerDialog : BoundaryUiEvent()
    data object ShowGpsStatusDialog : BoundaryUiEvent()
    data object ShowInvalidGeometryDialog : BoundaryUiEvent()
    data object ShowAreaWarningDialog : BoundaryUiEvent()
    data object ShowNotValidGeometry : BoundaryUiEvent()
    data object ErrorSavingField : BoundaryUiEvent()
    /**
     * Unlike the objects, these three are plain classes, so two instances with identical values
     * are still unequal.
     */
    class Finish(val save: Boolean) : BoundaryUiEvent()
    class ShowEditAreaDialog(val area: Double) : BoundaryUiEvent()
    class ShowEditMeasureDialog(val currentValueInSystemUnits: Double) : BoundaryUiEvent()
}
