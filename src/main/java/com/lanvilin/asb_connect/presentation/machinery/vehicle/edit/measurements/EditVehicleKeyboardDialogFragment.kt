/*
 * Shows a numeric keyboard dialog for editing one vehicle measurement. It is bound to the same
 * MainVehicleEditViewModel instance as its owning screen rather than a new one. The state flow and
 * render are overridden from the base class. Each value entered reaches the shared view model as
 * an UpdateMeasurement event, so the owner screen and dialog always see the same state.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.measurements

import android.view.View
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MeasurementType
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.VehicleEditStateOwner.Companion.findParentAsVehicleEditStateOwner
import com.lanvilin.core.ui.R as CoreUiR
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.StateFlow
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

class EditVehicleKeyboardDialogFragment :
    BaseKeyboardDialogFragment<MainVehicleEditState>() {

    // Shared with the parent owner's view model store
    private val viewModel: MainVehicleEditViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Lazy, so the parent lookup runs on first use rather than at construction, when no parent
        // exists yet. NONE means no synchronization, so first access must come from a single
        // thread.
        findParentAsVehicleEditStateOwner().resolveEditViewModel()
    }

    override val state: StateFlow<MainVehicleEditState>
        get() = viewModel.state

    override fun onSetValuesClick(value: Double) {
        viewModel.sendEvent(
            MainVehicleEditEvent.Measurement.UpdateMeasurement(value)
        )
    }

    override fun bind(view: View): DialogAsbVehicleCustomKeyboardBinding {
        return DialogAsbVehicleCustomKeyboardBinding.bind(view)
    }

    override fun render(state: MainVehicleEditState) {
        // States other than Loaded leave the views unchanged.
        if (state is MainVehicleEditState.Loaded) {
            // With no selected measurement, the title falls back to the empty string resource.
            // Only WHEEL_ANGLE switches the input to angle mode; every other type, including null,
            // uses length.
            updateViews(
                titleId = state.selectedMeasurementType
                    ?.getNameId(
                        vehicleType = state.vehicleDetailsEntity.type,
                        offsetPosition = state.vehicleDetailsEntity.offset.offsetPosition,
                        overlapPosition = state.vehicleDetailsEntity.overlap.offsetPosition
                    ) ?: CoreUiR.string.common_empty,
                value = state.selectedValue,
                lengthUnits = state.vehicleDetailsEntity.lengthUnits,
                showDefaultValue = true,
                valueType = if (state.selectedMeasurementType == MeasurementType.WHEEL_ANGLE) {
                    MeasurementsInputView.ValueType.ANGLE
                } else {
                    MeasurementsInputView.ValueType.LENGTH
                }
            )
        }
    }

    @OptIn(KoinInternalApi::class)
    private fun StateOwner.resolveEditViewModel(): MainVehicleEditViewModel {
        // Resolves the view model from the owner's store, so the dialog gets the instance the
        // owner already holds. The owner's creation extras are used when present, and the dialog's
        // own defaults only when they are null.
        return resolveViewModel(
            vmClass = MainVehicleEditViewModel::class,
            viewModelStore = stateViewModelStoreOwner.viewModelStore,
            extras = creationExtras ?: this@EditVehicleKeyboardDialogFragment.defaultViewModelCreationExtras,
            qualifier = null,
            scope = this@EditVehicleKeyboardDialogFragment.getKoinScope(),
            parameters = null,
        )
    }

    companion object {
        const val TAG = "EditVehicleKeyboardDialogFragment"

        fun show(fragmentManager: FragmentManager) {
            // TAG is the fragment tag used for the presence check, so it must stay unique to this
            // dialog.
            EditVehicleKeyboardDialogFragment().showIfNotPresent(fragmentManager, TAG)
        }
    }

}
