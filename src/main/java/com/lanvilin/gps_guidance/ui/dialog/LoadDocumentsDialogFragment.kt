/*
 * Shows a progress dialog while documents sync, and switches between a loading panel and an error
 * panel with a retry action. The progress bar, percent text and error text follow LiveData from a
 * DocumentSyncViewModel that is shared at activity scope, so whatever runs the sync can update the
 * dialog. An error action picks the error button's behavior: restart FirstSyncService, open the
 * sync-date dialog through a ChangeDateListener found among its parents, or open a
 * connectivity-check page. Error data is cleared before each restart and again when the fragment
 * stops.
 */
package com.lanvilin.gps_guidance.ui.dialog

import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogLoadDocumentsBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.synchronize.document_sync.FirstSyncService
import com.alvorix.lanvilin.synchronize.document_sync.viewmodel.DocumentSyncViewModel
import java.util.Calendar

class LoadDocumentsDialogFragment : BaseSupportDialogFragment() {

    lateinit var viewModel: DocumentSyncViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogLoadDocumentsBinding.inflate(layoutInflater)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The view model is taken from the activity, not the fragment, so this dialog sees the
        // same instance that other screens update.
        viewModel = ViewModelProvider(requireActivity()).get(DocumentSyncViewModel::class.java)
        viewModel.getDocumentLoadMax().observe(this) { binding.syncProgressbar.max = it }
        // The progress value arrives as a non-Int number and is cut to Int for the ProgressBar.
        viewModel.getDocumentLoadProgress().observe(this) { binding.syncProgressbar.progress = it.toInt() }
        viewModel.getError().observe(this) { binding.tvErrMessage.text = it }
        // Every new error action rebuilds the panel visibility and the click listeners.
        viewModel.getErrorAction().observe(this) { setActionText(binding, viewModel, it) }
        viewModel.getDocumentLoadProgressValue().observe(this) {
            binding.tvDownloadingPercent.text =
                getString(R.string.sync_downloading_percent, it) }

        val animation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate)
        binding.ivSync.startAnimation(animation)

        return AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The window exists by this point, so the transparent background is applied here as well
        // as in onCreateDialog.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun setActionText(
        binding: DialogLoadDocumentsBinding,
        viewModel: DocumentSyncViewModel,
        actionText: DocumentSyncViewModel.ActionText
    ) {
        binding.tvRetry.text = actionText.actionTex
        // 0: no error action, 1: retry the first sync, 2: open a connectivity check page
        if (actionText.action == 0) {
            binding.rlError.visibility = View.GONE
            binding.llLoading.visibility = View.VISIBLE
            return
        } else {
            binding.rlError.visibility = View.VISIBLE
            binding.llLoading.visibility = View.GONE

            binding.btnChangeDate.visibility =
                if (actionText.action == 1)
                    View.VISIBLE
                else
                    View.GONE

            // Does nothing while FirstSyncService still runs; otherwise it clears errors, asks the
            // nearest ChangeDateListener for the date dialog, then dismisses itself.
            binding.btnChangeDate.setOnClickListener {
                if (!serviceRunning(FirstSyncService::class.java)) {
                    viewModel.clearErrorData()
                    // findChangeDateOwner throws IllegalStateException if no parent fragment or
                    // the activity implements ChangeDateListener.
                    with(ChangeDateListener) { this@LoadDocumentsDialogFragment.findChangeDateOwner() }
                        .openSyncDateDialog()
                    dismiss()
                }
            }
            // When the action is neither 1 nor 2, null is passed, which removes any earlier
            // listener.
            binding.tvRetry.setOnClickListener(
                when (actionText.action) {
                    1 -> View.OnClickListener {
                        if (NetworkHelper.isNetworkConnected(requireContext())) {
                            if (!serviceRunning(FirstSyncService::class.java)) {
                                viewModel.clearErrorData()
                                requireActivity().run {
                                    // The start date is the saved FIRST_SYNC_DATE_FROM preference,
                                    // or January 1 of the previous year when it is not set.
                                    startService(Intent(this, FirstSyncService::class.java)
                                        .putExtra("SYNC_DATE",
                                            lanviLinSettings.getPref("FIRST_SYNC_DATE_FROM",
                                                getDateStartOfPreviousYear()))
                                    )
                                }
                            }
                        } else MessageToast.showToastError(activity, getString(R.string.no_internet_connection))
                    }
                    2 -> View.OnClickListener {
                        startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://connectivitycheck.gstatic.com/generate_204")))
                    }
                    else -> null
                }
            )
        }
    }

    interface ChangeDateListener {
        companion object {

            /**
             * Checks the direct parent fragment first. If that parent does not implement the
             * interface, the search repeats from the parent upward. With no parent fragment left,
             * it checks the activity. For example, a dialog whose parent fragment does not
             * implement it, inside an activity that does, returns the activity on the second call.
             */
            fun Fragment.findChangeDateOwner(): ChangeDateListener {
                val listener: ChangeDateListener? =
                    parentFragment.run {
                        if (this == null) {
                            this@findChangeDateOwner.activity.run {
                                if (this is ChangeDateListener) this
                                else null
                            }
                        } else {
                            let {
                                if (it is ChangeDateListener) it
                                else null
                            } ?: this@findChangeDateOwner.requireParentFragment().findChangeDateOwner()
                        }
                    }

                if (listener == null)
                    throw IllegalStateException("Can not find StateOwner from ${this@findChangeDateOwner}")

                return listener
            }
        }

        fun openSyncDateDialog()
    }

    override fun onStop() {
        // Clearing here means a dialog shown later does not start with an old error still posted.
        viewModel.clearErrorData()
        super.onStop()
    }

    /**
     * Only the month, day and year change, so the time of day stays the same. Called at 14:30 on
     * any day, it returns January 1 of the previous year at 14:30 local time.
     */
    fun getDateStartOfPreviousYear() : Long {
        val rightNow = Calendar.getInstance()
        rightNow.timeInMillis = System.currentTimeMillis()
        rightNow[Calendar.MONTH] = 0
        rightNow[Calendar.DAY_OF_MONTH] = 1
        rightNow.add(Calendar.YEAR, -1)
        return rightNow.time.time
    }

    /**
     * Compares the class name with each running service that ActivityManager reports, and returns
     * false if the lookup throws.
     */
    fun serviceRunning(serviceClass: Class<*>): Boolean {
        try {
            val manager: ActivityManager =
                requireActivity().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
                if (serviceClass.name == service.service.className) {
                    return true
                }
            }
        } catch (e: Exception) {

        }
        return false
    }
}
