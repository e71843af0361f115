/*
 * A sign-out confirmation dialog with two steps: first the first sync date from settings and the
 * earliest available date, then a warning with the count of unsynced items. show() puts that count
 * in the fragment arguments, and the view model is built from it. render() switches which views
 * are visible according to state.step. The action button only sends ChangeStep to the view model.
 * A SignOut single action notifies the owner returned by findSignOutOwner and then closes the
 * dialog.
 */
package com.lanvilin.task_manager.user.sign_out_dialogs

import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutRequest.Companion.findSignOutOwner
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.icu.text.SimpleDateFormat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogUpdateSyncDateBinding
import com.alvorix.lanvilin.lanviLinSettings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import java.util.Calendar
import java.util.Locale

class SignOutDialog :
    BaseMviDialogFragment<DialogUpdateSyncDateBinding, SignOutDialogState, SignOutDialogEvent, SignOutDialogAction, SignOutDialogViewModel>(
        R.layout.dialog_update_sync_date
    ) {

    companion object {
        const val UNSYNC_AMOUNT = "UNSYNC_AMOUNT"
        const val TAG = "SignOutDialogs"

        /**
         * The count goes into the arguments bundle, so the dialog can be recreated from it; TAG is
         * used as the fragment tag.
         */
        fun show(unSyncAmount: Int, fragmentManager: FragmentManager) {
            val dialog = SignOutDialog().apply {
                arguments = bundleOf(UNSYNC_AMOUNT to unSyncAmount)
            }
            dialog.showIfNotPresent(fragmentManager, TAG)
        }
    }

    /**
     * A new formatter is created on every access, always using the dd.MM.yyyy pattern and the
     * default locale.
     */
    val dateFormat : SimpleDateFormat get() = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())


    /**
     * If the arguments or the key are missing, the view model gets an unsynced amount of 0.
     */
    override val viewModel: SignOutDialogViewModel by viewModel { parametersOf(arguments?.getInt(UNSYNC_AMOUNT) ?: 0) }

    override fun handleSingleAction(action: SignOutDialogAction) {
        when(action) {
            SignOutDialogAction.SignOut -> {
                // The owner is asked to sign out before dismiss() removes the dialog.
                findSignOutOwner().signOutRequested()
                dismiss()
            }
        }
    }

    override fun render(state: SignOutDialogState) {
        val stepTitle = when(state.step) {
            SignOutDialogSteps.UPDATE_SYNC_DATE -> getString(R.string.sync_update_date)
            SignOutDialogSteps.WARNING -> getString(R.string.common_warning)
        }

        with(requireBinding()) {
            tvTitle.text = stepTitle
            // The UPDATE_SYNC_DATE step shows the subtitle and both date rows, and the WARNING
            // step hides them.
            tvSubtitle.visibility = if(state.step == SignOutDialogSteps.UPDATE_SYNC_DATE) VISIBLE else GONE
            tvDateFromTitle.visibility = if(state.step == SignOutDialogSteps.UPDATE_SYNC_DATE) VISIBLE else GONE
            tvDateFrom.visibility = if(state.step == SignOutDialogSteps.UPDATE_SYNC_DATE) VISIBLE else GONE
            tvAvailableDate.visibility = if(state.step == SignOutDialogSteps.UPDATE_SYNC_DATE) VISIBLE else GONE
            tvAvailableDateTitle.visibility = if(state.step == SignOutDialogSteps.UPDATE_SYNC_DATE) VISIBLE else GONE

            tvWarningMsg.visibility = if(state.step == SignOutDialogSteps.WARNING) VISIBLE else GONE
            tvWarningMsgUnsyncData.visibility = if(state.step == SignOutDialogSteps.WARNING) VISIBLE else GONE
            // This text is set on every step, but it is only visible during WARNING.
            tvWarningMsgUnsyncData.text = getString(R.string.sync_unsync_data_count, state.unSyncAmount)
        }
    }

    override fun bind(view: View): DialogUpdateSyncDateBinding = DialogUpdateSyncDateBinding.bind(view)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Makes the window background transparent, so only the inflated layout's own drawing
        // shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun initialUISetup(binding: DialogUpdateSyncDateBinding, savedInstanceState: Bundle?) {
        binding.tvAvailableDate.text = getAvailableDate()

        // If FIRST_SYNC_DATE_FROM was never stored, the current time is shown instead.
        val dateFromPref = lanviLinSettings.getPref("FIRST_SYNC_DATE_FROM", System.currentTimeMillis())
        binding.tvDateFrom.text = dateFormat.format(dateFromPref)


        // The click only sends ChangeStep; the view model decides what happens next.
        binding.btnAction.setOnClickListener {
            sendEvent(SignOutDialogEvent.ChangeStep)
        }
        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        super.initialUISetup(binding, savedInstanceState)
    }

    // January 1st of the previous year
    private fun getAvailableDate() : String {
        // For any day in year Y, the month is set to January, then the day to 1, then one year is
        // subtracted, giving 01.01.(Y-1).
        val currentYearCalendar = Calendar.getInstance().apply {
            this.timeInMillis = System.currentTimeMillis()
            set(Calendar.MONTH, 0)
            set(Calendar.DAY_OF_MONTH, 1)
            add(Calendar.YEAR, -1)
        }
        return dateFormat.format(currentYearCalendar.time)
    }
}
