/*
 * Closed set of events: a subscription-dialog request, or opening a headland identified by both
 * field and headland ids.
 */
package com.lanvilin.task_manager.fields.field_info.view.headland

sealed class ViewModelEvents {
    internal data object OnOpenSubscriptionDialog : ViewModelEvents()
    internal class OnOpenHeadland(val fieldId: Int, val headlandId: Int) : ViewModelEvents()
}
