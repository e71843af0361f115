/*
 * Base fragment that, once its view is created, observes a view model's state flow and passes each
 * value to onSharedStateChanged. sendEvent sends UI events to that same view model. Subclasses
 * provide sharedViewModel and the state handler.
 */
package com.lanvilin.ui.android_components.mvi

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.ui.android_components.BaseBindingFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Fragment that reacts to every state emitted by a shared MVI view model.
 */
abstract class BaseMviStateFragment<
	Binding : ViewBinding,
	State : IViewState,
	Event : IViewEvent,
	Action : ISingleAction,
	VM : BaseMviViewModel<State, Event, Action>>(
		@LayoutRes contentLayoutId: Int = 0
	) : BaseBindingFragment<Binding>(contentLayoutId) {

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		observeSharedState()
	}

	@Suppress("OPT_IN_USAGE")
	private fun observeSharedState() = sharedViewModel.state
		.onEach(::onSharedStateChanged)
		.launchIn(viewLifecycleOwner.lifecycleScope)

	protected abstract val sharedViewModel: VM

	protected abstract fun onSharedStateChanged(state: State)

	/**
	 * Public, so code outside the fragment can also send events to the shared view model.
	 */
	fun sendEvent(event: Event) = sharedViewModel.sendEvent(event)
}
