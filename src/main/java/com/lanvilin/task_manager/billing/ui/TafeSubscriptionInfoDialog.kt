/*
 * A DialogFragment that wraps an inflated info layout in an AlertDialog and keeps that dialog in a
 * field so the button handler can close it. Tapping the mail text opens an email chooser when one
 * can be handled; otherwise it shows a warning toast.
 */
package com.lanvilin.task_manager.billing.ui

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.ActionIntentUtils

class TafeSubscriptionInfoDialog : DialogFragment() {

    /**
     * Assigned in onCreateDialog before either click listener can fire.
     */
    private lateinit var alertDialog: AlertDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())

        val inflater = requireActivity().layoutInflater
        // Inflated with no parent because the AlertDialog attaches the view through setView.
        val dialogView = inflater.inflate(R.layout.tafe_subscription_dialog, null)

        val tvMail = dialogView.findViewById<TextView>(R.id.tv_tafe_mail)

        val btnGotIt = dialogView.findViewById<MaterialButton>(R.id.btn_subscription_got_it)

        builder.setView(dialogView)
        alertDialog = builder.create()

        tvMail.setOnClickListener {
            val mailIntent = Intent.createChooser(
                ActionIntentUtils.makeEmailHelpIntent(requireContext()), "Email:"
            )
            // Starts the chooser only when canHandleIntent accepts it; otherwise it shows the
            // can't-send-email warning.
            if (ActionIntentUtils.canHandleIntent(requireContext(), mailIntent))
                ContextCompat.startActivity(requireContext(), mailIntent, null)
            else
                MessageToast.showToastWarning(
                    requireContext(),
                    getString(R.string.dialog_need_help_cant_send_email_error),
                    1
                )
        }

        btnGotIt.setOnClickListener {
            // Dismisses the same dialog instance that onCreateDialog returned.
            alertDialog.dismiss()
        }
        return alertDialog
    }
}
