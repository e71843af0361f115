/*
 * Shows a dialog whose title and message are string resource ids passed in through arguments by
 * newInstance. One button reports an add-contact request and then closes the dialog; the other
 * button only closes it. The request goes to the Callback interface, as implemented by the parent
 * fragment or the activity.
 */
package com.lanvilin.asb_connect.presentation.connection

import android.os.Bundle
import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbSelrivelContactErrorBinding
import com.lanvilin.ui.android_components.BaseBindingDialogFragment

class SelrivelContactErrorDialog : BaseBindingDialogFragment<DialogAsbSelrivelContactErrorBinding>(
    contentLayoutId = R.layout.dialog_asb_selrivel_contact_error
) {

    override fun bind(view: View) = DialogAsbSelrivelContactErrorBinding.bind(view)

    override fun initialUISetup(binding: DialogAsbSelrivelContactErrorBinding, savedInstanceState: Bundle?) {
        with(binding) {
            // requireArguments throws IllegalStateException if the dialog was created without
            // arguments, so it should be built with newInstance.
            val titleId = requireArguments().getInt(TITLE_BUNDLE_KEY)
            val messageId = requireArguments().getInt(MESSAGE_BUNDLE_KEY)
            tvTitle.setText(titleId)
            tvMessage.setText(messageId)
            btnAddContact.setOnClickListener {
                onAddContactClick()
                // The dialog is dismissed only after the callback has run.
                dismiss()
            }
            btnClose.setOnClickListener { dismiss() }
        }
    }

    /**
     * The parent fragment and the activity are checked separately. If both implement Callback,
     * both are notified; if neither does, the click only closes the dialog.
     */
    private fun onAddContactClick() {
        (parentFragment as? Callback)?.onAddContactClick()
        (activity as? Callback)?.onAddContactClick()
    }

    interface Callback {
        fun onAddContactClick()
    }

    companion object {
        /**
         * Tag for showing and finding this dialog in a FragmentManager.
         */
        const val TAG = "SelrivelContactErrorDialog"
        private const val TITLE_BUNDLE_KEY = "title"
        private const val MESSAGE_BUNDLE_KEY = "message"

        fun newInstance(titleRes: Int, messageRes: Int) = SelrivelContactErrorDialog().apply {
            arguments = Bundle().apply {
                putInt(TITLE_BUNDLE_KEY, titleRes)
                putInt(MESSAGE_BUNDLE_KEY, messageRes)
            }
        }
    }
}
