/*
 * Shows a warning dialog whose title, description and button labels come from the arguments Bundle
 * that newInstance fills. onViewCreated reads those arguments, fills the views and wires both
 * buttons to notify the optional listener and then dismiss. The listener is a plain field and is
 * not stored in the arguments, so it is null on a new instance until the caller sets it. With no
 * listener set, the buttons only dismiss the dialog.
 */
package com.lanvilin.gps_guidance.ui.dialog.tilt

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.TiltCompensationWarningDialogFragmentBinding

class TiltCompensationWarningDialogFragment :
    BaseBindingDialogFragment<TiltCompensationWarningDialogFragmentBinding>(R.layout.tilt_compensation_warning_dialog_fragment) {

    var tiltCompensationWarningClickListener: TiltCompensationWarningClickListener? = null

    override fun bind(view: View): TiltCompensationWarningDialogFragmentBinding {
        return TiltCompensationWarningDialogFragmentBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the dialog window's default background so it does not draw behind the layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A missing key gives an empty string; with no arguments at all, each value is null.
        val headerText: String? = arguments?.getString(DIALOG_HEADER, "")
        val descText: String? = arguments?.getString(DIALOG_DESC, "")
        val okText: String? = arguments?.getString(OK_TEXT, "")
        val cancelText: String? = arguments?.getString(CANCEL_TEXT, "")
        // Defaults to true when the key is absent; the check below also treats null arguments as
        // visible.
        val showOkButton: Boolean? = arguments?.getBoolean(SHOW_OK_BUTTON, true)
        binding?.apply {
            tvTitle.text = headerText
            tvSubtitle.text = descText
            btnTiltOk.text = okText
            btnClose.text = cancelText
            btnTiltOk.setOnClickListener {
                tiltCompensationWarningClickListener?.onOkClick()
                dismiss()
            }
            btnClose.setOnClickListener {
                tiltCompensationWarningClickListener?.onCancelClick()
                dismiss()
            }
            // GONE also removes the OK button's space from the layout, leaving the cancel button
            // in place.
            btnTiltOk.visibility = if (showOkButton == null || showOkButton) View.VISIBLE
            else View.GONE
        }
    }

    companion object {

        const val DIALOG_HEADER = "DIALOG_HEADER"
        const val DIALOG_DESC = "DIALOG_DESC"
        const val OK_TEXT = "OK_TEXT"
        const val CANCEL_TEXT = "CANCEL_TEXT"
        const val SHOW_OK_BUTTON = "SHOW_OK_BUTTON"

        /**
         * JvmStatic lets Java callers call newInstance directly on the class.
         */
        @JvmStatic
        fun newInstance(
            headerText: String,
            descText: String,
            okButtonText: String,
            cancelButtonText: String,
            showOkButton: Boolean = true
        ): TiltCompensationWarningDialogFragment {
            val fragment = TiltCompensationWarningDialogFragment()
            val bundle = Bundle()
            bundle.putString(DIALOG_HEADER, headerText)
            bundle.putString(DIALOG_DESC, descText)
            bundle.putString(OK_TEXT, okButtonText)
            bundle.putString(CANCEL_TEXT, cancelButtonText)
            // With the default of true, the OK button stays shown unless a caller passes false.
            bundle.putBoolean(SHOW_OK_BUTTON, showOkButton)
            fragment.arguments = bundle
            return fragment
        }
    }
}
