/*
 * Gives child setup screens a view model shared with the enclosing main vehicle state owner, and
 * passes that model's state to a subclass hook. The view model is resolved lazily from the
 * parent's view model store, so children under the same owner get one instance. Once the view
 * exists, each state emission goes to handleMainVehicleState until the view lifecycle ends.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleStateOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleViewModel
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.android_components.StateOwner
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

abstract class ChildVehicleHintFragment<Binding : ViewBinding>(
    @LayoutRes contentLayoutId: Int = 0,
) : BaseBindingFragment<Binding>(contentLayoutId) {

    // region Dependencies
    // Shares the view model owned by the parent main vehicle state owner
    protected val viewModel: MainVehicleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // The parent owner's store is used instead of this fragment's own, which is what lets
        // sibling children share one instance. The parent's creation extras are preferred, and
        // this fragment's defaults are the fallback when they are null.
        val stateOwner: StateOwner = with(MainVehicleStateOwner) { findParentAsMainVehicleStateOwner() }
        resolveViewModel(
            vmClass = MainVehicleViewModel::class,
            viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore,
            extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }
    // endregion

    // region Lifecycle methods
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeMainVehicleState()
    }
    // endregion

    // region Implementation
    private fun observeMainVehicleState() {
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // starts again on the next onViewCreated.
        viewModel.state.onEach { state ->
            handleMainVehicleState(state)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    protected abstract fun handleMainVehicleState(state: MainVehicleState)
    // endregion
}
