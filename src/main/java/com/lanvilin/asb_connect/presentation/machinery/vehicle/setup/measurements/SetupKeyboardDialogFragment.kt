/*
 * Runs a keyboard dialog for entering one vehicle setup measurement, backed by the same
 * MainVehicleViewModel as the surrounding setup flow. The view model is resolved through Koin
 * against the parent state owner's ViewModelStore, so the dialog reads and changes the shared
 * setup state rather than keeping its own. Values confirmed on the keyboard go back as an
 * UpdateMeasurements Parameter event. Each rendered state sends the current step's title, value,
 * units and default flag to the base class's updateViews.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.measurements

import android.view.View

import androidx.fragment.app.FragmentManager

import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleStateOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.VehicleStep
import com.lanvilin.ui.extensions.showIfNotPresent

import kotlinx.coroutines.flow.StateFlow

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class SetupKeyboardDialogFragment : BaseKeyboardDialogFragment<MainVehicleState>() {

    // Shares the view model held by the parent vehicle setup state owner.
    private val viewModel: MainVehicleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val stateOwner = with(MainVehicleStateOwner) { findParentAsMainVehicleStateOwner() }
        // Falls back to this dialog's own default creation extras when the state owner supplies
        // none.
        val extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras
        resolveViewModel(
            MainVehicleViewModel::class,
            stateOwner.stateViewModelStoreOwner.viewModelStore,
            extras = extras,
            qualifier = null,
            scope = getKoinScope()
        )
    }

    override val state: StateFlow<MainVehicleState>
        get() = viewModel.state

    override fun onSetValuesClick(value: Double) {
        viewModel.sendEvent(
            MainVehicleEvent.UpdateMeasurements.Parameter(value)
        )
    }

    /**
     * Wheel angle steps use the ANGLE value type, and every other step is treated as a LENGTH in
     * the installation's units.
     */
    override fun render(state: MainVehicleState) {
        updateViews(
            titleId = state.vehicleStep.titleId,
            value = state.currentStepValue,
            lengthUnits = state.asbInstallationEntity.lengthUnits,
            showDefaultValue = state.showDefaultValue,
            valueType = if (state.vehicleStep is VehicleStep.Parameters.WheelAngle) MeasurementsInputView.ValueType.ANGLE else MeasurementsInputView.ValueType.LENGTH
        )
    }

    override fun bind(view: View): DialogAsbVehicleCustomKeyboardBinding {
        return DialogAsbVehicleCustomKeyboardBinding.bind(view)
    }

    companion object {
        const val TAG = "CustomKeyboardDialogFragment"

        /**
         * The dialog is always tagged with TAG, so every caller shares that one lookup key.
         */
        fun show(fragmentManager: FragmentManager) {
            SetupKeyboardDialogFragment().showIfNotPresent(fragmentManager, TAG)
        }
    }
}
