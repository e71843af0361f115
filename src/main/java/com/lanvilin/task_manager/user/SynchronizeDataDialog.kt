/*
 * Shows how many local records are not yet synced and runs a sync through a view model shared with
 * the host activity. All UI state sits in one MutableLiveData of DialogState, which only setState
 * writes. A single observer redraws the whole layout from each new state. The view model's count,
 * auth and sync-status LiveData push the dialog between ready, in-progress and error states, and a
 * successful sync reloads the count and closes the dialog. onCreateDialog must inflate the binding
 * before any observer fires, because adaptUiToState reads it.
 */
package com.lanvilin.task_manager.user

import com.lanvilin.task_manager.user.ShowUpdateSyncDateDialog.Companion.findShowLogOutChainDialogsOwner
import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.icu.text.SimpleDateFormat
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogSyncDataBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.helper.NetworkHelper
import java.util.Locale

class SynchronizeDataDialog : DialogFragment() {

    companion object {
        const val TAG = "SyncDataDialog"

        private const val EXTRA_NOT_SYNCED_COUNT = "extra.not_synced_count"

        /**
         * Puts the count in the fragment arguments so that onCreateDialog can read it again if the
         * fragment is recreated.
         */
        fun newInstance(notSyncedCount: Int): SynchronizeDataDialog {
            return SynchronizeDataDialog().apply {
                arguments = bundleOf(
                    EXTRA_NOT_SYNCED_COUNT to notSyncedCount
                )
            }
        }
    }

    private lateinit var binding: DialogSyncDataBinding

    /**
     * Scoped to the activity, so counts and sync results come from the same instance the host uses
     * and outlive this dialog.
     */
    val viewModel: SynchronizeStatusViewModel by activityViewModels()

    /**
     * Drives rendering, and its current value also decides which auth and sync-status events are
     * acted on.
     */
    private val currentState = MutableLiveData<DialogState>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogSyncDataBinding.inflate(
            layoutInflater,
            null,
            false
        )

        // When arguments exist the first state is ReadyToSync; getInt gives 0 if the key is
        // missing, which later disables the action button. The state is set before the observer
        // below exists, and LiveData still delivers it once the lifecycle starts.
        arguments
            ?.getInt(EXTRA_NOT_SYNCED_COUNT)
            ?.also {
                setState(DialogState.ReadyToSync(resources, it))
            }

        currentState.observe(this){
            Log.i(TAG, "New state = $it")
            adaptUiToState(it)
        }

        observe()

