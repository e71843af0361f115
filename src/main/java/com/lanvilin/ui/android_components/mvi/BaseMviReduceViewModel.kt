/*
 * Routes every UI state change through reduce events. reduceState emits an event onto a private
 * shared flow, and a collector launched in viewModelScope at construction applies the event's
 * reduce to the inherited currentState. It then emits the result into _state and, when a
 * SavedStateHandle was given, stores it under keyState. setState is disabled.
 */
package com.lanvilin.ui.android_components.mvi

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class BaseMviReduceViewModel<State : IViewState, Event : IViewEvent, Action : ISingleAction, Reduce : IReduceEvent<State>>(
	initialState: State,
	stateHandle: SavedStateHandle? = null,
) : BaseMviViewModel<State, Event, Action>(initialState, stateHandle) {

	/**
	 * Has no replay or extra buffer, so reduceState suspends until the collector takes the event,
	 * and events emitted while nothing is subscribed are dropped.
	 */
	private val _reduceEvent = MutableSharedFlow<Reduce>()

	init {
		subscribeReduceEvents()
	}

	private fun subscribeReduceEvents() = _reduceEvent
		.onEach { event ->
			val state = event.reduce(currentState)
			_state.emit(state)
			stateHandle?.set(keyState, state)
		}
		.launchIn(viewModelScope)

	suspend fun reduceState(event : Reduce) {
		_reduceEvent.emit(event)
	}

	@Deprecated(message = "Use reduceState()")
	override fun setState(reduce: State.() -> State): Job {
		// Throws on every call, so subclasses must update state through reduceState.
		throw IllegalAccessException("reduceState() should be used to update ui state")
	}
}
