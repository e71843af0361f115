/*
 * Dialog for editing a single named parameter as text. newInstance stores the title, parameter
 * name and starting value in the arguments. onCreateDialog inflates the binding, and the show
 * listener fills the field and wires the buttons. OK returns the parameter name with the edited
 * text as a fragment result under REQUEST_KEY_PARAMETERS, while Cancel closes without a result.
 */
package com.lanvilin.gps_guidance.ui.settings.steering_params

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.databinding.DialogEditParameterBinding

class EditParameterDialog : DialogFragment() {

    private var _binding: DialogEditParameterBinding? = null
    /**
     * Valid only between inflateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    private val title by lazy {
        requireArguments().getString(ARG_TITLE, "")
    }
    /**
     * Falls back to an empty string if the key is absent. requireArguments throws if no arguments
     * were set, which newInstance prevents.
     */
    private val parameter by lazy {
        requireArguments().getString(ARG_PARAMETER, "")
    }
    private val value by lazy {
        requireArguments().getString(ARG_VALUE, "")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setView(inflateView())
            .create()
            .apply {
                // Views are filled and listeners attached only once the dialog is actually shown.
                setOnShowListener {
                    initView()
                    setListeners()
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun inflateView(): View {
        _binding = DialogEditParameterBinding.inflate(requireActivity().layoutInflater)
        return binding.root
    }

    private fun initView() {
        // The title is padded with a space on each side, so "Gain" becomes " Gain ".
        binding.tilParameter.hint = " $title "
        binding.etParameter.setText(value)
    }

    private fun setListeners() {
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        binding.btnOk.setOnClickListener {
            sendResult()
            dismiss()
        }
    }

    private fun sendResult() {
        val value = binding.etParameter.text.toString()
        // This local value shadows the argument, so the listener receives the text as typed rather
        // than the starting value.
        setFragmentResult(REQUEST_KEY_PARAMETERS, bundleOf(ARG_PARAMETER to parameter, ARG_VALUE to value))
    }

    companion object {
        /**
         * Kept private because only this dialog reads it. The other keys are public so result
         * listeners can read the returned bundle.
         */
        private const val ARG_TITLE = "dialog_edit_arg.title"
        const val ARG_PARAMETER = "dialog_edit_arg.parameter_name"
        const val ARG_VALUE = "dialog_edit_arg.value"
        const val REQUEST_KEY_PARAMETERS = "request_key_parameters"

        fun newInstance(title: String, parameterName: String, value: String): EditParameterDialog {
            return EditParameterDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_PARAMETER, parameterName)
                    putString(ARG_VALUE, value)
                }
            }
        }
    }
}