        return AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The dialog already exists here, since onCreateDialog runs first; clearing its window
        // background keeps a default frame from showing around the layout.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun observe() {
        with(viewModel) {
            // Any new count replaces the state shown, including an error state, with ReadyToSync.
            documentCountViewModel.observe(this@SynchronizeDataDialog) {
                setState(DialogState.ReadyToSync(resources, it))
            }

            // A successful authorization starts a sync only while the relogin panel is shown, so
            // auth results from elsewhere do not trigger one.
            authLiveData.observe(this@SynchronizeDataDialog) {
                if (it && currentState.value?.logInVisible == true) {
                    syncData()
                }
            }

            // LiveData replays its last value to a new observer, so this guard keeps an old result
            // from acting on a dialog that has not started a sync.
            syncDocumentStatusLiveData.observe(this@SynchronizeDataDialog) { (statusBoolean, message) ->
                if (currentState.value !is DialogState.SyncInProgress) {
                    Log.w(TAG, "Wrong state = ${currentState.value}")
                    return@observe
                }
                Log.d(TAG, "$statusBoolean - $message")
                when {
                    statusBoolean -> {
                        viewModel.loadDocumentForSyncCount(requireContext())
                        dismiss()
                    }
                    // A message with this code leads to the authorization state. Any other failure
                    // shows the collapsed error, with the raw message kept as details.
                    message?.contains("40102") == true -> {
                        setState(DialogState.ErrorAuthorization(resources, message))
                    }
                    else -> {
                        setState(
                            DialogState.ErrorCollapsed(
                                resources,
                                getString(R.string.sync_error_support_contact),
                                message
                            )
                        )
                    }
                }
            }
        }
    }

    private fun setState(state: DialogState) {
        currentState.value = state
    }

    /**
     * Reapplies every view from the given state on each change, and re-sets the listeners so they
     * capture this state rather than an earlier one.
     */
    private fun adaptUiToState(state: DialogState) {
        binding.apply {
            // Настройка кнопки "Ещё"
            btnMore.setOnClickListener {
                if (state is DialogState.ReadyToSync) {
                    // Acts only in ReadyToSync: it passes the count to the owner's
                    // update-sync-date dialog, then closes this one.
                    this@SynchronizeDataDialog.findShowLogOutChainDialogsOwner()
                        .showUpdateSyncDateDialog(state.count)
                    dismiss()
                }
            }

            val isReadyToSyncState = state is DialogState.ReadyToSync
            mcvBaseChanges.isVisible = isReadyToSyncState
            mcvCurrentChanges.isVisible = isReadyToSyncState
            tvNote.isVisible = isReadyToSyncState
            tvMessage.isVisible = !isReadyToSyncState

            tvSyncStatus.text = state.title

            // Настройка дат и количества несинхронизированных данных
            val firstSyncDate =
                lanviLinSettings.getPref("FIRST_SYNC_DATE_FROM", -1L)
            // Falls back to the first date when no last date is stored. With neither stored, both
            // fields format -1 ms, one millisecond before the epoch.
            val lastSyncDate =
                lanviLinSettings.getPref("LAST_SYNC_DATE_FROM", firstSyncDate)

            tvLastCurrentUpdate.text = getDateAndTimeFormat().format(lastSyncDate)
            tvBaseUpdate.text = getDateFormat().format(firstSyncDate)
            if (state is DialogState.ReadyToSync) {
                tvUnsycDataValue.text = state.count.toString()
                // For example, a count of 3 is shown in red and a count of 0 in the normal black
                // text colour.
                tvUnsycDataValue.setTextColor(
                    if (state.count > 0) ContextCompat.getColor(requireContext(), R.color.red)
                    else ContextCompat.getColor(
                        requireContext(),
                        R.color.button_text_black_textColor
                    )
                )
            } else {
                tvMessage.text = state.message
            }

            pbSync.isVisible = state.progressVisible

            // текст для details
            if (state.details != null) {
                tvDetails.text = state.details
                tvDetails.isVisible = true
            } else {
                tvDetails.isVisible = false
            }

            // настройка и текст кнопки для toggle details
            if (state.toggleDetails != null) {
                btnToggleDetails.text = state.toggleDetails
                btnToggleDetails.paint.isUnderlineText = true // underline
                btnToggleDetails.isVisible = true
                btnToggleDetails.setOnClickListener {
                    toggleDetailsUi()
                }
            } else {
                btnToggleDetails.isVisible = false
            }

            // настройка кнопки для выполнения основного действия (sync или try again)
            with(btnAction) {
                // Disabled only when ready with nothing to sync. The cast cannot fail, because &&
                // checks the state type first; error states keep the button enabled for retrying.
                isEnabled =
                    !(isReadyToSyncState && (state as DialogState.ReadyToSync).count <= 0)

                if (state.actionName != null) {
                    text = state.actionName
                    isVisible = true
                    setOnClickListener {
                        syncData()
                    }
                } else {
                    isVisible = false
                }
            }

            // настройка кнопки "Отмена"
            btnCancel.setOnClickListener {
                dismiss()
            }

            // настройка видимости mcvRelogin
            if (state.logInVisible) {
                // Runs after the generic action setup, so it overrides the button text and
                // listener. The button then authorizes, and the sync starts from the authLiveData
                // observer.
                mcvBaseChanges.isVisible = false //скрываем кнопку "Ещё"
                mcvRelogin.isVisible = true
                with(binding){
                    btnAction.text = getString(R.string.fragment_sign_in_log_in)
                    btnAction.setOnClickListener {
                        val password = "${tietPassword.text}".trim()
                        // A blank password is never sent; the user only gets an error toast.
                        if (password.isNotEmpty()){
                            viewModel.authorize(password)
                        } else {
                            MessageToast.showToastError(
                                requireContext(),
                                getString(R.string.fragment_log_in_password_blank)
                            )
                        }
                    }
                }

            }

        }

    }

    /**
     * Without a network connection it shows the no-internet state and never calls the view model.
     * Otherwise SyncInProgress is set before the call so that the status observer accepts the
     * result.
     */
    private fun syncData() {
        //проверяем подключение сети перед синхронизацией данных
        if (!NetworkHelper.isNetworkConnected(requireContext())) {
            setState(DialogState.ErrorNoInternet(resources))
        } else {
            setState(DialogState.SyncInProgress(resources))
            viewModel.syncDataToServer(requireContext())
        }
    }

    /**
     * Switches between collapsed and expanded error views while keeping the same details. An
     * authorization error collapses into the generic error, which drops its relogin-specific
     * state.
     */
    private fun toggleDetailsUi() {
        val supportContactText = getString(R.string.sync_error_support_contact)
        when (val state = currentState.value) {
            is DialogState.ErrorCollapsed -> {
                setState(
                    DialogState.ErrorExpanded(
                        resources,
                        supportContactText,
                        state.errorDetails
                    )
                )
            }
            is DialogState.ErrorExpanded -> {
                setState(
                    DialogState.ErrorCollapsed(
                        resources,
                        supportContactText,
                        state.errorDetails
                    )
                )
            }
            is DialogState.ErrorAuthorization -> {
                setState(
                    DialogState.ErrorCollapsed(
                        resources,
                        supportContactText,
                        state.errorDetails
                    )
                )
            }
            // Progress, ready and no-internet states (and no state yet) have no details to toggle.
            else -> Unit
        }
    }


    /**
     * Builds a new formatter on each call, using a fixed pattern and the device's default locale.
     */
    fun getDateAndTimeFormat() = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault())

    fun getDateFormat(): SimpleDateFormat {
        return SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
    }
}
