/*
 * Ties a binding-based fragment to an MVI view model. Once the view exists, the state and action
 * flows are each collected in the view lifecycle scope, feeding render and handleSingleAction.
 * Subclasses provide the view model and both handlers, and pass user input back through sendEvent,
 * which is public here.
 */
package com.lanvilin.ui.android_components.mvi

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.ui.android_components.BaseBindingFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Provide UI base logic for MVI (model-view-intent) architecture.
 */
abstract class BaseMviFragment<Binding : ViewBinding, State : IViewState, Event : IViewEvent, Action : ISingleAction, VM : BaseMviViewModel<State, Event, Action>>(
    @LayoutRes contentLayoutId: Int = 0
) : BaseBindingFragment<Binding>(contentLayoutId) {

    protected abstract val viewModel: VM

    protected abstract fun render(state: State)
    protected abstract fun handleSingleAction(action: Action)

    open fun sendEvent(event: Event): Job = viewModel.sendEvent(event)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super first creates the binding, runs initialUISetup and, when there is no saved state,
        // initialAction, all before collection begins.
        super.onViewCreated(view, savedInstanceState)
        observeState()
        observeSingleActions()
    }

    private fun observeState(): Job =
        viewModel
            .state
            .onEach {
                render(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

    private fun observeSingleActions(): Job =
        viewModel
            .action
            .onEach {
                handleSingleAction(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

}
