/*
 * Runs a dialog on the measurement keyboard layout where the user enters an angle, wired to a view
 * model in the MVI style: clicks become events, states are rendered, one-off actions are handled.
 * The installation id travels from showWheelAngleDialog through the arguments bundle into the view
 * model's parameters. When the state reaches Success the dialog dismisses itself, and onDismiss
 * publishes whether the state was Success on the calling fragment's child fragment manager, where
 * listenForSetResult reads it.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbVehicleCustomKeyboardBinding
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Asks for the vehicle's average wheel angle of one installation on the measurement keyboard and
 * saves it to the vehicle details. Whether it was saved is reported through [listenForSetResult].
 */
class WheelAngleDialogFragment : BaseMviDialogFragment<
        DialogAsbVehicleCustomKeyboardBinding,
        WheelAngleDialogState,
        WheelAngleDialogEvent,
        WheelAngleDialogSingleAction,
        WheelAngleDialogViewModel>(R.layout.dialog_asb_vehicle_custom_keyboard) {

    override fun bind(view: View): DialogAsbVehicleCustomKeyboardBinding {
        return DialogAsbVehicleCustomKeyboardBinding.bind(view)
    }

    override val viewModel: WheelAngleDialogViewModel by viewModel {
        // Bundle.getInt already returns 0 for an absent key, so the elvis only covers null
        // arguments; both cases give installation id 0.
        parametersOf(arguments?.getInt(INSTALLATION_ID_KEY) ?: 0)
    }

    override fun initialUISetup(
        binding: DialogAsbVehicleCustomKeyboardBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // LoadProfiles is sent once per setup; render applies units only after
        // vehicleDetailsEntity arrives.
        sendEvent(WheelAngleDialogEvent.LoadProfiles)

        binding.btnSave.setOnClickListener {
            // numberValue is read at click time, so the saved angle is whatever the input holds at
            // that moment.
            sendEvent(WheelAngleDialogEvent.SaveAngle(binding.cpivParametrsInput.numberValue))
        }
    }

    override fun render(state: WheelAngleDialogState) = with(requireBinding()) {
        // Falls back to a generic profile name in the title while vehicleDetailsEntity is still
        // null.
        tvTitle.text = getString(
            R.string.asb_add_new_measurement,
            state.vehicleDetailsEntity?.name ?: getString(R.string.asb_calibration_vehicle_profile_name)
        )
        // Re-sets the current number with the vehicle's units on every render, so the input keeps
        // its value but is shown as an angle in those units; nothing happens until vehicle details
        // exist.
        state.vehicleDetailsEntity?.let { vehicle ->
            cpivParametrsInput.setNumber(
                cpivParametrsInput.numberValue,
                vehicle.lengthUnits,
                showDefaultValue = false,
                valueType = MeasurementsInputView.ValueType.ANGLE
            )
        }
        // Disabled while Loading so a second SaveAngle cannot be sent before the first finishes.
        btnSave.isEnabled = state.progressState !is WheelAngleDialogState.Progress.Loading

        // Success closes the dialog; onDismiss then reads the same state and reports true.
        if (state.progressState == WheelAngleDialogState.Progress.Success) {
            dismiss()
        }
    }

    override fun handleSingleAction(action: WheelAngleDialogSingleAction) {
        when (action) {
            is WheelAngleDialogSingleAction.SetPrevValue -> {
                // SetPrevValue is ignored until vehicle details are loaded, since their units are
                // needed to show the value.
                val lengthUnits = viewModel.currentState.vehicleDetailsEntity?.lengthUnits ?: return
                // binding is nullable here, so an action arriving while there is no view is
                // dropped.
                binding?.cpivParametrsInput?.setNumber(
                    action.value,
                    lengthUnits,
                    showDefaultValue = false,
                    valueType = MeasurementsInputView.ValueType.ANGLE
                )
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Read at dismiss time, so any dismissal while the state is not Success reports false.
        val success = viewModel.currentState.progressState is WheelAngleDialogState.Progress.Success
        // RESULT serves as both the result key and the bundle key read by listenForSetResult.
        setFragmentResult(RESULT, bundleOf(RESULT to success))
        super.onDismiss(dialog)
    }

    companion object {
        private const val TAG = "WheelAngleDialogFragment"
        private const val INSTALLATION_ID_KEY = "INSTALLATION_ID_KEY"
        private const val RESULT = "WHEEL_ANGLE_RESULT"

        /**
         * The dialog goes on the caller's childFragmentManager under TAG, the same manager
         * listenForSetResult registers on, so the result reaches that listener.
         */
        fun showWheelAngleDialog(fragment: Fragment, installationId: Int) {
            WheelAngleDialogFragment()
                .apply {
                    arguments = bundleOf(
                        INSTALLATION_ID_KEY to installationId,
                    )
                }
                .showIfNotPresent(fragment.childFragmentManager, TAG)
        }

        /**
         * Listens on the same childFragmentManager that showWheelAngleDialog uses, for the
         * caller's view lifecycle.
         */
        fun listenForSetResult(fragment: Fragment, action: (isSuccessfullySaved: Boolean) -> Unit) {
            // Must be called once the caller's view exists, since viewLifecycleOwner is needed;
            // the result is delivered when that owner is at least STARTED, and a bundle without
            // the key reads as false.
            fragment.childFragmentManager.setFragmentResultListener(
                RESULT,
                fragment.viewLifecycleOwner
            ) { _, bundle ->
                action(bundle.getBoolean(RESULT, false))
            }
        }
    }
}
