/*
 * Confirmation dialog asking whether to delete a named item. The positive button notifies the
 * listener passed to newInstance, and cancel just closes the dialog. The name travels through
 * fragment arguments. The listener is held only in a field and cleared on dismiss, so a recreated
 * instance has no listener to notify.
 */
package com.alvorix.lanvilin.fragments.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alvorix.lanvilin.R

class DeleteDialog : DialogFragment() {
    private lateinit var itemName: String
    private var consentListener: ConsentDialogListener? = null

    interface ConsentDialogListener {
        fun onDialogConsent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing name becomes an empty string; with no arguments at all, itemName stays
            // uninitialised and onCreateDialog would throw.
            itemName = it.getString(ARG_ITEM_MANE).orEmpty()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog {
        return MaterialAlertDialogBuilder(requireContext())
            .setMessage(getString(R.string.delete_item, itemName))
            .setPositiveButton(getString(R.string.common_delete)) { _: DialogInterface, _: Int -> consent() }
            .setNegativeButton(getString(R.string.common_cancel), null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dropping the reference stops any later consent calls and releases the listener.
        consentListener = null
    }

    private fun consent() {
        consentListener?.onDialogConsent()
    }

    companion object {
        private const val ARG_ITEM_MANE = "item_name"

        @JvmStatic
        fun newInstance(itemName: String, consentListener: ConsentDialogListener) =
                DeleteDialog().apply {
                    arguments = bundleOf(ARG_ITEM_MANE to itemName)
                    this.consentListener = consentListener
                }
    }
}
