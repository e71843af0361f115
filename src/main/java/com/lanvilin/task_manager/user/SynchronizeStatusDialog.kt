/*
 * Shows a dialog that reports how many documents are waiting in the sync store and lets the user
 * push them to the server. onCreateDialog inflates the layout, wires both buttons, asks the
 * activity-scoped view model for the pending count and observes two LiveData streams. A Sync click
 * shows the progress bar and starts syncDataToServer. The status observer then restores the button
 * and either shows the error text or reloads the count so the message reflects what is left.
 */
package com.lanvilin.task_manager.user

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.alvorix.lanvilin.R

class SynchronizeStatusDialog : DialogFragment(), View.OnClickListener {

    lateinit var synchronizeStatusViewModel: SynchronizeStatusViewModel

    lateinit var btnSync: Button
    lateinit var tvSyncMessage: TextView
    lateinit var pbSyncLoad: ProgressBar

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context = requireActivity()
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        val view: View = requireActivity().layoutInflater.inflate(R.layout.synchronize_status_dialog, null)
        btnSync = view.findViewById(R.id.btn_sync)
        val btnCancel: Button = view.findViewById(R.id.btn_sync_cancel)
        tvSyncMessage = view.findViewById(R.id.tv_sync_dialog_message)
        pbSyncLoad = view.findViewById(R.id.pb_sync_load)
        btnSync.setOnClickListener(this)
        btnCancel.setOnClickListener(this)

        // Scoping to the activity means the dialog shares this instance with the activity, and a
        // re-created dialog receives the latest values already stored.
        synchronizeStatusViewModel = ViewModelProvider(requireActivity()).get(SynchronizeStatusViewModel::class.java)
        synchronizeStatusViewModel.loadDocumentForSyncCount(requireContext())
        synchronizeStatusViewModel
                .documentCountViewModel
                .observe(this, { integer: Int? ->
                    val messageSync: String = if (integer == null || integer != 0) {
                        String.format(requireContext().resources.getString(R.string.sync_has_data_message), integer)
                    } else {
                        requireContext().resources.getString(R.string.sync_ok_message)
                    }
                    // Both strings are parsed as HTML, so markup in the string resources is
                    // rendered rather than shown literally.
                    tvSyncMessage.text = Html.fromHtml(messageSync, Html.FROM_HTML_MODE_LEGACY)
                })

        synchronizeStatusViewModel.syncDocumentStatusLiveData.observe(this, {
            // The first value is the success flag and the second is the message. On failure the
            // message, which may be null, replaces the text. On success the count is reloaded
            // instead.
            val (status, message) = it
            if (!status) {
                tvSyncMessage.text = message
            } else {
                synchronizeStatusViewModel.loadDocumentForSyncCount(requireActivity())
            }
            // Both branches undo what doSync set up, so the user can retry after an error.
            pbSyncLoad.visibility = View.GONE
            btnSync.visibility = View.VISIBLE
        })

        builder.setView(view)
        return builder.create()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_sync -> doSync()
            R.id.btn_sync_cancel -> dismiss()
        }
    }

    private fun doSync() {
        // Clicks that arrive after the fragment is detached return here, before requireContext
        // could throw.
        if (!isAdded || context == null) return
        val context: Context? = try {
            requireContext()
        } catch (ignore: Exception) {
            null
        }

        // INVISIBLE keeps the button's layout space while it cannot be tapped. This way a second
        // sync cannot start until a status arrives.
        pbSyncLoad.visibility = View.VISIBLE
        btnSync.visibility = View.INVISIBLE

        context?.let { synchronizeStatusViewModel.syncDataToServer(it) }
    }

}
