/*
 * Defines a closed set of tramline events, currently only save.
 */
package com.lanvilin.task_manager.fields.tramlines

sealed class TramlineEvents() {
    public data object OnSave : TramlineEvents()
}
