/*
 * Closed set of headland-view user actions: delete or open a headland by its id, or sort.
 */
package com.lanvilin.task_manager.fields.field_info.view.headland

sealed class UserEvent {

    internal class DeleteHeadland(val headlandId: Int) : UserEvent()

    internal data object SortClicked : UserEvent()

    class OpenHeadland(val headlandId: Int) : UserEvent()

}
