/*
 * Shows a numeric keyboard dialog for entering the U-turn vehicle turn radius, backed by the route
 * planning view model. The view model is resolved lazily from the parent state owner's store, so
 * the dialog reads and changes the same state as the screen that opened it. `render` fills the
 * keyboard with the current radius and its length units from that state. Pressing save forwards
 * the entered number as a `SetTurnRadius` event, then closes the dialog.
 */
package com.lanvilin.gps_guidance.ui.route_planning.uturn

import com.lanvilin.gps_guidance.ui.route_planning.base_route_planning.RoutPlanningStateOwner.Companion.findRoutPlanningStateOwner
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningEvent
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningState
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningViewModel
import com.lanvilin.gps_guidance.ui.route_planning.base_route_planning.RoutPlanningStateOwner
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.extensions.showIfNotPresent
import com.alvorix.lanvilin.R
import kotlinx.coroutines.flow.StateFlow
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class UturnParametersKeyboardDialogFragment : BaseKeyboardDialogFragment<RoutePlanningState>() {

    companion object {
        const val TAG = "UturnParametersKeyboardDialogFragment"

        /**
         * Creates a new instance on each call and hands it to `showIfNotPresent` under `TAG`.
         */
        fun show(fragmentManager: FragmentManager) {
            UturnParametersKeyboardDialogFragment().showIfNotPresent(
                fragmentManager,
                TAG
            )
        }
    }

    // The view model is shared with the parent route planning state owner
    private val viewModel: RoutePlanningViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val stateOwner: StateOwner = findRoutPlanningStateOwner()
        val viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore
        // Uses the owner's creation extras when it has them, otherwise this fragment's own
        // defaults.
        val extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras
        resolveViewModel(
            vmClass = RoutePlanningViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    /**
     * Each read goes through `viewModel`, so the first access to `state` triggers the lazy view
     * model lookup.
     */
    override val state: StateFlow<RoutePlanningState>
        get() = viewModel.state

    override fun render(state: RoutePlanningState) {
        // Passes the radius prompt, the current turn radius and its length units; the `null` and
        // `true` arguments go to the base class unchanged.
        updateViews(
            R.string.u_turn_enter_radius,
            null,
            state.uturnParams.vehicleTurnRadius,
            state.uturnParams.lengthUnits,
            true
        )
    }

    override fun bind(view: View): DialogAsbVehicleCustomKeyboardBinding {
        return DialogAsbVehicleCustomKeyboardBinding.bind(view)
    }

    override fun initialUISetup(
        binding: DialogAsbVehicleCustomKeyboardBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        binding.btnSave.setOnClickListener {
            // The event is sent before `dismiss()`, so the value reaches the view model while the
            // dialog is still showing.
            onSetValuesClick(binding.cpivParametrsInput.numberValue)
            dismiss()
        }
    }

    override fun onSetValuesClick(value: Double) {
        // The value is forwarded unchanged, with no range check in this class.
        viewModel.sendEvent(RoutePlanningEvent.UTurnParametersEvent.SetTurnRadius(value))
    }
}
