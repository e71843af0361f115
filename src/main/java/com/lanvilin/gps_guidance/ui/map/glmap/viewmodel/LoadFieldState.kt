/*
 * A closed set of field-loading stages: Initial, loading field data, preparing the work area and
 * record data, Loaded, or Error.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.viewmodel

sealed class LoadFieldState {
    data object Initial : LoadFieldState()
    data object LoadingFieldData : LoadFieldState()
    data object PreparingWorkArea : LoadFieldState()
    data object PreparingRecordData : LoadFieldState()
    data object Loaded : LoadFieldState()
    data object Error : LoadFieldState()
}
