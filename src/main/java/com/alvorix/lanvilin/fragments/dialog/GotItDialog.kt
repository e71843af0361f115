/*
 * Shows a message with a single acknowledgement button that notifies an optional listener. The
 * message comes from fragment arguments, while the listener is set by newInstance, kept only in a
 * field and cleared on dismiss, so a recreated dialog acknowledges silently.
 */
package com.alvorix.lanvilin.fragments.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R

class GotItDialog : DialogFragment() {
    interface ConsentDialogListener {
        fun onDialogConsent()
    }

    private lateinit var message: String
    private var consentListener: ConsentDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // An absent message becomes empty text; with no arguments at all, message is never set
            // and onCreateDialog throws.
            message = getString(ARG_MESSAGE).orEmpty()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setMessage(message)
            .setPositiveButton(getString(R.string.got_it)) { _: DialogInterface, _: Int -> consent() }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        consentListener = null
    }

    private fun consent() {
        consentListener?.onDialogConsent()
    }

    companion object {
        private const val ARG_MESSAGE = "arg.message"

        /**
         * The listener defaults to null, in which case the button only closes the dialog.
         */
        fun newInstance(message: String, listener: ConsentDialogListener? = null) =
            GotItDialog().apply {
                arguments = bundleOf(ARG_MESSAGE to message)
                consentListener = listener
            }
    }
}
