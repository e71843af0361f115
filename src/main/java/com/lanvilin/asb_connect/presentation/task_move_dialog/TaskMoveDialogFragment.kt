/*
 * Hosts a dialog with two choices, move and remind me later, and turns each click into an event
 * sent to the view model. Each new state goes to render, which reads the move stage to choose
 * which controls are visible and what the move button says. Reaching Success calls the caller's
 * callback and closes the dialog. One-off actions, here only the error toast, arrive through
 * handleSingleAction instead of through the state.
 */
package com.lanvilin.asb_connect.presentation.task_move_dialog

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbTaskMoveBinding
import com.lanvilin.ui.android_components.mvi.BaseMviDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.lanvilin.ui.extensions.toast
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.jvm.JvmStatic

/**
 * The callback is not kept across recreation, so after it a successful move only closes the dialog.
 */
class TaskMoveDialogFragment(
    val onTaskUpdatedDone: OnTaskUpdatedDone? = null
) : BaseMviDialogFragment<
        DialogAsbTaskMoveBinding,
        TaskMoveState,
        TaskMoveEvent,
        TaskMoveAction,
        TaskMoveViewModel>(R.layout.dialog_asb_task_move) {

    /**
     * The view model is obtained through Koin and scoped to this fragment.
     */
    override val viewModel: TaskMoveViewModel by viewModel()

    override fun bind(view: View) = DialogAsbTaskMoveBinding.bind(view)

    override fun initialUISetup(
        binding: DialogAsbTaskMoveBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)

        requireBinding().apply {
            btnMove.setOnClickListener {
                // This only sends the event and leaves the dialog open, so render can show loading
                // and then either close on success or relabel the button on error.
                sendEvent(TaskMoveEvent.MoveRecentProgressTasksInDone)
            }
            btnRemindMeLater.setOnClickListener {
                sendEvent(TaskMoveEvent.RemindMeLater)
                // Closes at once, without waiting for any state change caused by the event.
                dismiss()
            }
        }
    }

    override fun render(state: TaskMoveState) {
        val progressMovement = state.progressMovement
        requireBinding().apply {
            val isLoading = progressMovement is MovementProgress.Loading

            // While loading, both buttons are hidden and only the progress indicator shows, so a
            // second move cannot be clicked mid-request.
            btnMove.isVisible = !isLoading
            btnRemindMeLater.isVisible = !isLoading

            cpiProgressIndicator.isVisible = isLoading
            // Error gets its own label through its override, while Idle, Loading and Success keep
            // the move label.
            btnMove.text = getString(progressMovement.getBtnMoveStringRes())

            // Success notifies the caller, if it is still there, and closes the dialog, and render is
            // the only place this happens.
            if (progressMovement is MovementProgress.Success) {
                onTaskUpdatedDone?.onSuccess()
                dismiss()
            }
        }
    }

    override fun handleSingleAction(action: TaskMoveAction) {
        when (action) {
            is TaskMoveAction.ShowErrorMsg -> {
                // Only the toast comes from here; the label change on error comes from render.
                requireContext().toast(getString(R.string.common_error))
            }
        }
    }

    companion object {
        const val TAG = "TaskMoveDialogFragment"

        @JvmStatic
        fun showTaskMoveDialog(
            fragmentManager: FragmentManager,
            onTaskUpdatedDone: OnTaskUpdatedDone
        ) {
            // The dialog is shown under TAG, so that tag identifies it in the fragment manager.
            TaskMoveDialogFragment(onTaskUpdatedDone)
                .showIfNotPresent(fragmentManager, TAG)
        }
    }
}
