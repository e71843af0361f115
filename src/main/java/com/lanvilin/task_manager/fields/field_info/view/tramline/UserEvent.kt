/*
 * User actions on the tramline view, each carrying an integer tramline id.
 */
package com.lanvilin.task_manager.fields.field_info.view.tramline

sealed class UserEvent {

    class DeleteTramline(val tramlineId: Int) : UserEvent()

    class OpenTramLine(val tramlineId: Int) : UserEvent()
}
