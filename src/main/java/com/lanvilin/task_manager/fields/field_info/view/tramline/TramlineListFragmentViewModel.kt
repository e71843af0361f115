/*
 * Holds the tramline list of one field and decides what a tap on an item leads to. The list loads
 * at creation and again after each delete or refresh, and each load replaces only the tramLines
 * part of the state. Opening a tramline needs the premium tram line feature; with it, the
 * tramline's track id is sent as an event, and without it a subscription event is sent.
 */
package com.lanvilin.task_manager.fields.field_info.view.tramline

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.gps_guidance.domain.usecase.tramline.DeleteTramLineUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.LoadTramLinesForFieldUseCase
import com.alvorix.lanvilin.billing.ActiveFeaturesManagerBase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

class TramlineListFragmentViewModel(
    private val fieldId: Int,
    private val loadTramLinesForFieldUseCase: LoadTramLinesForFieldUseCase,
    private val deleteTramLineUseCase: DeleteTramLineUseCase,
    state: SavedStateHandle,
) : ViewModel() {

    private var _viewState = MutableStateFlow(ViewState.EMPTY)
    val viewState = _viewState as StateFlow<ViewState>

    /**
     * With a rendezvous channel and trySend, an event is delivered only if a collector is already
     * waiting; otherwise it is dropped, not buffered.
     */
    private val uiEventChanel = Channel<ViewModelEvents>(Channel.RENDEZVOUS)
    val uiEventChanelFlow: Flow<ViewModelEvents> = uiEventChanel.receiveAsFlow()

    init {
        fetchTramLines()
    }

    fun refreshTramLinesList() {
        fetchTramLines()
    }

    fun onUserEvent(event: UserEvent) {
        when (event) {
            is UserEvent.OpenTramLine -> {
                if (ActiveFeaturesManagerBase.hasPremium(PackageFeature.TRAM_LINE)) {
                    openTramline(event.tramlineId)
                } else {
                    openSubscription()
                }
            }

            is UserEvent.DeleteTramline -> deleteTramline(event.tramlineId)
        }
    }

    private fun deleteTramline(tramLineId: Int) {
        viewModelScope.launch {
            // Delete and reload run in one coroutine, so the reload starts only after the delete
            // returns.
            deleteTramLineUseCase.invoke(tramLineId)
            fetchTramLines()
        }
    }

    private fun openTramline(tramlineId: Int) {
        // Precondition: the id must belong to a tramline in the current state whose tramLine is
        // set; otherwise the !! operators throw.
        val trackId = viewState.value.tramLines.firstOrNull {
            it.tramLine!!.id == tramlineId
        }!!.route.trackId
        uiEventChanel.trySend(ViewModelEvents.OnOpenTramLine(trackId))
    }

    private fun openSubscription() {
        uiEventChanel.trySend(ViewModelEvents.OnOpenSubscription)
    }

    private fun fetchTramLines() {
        viewModelScope.launch {
            // A failed load yields null from getOrNull, so the previous list stays on screen.
            loadTramLinesForFieldUseCase(fieldId).getOrNull()?.let { tramLines ->
                _viewState.value = viewState.value.copy(
                    tramLines = tramLines,
                )
            }
        }
    }

    companion object {
        const val NO_ID = -1
    }
}
