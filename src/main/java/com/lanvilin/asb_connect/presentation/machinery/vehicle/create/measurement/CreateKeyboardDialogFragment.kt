/*
 * A keyboard dialog for the measurement steps of vehicle creation. It binds to the same
 * MainCreateVehicleViewModel as the parent state owner and renders the current step's title and
 * value from that model's state. The value the user confirms goes back as a
 * VehicleMeasurementsValues event. Because state comes from the shared model, the dialog and the
 * screen behind it read one value.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.create.measurement

import android.view.View
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.asb_connect.presentation.machinery.base.BaseKeyboardDialogFragment
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleEvent
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleState
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainShortVehicleStateOwner
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.ShortVehicleStep
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.extensions.showIfNotPresent
import kotlinx.coroutines.flow.StateFlow
import kotlin.LazyThreadSafetyMode
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel

class CreateKeyboardDialogFragment : BaseKeyboardDialogFragment<MainCreateVehicleState>() {
    companion object {
        /**
         * Fragment tag handed to showIfNotPresent whenever the dialog is opened.
         */
        const val TAG = "CreateKeyboardDialogFragment"
        fun show(fragmentManager: FragmentManager) {
            CreateKeyboardDialogFragment()
                .showIfNotPresent(fragmentManager, TAG)
        }
    }

    // Shares the view model held by the parent state owner's store.
    private val viewModel: MainCreateVehicleViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE adds no locking, so the first read should stay on one thread.
        // The store comes from the parent state owner, so resolveViewModel returns the instance
        // that store already holds rather than one kept by this dialog.
        val stateOwner: StateOwner = with(MainShortVehicleStateOwner) {
            findParentMainShortVehicleStateOwner()
        }
        resolveViewModel(
            MainCreateVehicleViewModel::class,
            stateOwner.stateViewModelStoreOwner.viewModelStore,
            extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope()
        )
    }
    override val state: StateFlow<MainCreateVehicleState>
        get() = viewModel.state

    override fun onSetValuesClick(value: Double) {
        // The confirmed value goes only to the shared model; this dialog's display changes when
        // the new state flows back through state.
        viewModel.sendEvent(
            MainCreateVehicleEvent.UpdateDetails.VehicleMeasurementsValues(
                value
            )
        )
    }

    override fun render(state: MainCreateVehicleState) = with(state) {
        val titleId = step.titleId
        // A null currentValue is shown as 0.0.
        val value = currentValue ?: 0.0
        // Wheel angle, for every vehicle type, is entered as an angle, as on the inline input;
        // every other step uses length.
        val valueType = if (step is ShortVehicleStep.VehicleMeasurements.WheelAngle) {
            MeasurementsInputView.ValueType.ANGLE
        } else {
            MeasurementsInputView.ValueType.LENGTH
        }
        // showDefaultValue is false here, while the inline input on the measurements screen passes
        // true for the same value.
        updateViews(
            titleId,
            value = value,
            lengthUnits = lengthUnits,
            showDefaultValue = false,
            valueType = valueType
        )
    }

    override fun bind(view: View) = DialogAsbVehicleCustomKeyboardBinding.bind(view)
}
