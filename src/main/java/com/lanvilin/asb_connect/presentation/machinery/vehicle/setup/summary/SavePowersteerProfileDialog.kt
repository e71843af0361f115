/*
 * Shows the dialog for saving the current vehicle setup as a named profile. It is wired to the
 * MainVehicleViewModel of the nearest parent state owner instead of creating its own. Once the
 * view exists, it collects that view model's state and passes the save-profile state, installation
 * type and vehicle details to the base dialog's updateUI. A save click sends a SaveProfile event
 * back to the same view model, and the result comes back through later state emissions.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.summary

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleStateOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.base.BaseSaveProfileDialog
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class SavePowersteerProfileDialog :
    BaseSaveProfileDialog()

{
    companion object {
        const val TAG = "SaveVehicleProfileDialog"

        /**
         * Opens the dialog under TAG in the given manager, which is the way callers are expected
         * to show it.
         */
        fun show(fragmentManager: FragmentManager) {
            SavePowersteerProfileDialog().showIfNotPresent(fragmentManager, TAG)
        }
    }

    // View model is shared with the parent state owner's view model store
    private val mainVehicleViewModel: MainVehicleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val stateOwner: StateOwner = with(MainVehicleStateOwner) { findParentAsMainVehicleStateOwner() }
        resolveViewModel(
            MainVehicleViewModel::class,
            stateOwner.stateViewModelStoreOwner.viewModelStore,
            extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeMainVehicleState()
    }

    private fun observeMainVehicleState() {
        mainVehicleViewModel.state.onEach {
            updateUI(
                it.saveProfileState,
                it.installationType,
                it.vehicleDetailsEntity
            )
        }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onSaveClicked(name: String) {
        mainVehicleViewModel.sendEvent(
            MainVehicleEvent.SaveProfile(name)
        )
    }
}
