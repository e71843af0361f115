/*
 * Sealed set of actions: close, or show a hint dialog for one given CanUIItem.
 */
package com.lanvilin.asb_connect.presentation.can_communication

sealed class CanCommunicationAction {
    data object Close : CanCommunicationAction()
    data class ShowHintDialog(val item: CanUIItem) : CanCommunicationAction()

}
