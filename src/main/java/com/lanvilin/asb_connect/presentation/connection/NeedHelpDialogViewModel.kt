/*
 * Checks whether a WhatsApp contact exists and whether the device is online before WhatsApp is
 * opened for help. Each click launches a coroutine that runs the contact check first and the
 * internet check second. Each click emits exactly one one-shot action, which names the first check
 * that failed or allows opening WhatsApp. The action goes out through a channel that the UI
 * collects as a flow.
 */
package com.lanvilin.asb_connect.presentation.connection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.usecase.contacts.CheckContactUseCase
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.ui.android_components.mvi.ISingleAction

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

internal class NeedHelpDialogViewModel(
    private val checkContactUseCase: CheckContactUseCase,
    private val checkInternetConnectionUseCase: CheckInternetConnectionUseCase,
) : ViewModel() {

    /**
     * A rendezvous channel makes each send suspend until a collector receives it, so an action
     * waits for the UI instead of being buffered or dropped.
     */
    private val _action: Channel<NeedHelpSharedAction> = Channel(Channel.RENDEZVOUS)
    val action = _action.receiveAsFlow()

    private fun sendSingleAction(builder: () -> NeedHelpSharedAction) = viewModelScope.launch {
        _action.send(builder.invoke())
    }

    fun onWhatAppClick(whatsAppPhone: String) {
        viewModelScope.launch {
            // A failed lookup result is treated the same as a missing contact, so errors lead to
            // ShowNoContact rather than being thrown.
            val contactExists = checkContactUseCase(whatsAppPhone).getOrDefault(false)
            if (!contactExists) {
                sendSingleAction { NeedHelpSharedAction.ShowNoContact }
                return@launch
            }
            // A failure or a null result counts as offline, because only an explicit true from
            // isConnected passes.
            val internetPassed = checkInternetConnectionUseCase(Unit).getOrNull()?.isConnected == true
            if (!internetPassed) {
                sendSingleAction { NeedHelpSharedAction.ShowNoInternet }
                return@launch
            }
            sendSingleAction { NeedHelpSharedAction.TryOpenWhatsApp }
        }
    }

    sealed class NeedHelpSharedAction : ISingleAction {

        object ShowNoContact : NeedHelpSharedAction()

        object ShowNoInternet : NeedHelpSharedAction()

        object TryOpenWhatsApp : NeedHelpSharedAction()
    }
}
