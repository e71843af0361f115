/*
 * A dialog that edits one float preference. newDialog packs a DialogData into the fragment
 * arguments, and onCreateDialog unpacks it to set up the input view and the title. OK then writes
 * the input's value back under the same key. Min and max are converted to the user's length units
 * before they are shown. The default, step and precision pass through unchanged.
 */
package com.lanvilin.gps_guidance.ui.dialog.preference

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.DialogDecimalEditTextBinding
import com.alvorix.lanvilin.lanviLinSettings

class DecimalEditTextDialog : DialogFragment() {

    private lateinit var binding: DialogDecimalEditTextBinding
    /**
     * Stays null if the dialog was created without DialogData arguments.
     */
    private var prefKey: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogDecimalEditTextBinding.inflate(layoutInflater, null, false)

        arguments?.getParcelable<DialogData>(ARG_DATA)?.also { data ->
            prefKey = data.prefKey
            val converter = MetricConverter.getShortLength(context)
            binding.etValue.apply {
                setImagePreview(data.iconResId)
                setParamDescriptionText(data.description)
                valueDefault = data.defaultValue
                // The bounds are stored in base units and converted here, so the view's limits are
                // in the same units the user types.
                valueMin = converter.toUserSystem(data.minValue).toFloat()
                valueMax = converter.toUserSystem(data.maxValue).toFloat()
                valueStep = data.step
                valuePrecision = data.precision
                // The current stored value, with the DialogData default passed in as the fallback.
                value = lanviLinSettings.getPref(prefKey, data.defaultValue).toDouble()
            }
            binding.tvTitle.apply {
                // The title reads "title (min ... max)", built from the same converted bounds the
                // input view uses.
                text = String.format(
                    "%s (%s ... %s)",
                    data.title,
                    binding.etValue.formatValueNoConvert(converter.toUserSystem(data.minValue).toDouble()),
                    binding.etValue.formatValueNoConvert(converter.toUserSystem(data.maxValue).toDouble())
                )
                // The title view is hidden when the title is blank, even though the formatted
                // range text was still set.
                visibility = if (data.title.isBlank()) View.GONE else View.VISIBLE
            }
        }

        binding.btnCancel.setOnClickListener { dismiss() }

        binding.btnOk.setOnClickListener {
            // Cancel discards any edit, while OK stores whatever value the view holds as a float
            // before closing.
            lanviLinSettings.setPref(prefKey, binding.etValue.value.toFloat())
            dismiss()
        }

        return AlertDialog.Builder(requireActivity()).apply {
            setView(binding.root)
        }.create()
    }

    companion object {
        private const val ARG_DATA = "arg.data"

        /**
         * Build the dialog through this factory so its data lives in the fragment arguments, which
         * survive recreation.
         */
        fun newDialog(
            data: DialogData
        ) = DecimalEditTextDialog().apply {
            arguments = bundleOf(ARG_DATA to data)
        }
    }
}
