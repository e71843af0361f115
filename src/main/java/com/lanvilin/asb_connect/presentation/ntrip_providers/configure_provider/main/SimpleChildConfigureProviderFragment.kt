/*
 * Base for child fragments in the provider configuration flow: each shares one
 * NavigationActionsViewModel with its flow owner, reports its title and buttons to the parent once
 * its view exists, and runs onPositiveButtonClick when the parent posts PositiveAction.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.ui.android_components.BaseBindingFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class SimpleChildConfigureProviderFragment<Binding : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0,
) : BaseBindingFragment<Binding>(contentLayoutId) {
    /**
     * Scoped to the owner's store, so every fragment under the same owner gets the same instance;
     * access throws IllegalStateException if no owner is found.
     */
    protected val sharedActionsViewModel: NavigationActionsViewModel by viewModel(
        ownerProducer = {
            with(ProviderFlowOwner) { findProviderFlowOwner() }
                .viewModelStoreOwner
        },
    )

    abstract val initialParentUIData: UiData

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent each time the view is created, so a recreated child restores the parent's title and
        // buttons.
        sharedActionsViewModel.submitParentAction(
            NavigationActionsViewModel.ParentAction.UpdateUi(
                initialParentUIData,
            ),
        )

        // The subscription ends with the view, so a PositiveAction posted while no child view
        // collects is dropped.
        sharedActionsViewModel.childActionsFlow.onEach {
            when (it) {
                is NavigationActionsViewModel.ChildAction.PositiveAction -> onPositiveButtonClick()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    abstract fun onPositiveButtonClick()
}
