/*
 * Shows a dialog with a decimal editor that starts at a given value, and hands the edited value to
 * a listener when Save is pressed. newInstance stores the value and title in the arguments.
 * onCreate reads them and inflates the view before onCreateDialog builds the dialog around it, so
 * this order is required. The listener is set separately and cleared on dismiss, so it has to be
 * set again for each showing.
 */
package com.alvorix.lanvilin.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R

class DecimalInputDialog : DialogFragment() {

	private lateinit var dialogView: View
	private lateinit var etDecimalValue: EditTextDecimalAdjust

	private var decimalInputDialogListener: DecimalInputDialogListener? = null

	private var value: Double = 0.0
	private lateinit var title: String

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Create the dialog through newInstance: without arguments, title is never assigned, and
		// reading it in onCreateDialog throws.
		arguments?.let {
			value = it.getDouble(ARG_VALUE)
			title = it.getString(ARG_TITLE, "")
		}

		inflateView()
	}

	private fun inflateView() {
		// Wrapping the activity in its own theme makes the inflated editor styled like the host
		// screen.
		val contextWrapper = ContextThemeWrapper(requireActivity(), requireActivity().getTheme())
		val inflater = LayoutInflater.from(contextWrapper)
		// No parent is given because the dialog builder attaches the view itself.
		dialogView = inflater.inflate(R.layout.decimal_input, null)
		etDecimalValue = dialogView.findViewById(R.id.et_decimal_value)
		etDecimalValue.value = value
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = MaterialAlertDialogBuilder(requireContext())
		.setView(dialogView)
		.setTitle(title)
		.setNegativeButton(R.string.common_cancel, null)
		.setPositiveButton(R.string.common_save) { _, _ ->
			applyValue()
		}.create()

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		// Save's handler has already run before dismissal, so clearing here loses no value; it
		// only drops the reference.
		decimalInputDialogListener = null
	}

	private fun applyValue() {
		// If no listener was set, the edited value is discarded.
		decimalInputDialogListener?.onValueAccept(etDecimalValue.value)
	}

	fun setDecimalInputDialogListener(decimalInputDialogListener: DecimalInputDialogListener?) {
		this.decimalInputDialogListener = decimalInputDialogListener
	}

	companion object {

		private const val ARG_TITLE = "TITLE"
		private const val ARG_VALUE = "VALUE"

		@JvmStatic
		fun newInstance(value: Double, title: String) = DecimalInputDialog().apply {
			arguments = Bundle().apply {
				putDouble(ARG_VALUE, value)
				putString(ARG_TITLE, title)
			}
		}
	}
}
