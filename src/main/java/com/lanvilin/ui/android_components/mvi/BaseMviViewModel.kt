/*
 * Runs the MVI loop for a screen: events from the view pass through a shared flow to the
 * subclass's handleEvent, state sits in a StateFlow seeded from SavedStateHandle and saved back on
 * each setState, and one-time actions go through a channel. Event collection starts in init only
 * after the state flow exists, so handleEvent can read state.
 */
package com.lanvilin.ui.android_components.mvi

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class BaseMviViewModel<State : IViewState, Event : IViewEvent, Action : ISingleAction>(
    initialState: State,
    protected val stateHandle: SavedStateHandle? = null,
) : ViewModel() {

    /**
     * Uses the runtime subclass name, so each subclass saves its state under its own key.
     */
    protected val keyState = javaClass.name

    // for events
    private val event = MutableSharedFlow<Event>()

    // for side effects one-time non-state action
    private val _action = Channel<Action>()
    /**
     * receiveAsFlow gives each action to only one collector, so it is not replayed.
     */
    val action: Flow<Action> = _action.receiveAsFlow()

    // for state
    protected val _state: MutableStateFlow<State>
    val state: StateFlow<State>

    init {
        val savedState: State? = stateHandle?.get(keyState)
        _state = MutableStateFlow(savedState ?: initialState)

        state = _state
        subscribeEvents()
    }

    val currentState: State
        get() = _state.value

    private fun subscribeEvents() {
        event.onEach { handleEvent(it) }.launchIn(viewModelScope)
    }

    fun sendEvent(event: Event) = viewModelScope.launch { this@BaseMviViewModel.event.emit(event) }

    fun sendSingleAction(builder: () -> Action) = viewModelScope.launch {
        _action.send(builder())
    }

    /**
     * The reducer runs on the state that is current when the coroutine starts, and its result is
     * emitted and then saved.
     */
    open fun setState(reduce: State.() -> State) = viewModelScope.launch {
        val newState = currentState.reduce()
        _state.emit(newState)
        stateHandle?.set(keyState, newState)
    }

    protected abstract fun handleEvent(event: Event)

    protected inline fun <reified E : State> withState(block: E.() -> Unit) {
        (currentState as? E)?.block() ?: return
    }

    inline fun <reified E : State> stateOrNull(): E? {
        return currentState as? E
    }
}
