/*
 * Base for the child screens of the provider configuration flow. When its view is created, each
 * child pushes its parent UI data to a navigation ViewModel shared across the flow. It then calls
 * its positive-button handler for every PositiveAction it receives from that ViewModel.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.lanvilin.ui.android_components.mvi.BaseMviFragment
import com.lanvilin.ui.android_components.mvi.BaseMviViewModel
import com.lanvilin.ui.android_components.mvi.ISingleAction
import com.lanvilin.ui.android_components.mvi.IViewEvent
import com.lanvilin.ui.android_components.mvi.IViewState

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class ChildConfigureProviderFragment<
    Binding: ViewBinding,
    State : IViewState,
    Event : IViewEvent,
    Action : ISingleAction,
    VM : BaseMviViewModel<State, Event, Action>
>(@LayoutRes contentLayoutId: Int = 0):  BaseMviFragment<Binding, State, Event, Action, VM>(contentLayoutId)
{
    // Shared with the parent provider flow, so it lives in the flow owner's ViewModelStore
    protected val sharedActionsViewModel: NavigationActionsViewModel by viewModel(
        ownerProducer = { with(ProviderFlowOwner) { findProviderFlowOwner() }.viewModelStoreOwner }
    )


    /**
     * Sent once for each view creation, after super.onViewCreated.
     */
    abstract val initialParentUIData: UiData

    /**
     * Runs once for each PositiveAction emitted while the view exists.
     */
    abstract fun onPositiveButtonClick()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(
            view,
            savedInstanceState
        )


        // Re-sent each time the view is recreated, not only on first creation.
        sharedActionsViewModel.submitParentAction(NavigationActionsViewModel.ParentAction.UpdateUi(initialParentUIData))

        // Collected in viewLifecycleOwner's scope, so collection stops when the view is destroyed
        // and a recreated view starts a fresh collector rather than a duplicate.
        sharedActionsViewModel.childActionsFlow
            .onEach { action ->
                when (action) {
                    is NavigationActionsViewModel.ChildAction.PositiveAction -> {
                        onPositiveButtonClick()
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

}
