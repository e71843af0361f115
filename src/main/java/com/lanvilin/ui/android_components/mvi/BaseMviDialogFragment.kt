/*
 * Connects a dialog fragment's binding-based UI to an MVI view model. After the view is created,
 * the state flow is collected into render and the action flow into handleSingleAction. Subclasses
 * supply the view model and both handlers, and send user input back through sendEvent.
 */
package com.lanvilin.ui.android_components.mvi

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Provide UI base logic for MVI (model-view-intent) architecture.
 */
abstract class BaseMviDialogFragment<Binding : ViewBinding, State : IViewState, Event : IViewEvent, Action : ISingleAction, VM : BaseMviViewModel<State, Event, Action>>(
    @LayoutRes contentLayoutId: Int = 0
) : BaseBindingDialogFragment<Binding>(contentLayoutId) {

    protected abstract val viewModel: VM

    protected abstract fun render(state: State)
    protected abstract fun handleSingleAction(action: Action)

    protected open fun sendEvent(event: Event): Job = viewModel.sendEvent(event)

    /**
     * super runs first so the binding exists and initialUISetup has finished before the first
     * render.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeState()
        observeSingleActions()
    }

    /**
     * The collection is launched in the view lifecycle scope, so it is cancelled when the view is
     * destroyed and starts again each time onViewCreated runs.
     */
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
