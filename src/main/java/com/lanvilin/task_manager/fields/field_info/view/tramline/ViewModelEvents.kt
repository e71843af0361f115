/*
 * Events the view model emits; opening a tramline carries a Long track id.
 */
package com.lanvilin.task_manager.fields.field_info.view.tramline

sealed class ViewModelEvents {
    object OnOpenSubscription : ViewModelEvents()

    class OnOpenTramLine(val trackId: Long) : ViewModelEvents()
}
