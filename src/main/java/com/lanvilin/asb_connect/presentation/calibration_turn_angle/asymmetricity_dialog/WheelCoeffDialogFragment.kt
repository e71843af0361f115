/*
 * Shows a non-cancelable dialog where the user enters steer scale, asymmetricity and an optional
 * deadband for one vehicle, and reports them back to the fragment that opened it. The view model
 * is built with the vehicle id from the arguments; the dialog sends it load and save events and
 * gets state plus one-off prefill actions in return. Text watchers and render both recompute
 * whether Save is enabled. Every dismissal publishes a fragment result that the companion's
 * listener turns into four plain values.
 */
package com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbAsymmetricityBinding
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.postText
import com.lanvilin.ui.extensions.showIfNotPresent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class WheelCoeffDialogFragment : BaseMviDialogFragment<
        DialogAsbAsymmetricityBinding,
        WheelCoeffDialogState,
        WheelCoeffDialogEvent,
        WheelCoeffDialogSingleAction,
        WheelCoeffDialogViewModel>(contentLayoutId = R.layout.dialog_asb_asymmetricity) {

    override fun bind(view: View): DialogAsbAsymmetricityBinding {
        return DialogAsbAsymmetricityBinding.bind(view)
    }

    /**
     * The vehicle id comes from the arguments written by showWheelCoeffDialog; without arguments
     * the view model gets 0.
     */
    override val viewModel: WheelCoeffDialogViewModel by viewModel {
        parametersOf(arguments?.getInt(VEHICLE_ID_KEY) ?: 0)
    }

    override fun initialUISetup(binding: DialogAsbAsymmetricityBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        // Loading is requested on every setup, and the stored values come back as single actions
        // that prefill the fields.
        sendEvent(WheelCoeffDialogEvent.LoadProfiles)

        // Tapping outside or pressing system back does nothing, so the dialog only closes through
        // the Back button or a Success state, and both paths run onDismiss.
        isCancelable = false

        // No event is sent if either required field fails to parse, or if the deadband is
        // non-blank but unparsable (for example "1.2.3"); a blank deadband is sent as null.
        binding.btnSaveCoeffs.setOnClickListener {
            sendEvent(
                WheelCoeffDialogEvent.SaveCoeffs(
                    steerScale = "${binding.etSteerScale.text}".toDoubleOrNull() ?: return@setOnClickListener,
                    asymmetricity = "${binding.etAsymmetricity.text}".toDoubleOrNull() ?: return@setOnClickListener,
                    deadband = binding.etDeadband.text?.takeIf {
                        it.isNotBlank()
                    }?.run { "${binding.etDeadband.text}".toDoubleOrNull() ?: return@setOnClickListener },
                )
            )
        }

        binding.btnBack.setOnClickListener {
            dismiss()
        }

        binding.etAsymmetricity.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This watcher and the steer scale one only check that both required fields are
                // non-blank and ignore the deadband, so editing either of them can re-enable Save
                // after the deadband watcher disabled it.
                binding.btnSaveCoeffs.isEnabled = s?.isNotBlank() == true
                        && "${binding.etSteerScale.text}".isNotBlank()
                        && "${binding.etSteerScale.text}".isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.etSteerScale.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.btnSaveCoeffs.isEnabled = s?.isNotBlank() == true
                        && "${binding.etAsymmetricity.text}".isNotBlank()
                        && "${binding.etAsymmetricity.text}".isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.etDeadband.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Save needs both required fields to be non-blank; a deadband value of exactly
                // 0.0 (for example "0" or "0.00") disables Save, while blank deadband text or text
                // that does not parse gives null and does not block Save.
                binding.btnSaveCoeffs.isEnabled = "${binding.etSteerScale.text}".isNotBlank()
                        && "${binding.etAsymmetricity.text}".isNotBlank()
                        && s?.toString()?.toDoubleOrNull() != 0.0
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun render(state: WheelCoeffDialogState) = with(requireBinding()) {
        tvTitle.text = getString(
            R.string.asb_add_new_measurement,
            state.vehicleDetailsEntity?.name ?: getString(R.string.asb_calibration_vehicle_profile_name)
        )

        // While loading, only the asymmetricity field is locked; the steer scale and deadband
        // fields stay editable.
        val isLoading = state.progressState is WheelCoeffDialogState.Progress.Loading
        btnBack.isVisible = !isLoading
        cpiSaveProgress.isVisible = isLoading
        etAsymmetricity.isEnabled = !isLoading
        // Each render overwrites the Save state set by the watchers, and this rule does not
        // include the deadband check.
        btnSaveCoeffs.isEnabled = "${etAsymmetricity.text}".isNotBlank()
                && "${etSteerScale.text}".isNotBlank()
                && !isLoading

        // Dismissing here runs onDismiss, which reports success because the state is Success.
        if (state.progressState == WheelCoeffDialogState.Progress.Success) {
            dismiss()
        }
    }

    override fun handleSingleAction(action: WheelCoeffDialogSingleAction) {
        when (action) {
            is WheelCoeffDialogSingleAction.SetPrevAsymmetricity -> {
                binding?.etAsymmetricity?.postText("${action.value}")
            }

            is WheelCoeffDialogSingleAction.SetPrevSteerScale -> {
                binding?.etSteerScale?.postText("${action.value}")
            }

            is WheelCoeffDialogSingleAction.SetDeadBand -> {
                // A null deadband leaves whatever the field already holds.
                action.deadband?.let { binding?.etDeadband?.postText(it.toString()) }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Success is read from the view model state, so closing with Back reports false even if
        // the fields hold valid numbers.
        val success = viewModel.currentState.progressState is WheelCoeffDialogState.Progress.Success
        // If the binding is gone, the text becomes "null", which also parses to null.
        val asymmetricity = binding?.etAsymmetricity?.text.toString().toDoubleOrNull()
        val steerScale = binding?.etSteerScale?.text.toString().toDoubleOrNull()
        val steerDeadband = binding?.etDeadband?.text.toString().toDoubleOrNull()
        // setFragmentResult goes to this dialog's parent fragment manager, which is the host's
        // child fragment manager used by both companion functions. A null value is stored as null
        // in the bundle.
        setFragmentResult(
            RESULT,
            bundleOf(
                RESULT to success,
                ASYMMETRICITY_KEY to asymmetricity,
                STEER_SCALE_KEY to steerScale,
                STEER_DEADBAND_KEY to steerDeadband,
            )
        )
        // The result is set before the parent's dismiss handling runs.
        super.onDismiss(dialog)
    }

    companion object {
        private const val TAG = "WheelCoeffDialogFragment"
        private const val VEHICLE_ID_KEY = "VEHICLE_ID_KEY"
        /**
         * RESULT is both the request key and the key of the success flag inside the bundle.
         */
        private const val RESULT = "RESULT"
        private const val ASYMMETRICITY_KEY = "ASYMMETRICITY_KEY"
        private const val STEER_SCALE_KEY = "STEER_SCALE_KEY"
        private const val STEER_DEADBAND_KEY = "STEER_DEADBAND_KEY"

        fun showWheelCoeffDialog(fragment: Fragment, vehicleId: Int) {
            WheelCoeffDialogFragment()
                .apply {
                    // The id is written as an Int, matching the getInt read when the view model is
                    // created.
                    arguments = bundleOf(
                        VEHICLE_ID_KEY to vehicleId,
                    )
                }
                .showIfNotPresent(fragment.childFragmentManager, TAG)
        }

        fun listenForWheelCoeffDialogResult(
            fragment: Fragment,
            action: (successful: Boolean, asymmetricity: Double, steerScale: Double, steerDeadBand: Double) -> Unit,
        ) {
            // The listener is tied to the host's view lifecycle, so it must be registered while
            // that view exists.
            fragment.childFragmentManager.setFragmentResultListener(RESULT, fragment.viewLifecycleOwner) { _, bundle ->
                val successful = bundle.getBoolean(RESULT, false)
                // A key holding null reads back as the default, so unparsable text gives 0.0 here;
                // closing with Back and blank fields gives (false, 0.0, 0.0, 8.0).
                val asymmetricity = bundle.getDouble(ASYMMETRICITY_KEY, 0.0)
                val steerScale = bundle.getDouble(STEER_SCALE_KEY, 0.0)
                // A missing deadband falls back to 8.0
                val deadband = bundle.getDouble(STEER_DEADBAND_KEY, 8.0)
                action(successful, asymmetricity, steerScale, deadband)
            }
        }
    }
}
