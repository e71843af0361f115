/*
 * Offers two numeric settings through one dialog class. showInputPrefDialog stores the chosen
 * type's name in the arguments, the type getter turns it back into the enum, and onCreateDialog
 * uses it to pick both the title and the preference key. The field is prefilled with the stored
 * value, or 0 when none is stored, and Save writes the parsed number back; text that does not
 * parse as an integer is ignored the same way as empty input.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings

/**
 * Asks for a whole number and stores it in the preference the dialog type names. An empty input
 * leaves the stored value unchanged.
 */
class InputPreferenceDialogFragment : DialogFragment() {

    /**
     * Read from the arguments on each access; a fragment shown without the type argument fails
     * here, and showInputPrefDialog always sets it.
     */
    private val type: InputPreferenceDialogType
        get() = InputPreferenceDialogType.valueOf(requireArguments().getString(TYPE_KEY)!!)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val prefKey = prefKey(type)
        val input = TextInputEditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            // At most four characters, so the largest value that can be typed is 9999.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(4))
            setText(lanviLinSettings.getPref(prefKey, 0).toString())
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(
                when (type) {
                    InputPreferenceDialogType.MAX_UTURN_SPEED_DIALOG_TYPE -> R.string.utrun_speed
                    InputPreferenceDialogType.MAX_TIME_STEERING_WHEEL_ROTATION_DIALOG_TYPE -> R.string.steering_wheel_rotation
                }
            )
            .setView(input)
            .setPositiveButton(R.string.common_save) { dialog, _ ->
                input.text?.toString()?.toIntOrNull()?.let { lanviLinSettings.setPref(prefKey, it) }
                dialog.dismiss()
            }
            .setNegativeButton(R.string.common_cancel) { dialog, _ -> dialog.dismiss() }
            .create()
    }

    companion object {
        private const val TYPE_KEY = "input_preference_dialog_type"

        private fun prefKey(type: InputPreferenceDialogType): String = when (type) {
            InputPreferenceDialogType.MAX_UTURN_SPEED_DIALOG_TYPE -> "MAX_UTURN_SPEED"
            InputPreferenceDialogType.MAX_TIME_STEERING_WHEEL_ROTATION_DIALOG_TYPE -> "MAX_STEERING_WHEEL_ROTATION_TIME"
        }

        fun showInputPrefDialog(fragment: Fragment, type: InputPreferenceDialogType) {
            InputPreferenceDialogFragment().apply {
                // The enum travels as its name string and is read back with valueOf, so the type
                // survives recreation along with the arguments.
                arguments = Bundle().apply { putString(TYPE_KEY, type.name) }
            }.show(fragment.childFragmentManager, InputPreferenceDialogFragment::class.java.name)
        }
    }
}
