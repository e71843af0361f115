/*
 * Base dialog fragment that, once its view is created, collects the view model's state flow and
 * hands each value to render. sendEvent forwards UI events back to the same view model. Subclasses
 * supply viewModel and render.
 */
package com.lanvilin.ui.android_components.mvi

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Dialog fragment that renders every state emitted by its MVI view model.
 */
abstract class BaseMviStateDialogFragment<
	Binding : ViewBinding,
	State : IViewState,
	Event : IViewEvent,
	Action : ISingleAction,
	VM : BaseMviViewModel<State, Event, Action>>(
		@LayoutRes contentLayoutId: Int = 0
	) : BaseBindingDialogFragment<Binding>(contentLayoutId) {

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		observeState()
	}

	@Suppress("OPT_IN_USAGE")
	private fun observeState() = viewModel.state
		.onEach(::render)
		.launchIn(viewLifecycleOwner.lifecycleScope)

	/**
	 * Read during onViewCreated, so it must be ready by then.
	 */
	protected abstract val viewModel: VM

	protected abstract fun render(state: State)

	protected fun sendEvent(event: Event) = viewModel.sendEvent(event)
}
