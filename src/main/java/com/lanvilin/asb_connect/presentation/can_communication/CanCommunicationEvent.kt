/*
 * Sealed set of events: a close click, or a click carrying its CanUIItem.
 */
package com.lanvilin.asb_connect.presentation.can_communication

sealed class CanCommunicationEvent {
    data object OnCloseClick : CanCommunicationEvent()
    data class OnItemClick(val item: CanUIItem) : CanCommunicationEvent()


}
