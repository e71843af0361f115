/*
 * Carries one-shot actions between a parent screen and its child fragments through two shared
 * flows: ParentAction values travel toward the parent, and ChildAction values travel toward the
 * children.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class NavigationActionsViewModel : ViewModel() {
    /**
     * A default MutableSharedFlow has no replay and no buffer, so an action emitted while nobody
     * collects is lost, and emit waits until current collectors take it.
     */
    private val _childActionsFlow = MutableSharedFlow<ChildAction>()
    val childActionsFlow: SharedFlow<ChildAction> = _childActionsFlow

    private val _parentActionsFlow = MutableSharedFlow<ParentAction>()
    val parentActionsFlow: SharedFlow<ParentAction> = _parentActionsFlow

    fun submitChildAction(action: ChildAction) {
        // Launching in viewModelScope lets callers post without suspending; a pending emit is
        // cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            _childActionsFlow.emit(action)
        }
    }

    fun submitParentAction(action: ParentAction) {
        viewModelScope.launch {
            _parentActionsFlow.emit(action)
        }
    }

    sealed class ChildAction {
        object PositiveAction : ChildAction()
    }

    sealed class ParentAction {
        data class UpdateUi(val uiData: UiData) : ParentAction()
        object Dismiss : ParentAction()
    }
}
