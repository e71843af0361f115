/*
 * Drives the internet check screen as an MVI view model that starts in Idle. A check request runs
 * only from Idle, while the continue button reruns the check from Idle, Error or
 * NetworkIsUnavailable, navigates on Success and does nothing while InProgress. Each check first
 * reads the network type, then waits two seconds before asking whether the connection works, and
 * ends in one of three result states.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.connectivity

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.lanvilin.domain.entity.connection.NetworkType
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkTypeUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InternetConnectionCheckViewModel(
    stateHandle: SavedStateHandle,
    private val checkInternetConnectionUseCase: CheckInternetConnectionUseCase,
    private val getNetworkTypeUseCase: GetNetworkTypeUseCase,
) : BaseMviViewModel<
    InternetConnectionCheckState,
    InternetConnectionCheckEvent,
    InternetConnectionCheckAction,
    >(
    InternetConnectionCheckState.Idle, stateHandle
) {

    override fun handleEvent(event: InternetConnectionCheckEvent) {
        when (event) {
            is InternetConnectionCheckEvent.CheckConnection -> checkConnection(forceUpdate = false)
            is InternetConnectionCheckEvent.OnContinueButtonClick -> handleOnContinueClick()
        }
    }

    private fun handleOnContinueClick() {
        // The when covers all five states, so a state added to the sealed class needs a branch
        // here.
        when (currentState) {
            is InternetConnectionCheckState.Error,
            is InternetConnectionCheckState.NetworkIsUnavailable,
            is InternetConnectionCheckState.Idle,
                -> checkConnection(forceUpdate = true)

            is InternetConnectionCheckState.Success -> sendSingleAction { InternetConnectionCheckAction.NavToNextScreen }
            is InternetConnectionCheckState.InProgress -> Unit
        }
    }

    // Starts a check only from the idle state unless forced.
    private fun checkConnection(forceUpdate: Boolean) {
        // A second CheckConnection event after a check has started is ignored, because the state
        // is no longer Idle.
        if (currentState !is InternetConnectionCheckState.Idle && !forceUpdate) return
        viewModelScope.launch {
            checkInternetConnection()
        }
    }

    private suspend fun checkInternetConnection(): Boolean {
        // Setting InProgress first makes continue clicks do nothing until the check ends.
        setState { InternetConnectionCheckState.InProgress }
        // A failed type query gives null, which is not Unknown, so the check goes on; only a
        // successful Unknown result stops it early.
        if (getNetworkTypeUseCase(Unit).getOrNull() is NetworkType.Unknown) {
            setState { InternetConnectionCheckState.NetworkIsUnavailable }
            return false
        }
        delay(INTERNET_CHECK_DELAY)
        // A failed use case call counts as not connected and leads to Error.
        val connectionCheckResult = checkInternetConnectionUseCase(Unit).map { it.isConnected }.getOrDefault(false)
        if (connectionCheckResult) {
            setState { InternetConnectionCheckState.Success }
        } else {
            setState { InternetConnectionCheckState.Error }
        }
        return connectionCheckResult
    }

    companion object {
        /**
         * In milliseconds, since delay takes a Long in ms, so 2_000L is two seconds.
         */
        const val INTERNET_CHECK_DELAY = 2_000L
    }
}
