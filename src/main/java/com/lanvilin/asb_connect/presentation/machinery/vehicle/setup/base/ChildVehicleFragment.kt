/*
 * Base for setup step fragments that share one MainVehicleViewModel with their parent state owner.
 * Each step renders the shared state and reacts to continue and back actions broadcast by the
 * parent, for as long as its view exists. Subclasses supply render and onContinueClick, while back
 * defaults to requesting the previous step. Any step can send events through sendMainVehicleEvent.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding

import com.lanvilin.asb_connect.presentation.machinery.base.MainVehicleSharedAction
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleStateOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleViewModel
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.android_components.StateOwner

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
abstract class ChildVehicleFragment<Binding : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0
) : BaseBindingFragment<Binding>(contentLayoutId) {

    // Shared with the parent state owner, resolved in its view model store
    protected val viewModel: MainVehicleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Resolved on first access, which needs the fragment attached under a
        // MainVehicleStateOwner; resolving in the parent's view model store gives every child step
        // the same instance.
        val stateOwner: StateOwner = with(MainVehicleStateOwner) { findParentAsMainVehicleStateOwner() }
        resolveViewModel(
            MainVehicleViewModel::class,
            viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore,
            extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection restarts with each new view, since both flows are tied to the view lifecycle
        // scope and cancelled when the view is destroyed.
        observeMainVehicleState()
        observeMainVehicleSharedAction()
    }

    private fun observeMainVehicleState() {
        viewModel.state.onEach { state ->
            render(state)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun observeMainVehicleSharedAction() {
        viewModel.sharedAction.onEach { action ->
            when (action) {
                is MainVehicleSharedAction.OnContinueClicked -> onContinueClick()
                is MainVehicleSharedAction.OnGoBackClicked -> onGoBackClick()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    protected abstract fun render(state: MainVehicleState)
    protected abstract fun onContinueClick()
    /**
     * Override to handle back locally instead of moving the flow to the previous step.
     */
    protected open fun onGoBackClick() {
        sendMainVehicleEvent(MainVehicleEvent.MoveTo.PreviousStep)
    }

    /**
     * Public, so code outside the fragment can also route events to the shared view model.
     */
    fun sendMainVehicleEvent(event: MainVehicleEvent) {
        viewModel.sendEvent(event)
    }
}
