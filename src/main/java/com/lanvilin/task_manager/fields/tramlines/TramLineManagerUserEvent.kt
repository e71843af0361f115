/*
 * Lists the user actions the tram line manager can receive, each carrying its new value; a when
 * over this sealed type must cover every case.
 */
package com.lanvilin.task_manager.fields.tramlines

sealed class TramLineManagerUserEvent {
    data class OnColorChanged(val newColor: Int) : TramLineManagerUserEvent()
    /**
     * The distance and its Int display value travel separately.
     */
    data class OnMoveLines(val distance: Double, val displayValue: Int) : TramLineManagerUserEvent()
    data class OnNameChanged(val newName: String) : TramLineManagerUserEvent()
    data object OnSave : TramLineManagerUserEvent()
    data class OnSkipLinesNumberChanged(val newSkipLineNumber: Int) : TramLineManagerUserEvent()
    data class OnStartLineIndexChanged(val newStartLineIndex: Int) : TramLineManagerUserEvent()
}
