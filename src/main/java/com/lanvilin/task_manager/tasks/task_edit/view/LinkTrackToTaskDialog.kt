/*
 * Shows a dialog for linking a track to a task. newInstance stores the task id in the fragment's
 * arguments. onCreateDialog later reads that id back to create a LinkTrackToTaskPresenterImpl,
 * then wraps the inflated link_track_to_task_dialog layout in an AlertDialog.
 */
package com.lanvilin.task_manager.tasks.task_edit.view

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.lanvilin.task_manager.tasks.task_edit.presenter.LinkTrackToTaskPresenterImpl
import com.alvorix.lanvilin.R

class LinkTrackToTaskDialog : DialogFragment() {

    private var presenter: LinkTrackToTaskPresenterImpl? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both uses of activity!! require the fragment to be attached to an activity when the
        // dialog is built; otherwise they throw a NullPointerException.
        val alertDialogBuilder = AlertDialog.Builder(activity!!)
        val view = activity!!.layoutInflater.inflate(R.layout.link_track_to_task_dialog, null)
        val btnUPdate = view.findViewById<Button>(R.id.btn_update)
        val btnCancel = view.findViewById<Button>(R.id.btn_cancel)
        // The presenter is created only when arguments exist, which newInstance always sets.
        if (arguments != null) {
            val taskId = arguments!!.getInt(TASK_ID)
            presenter = LinkTrackToTaskPresenterImpl(taskId)
        }

        alertDialogBuilder.setView(view)
        return alertDialogBuilder.create()
    }

    companion object {

        const val TASK_ID = "TASK_ID"

        fun newInstance(taskId: Int): LinkTrackToTaskDialog {
            val args = Bundle()
            args.putInt(TASK_ID, taskId)
            val fragment = LinkTrackToTaskDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
