/*
 * Base class for creation steps shown inside a parent screen. The child resolves the same
 * MainCreateVehicleViewModel instance as its parent and reacts to button presses the parent relays
 * through that model. Once the view exists, relayed actions become next-step or previous-step
 * events, and subclasses may override how either is handled.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.asb_connect.presentation.machinery.base.MainVehicleSharedAction
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

/**
 * A base fragment when that share view models with parent.
 * [MainShortVehicleStateOwner] will share viewmodels with the [BaseChildShortVehicleFragment]
 */
abstract class BaseChildShortVehicleFragment<Binding : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0,
) : BaseMviStateFragment<Binding, MainCreateVehicleState,
        MainCreateVehicleEvent,
        MainCreateVehicleAction,
        MainCreateVehicleViewModel>(contentLayoutId) {

    /**
     * The model is resolved from the nearest parent owner's view model store, so parent and child
     * share one instance. The owner's creation extras are used when present, otherwise the
     * fragment's defaults. The lazy is unsynchronized and must first be read after attachment.
     */
    override val sharedViewModel: MainCreateVehicleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        with(MainShortVehicleStateOwner) { findParentMainShortVehicleStateOwner() }.let { stateOwner: StateOwner ->
            resolveViewModel(
                vmClass = MainCreateVehicleViewModel::class,
                viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore,
                extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras,
                scope = getKoinScope()
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after super so that viewLifecycleOwner exists. Collection stops with each view
        // and restarts with the next one.
        observeMainVehicleSharedAction()
    }

    private fun observeMainVehicleSharedAction() =
        sharedViewModel.sharedAction
            .onEach { sharedAction ->
                when (sharedAction) {
                    is MainVehicleSharedAction.OnContinueClicked -> onContinueClick()
                    is MainVehicleSharedAction.OnGoBackClicked -> onGoBackClick()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

    /**
     * Triggered when the user clicks on the Go Back button in parent fragment
     */
    protected open fun onGoBackClick() {
        sendEvent(MainCreateVehicleEvent.MoveTo.PreviousStep)
    }

    /**
     * Triggered when the user clicks on the Continue button
     */
    protected open fun onContinueClick() {
        // Overrides that skip super replace this default advance.
        sendEvent(MainCreateVehicleEvent.MoveTo.NextStep)
    }
}
