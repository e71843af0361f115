/*
 * Shows a two-button dialog where the user edits the planned field area and the covered area for
 * one field of a task, in the user's chosen area unit. The field and task ids travel in the
 * fragment arguments and are read in onCreate to build the presenter. The presenter is attached
 * once the dialog and binding exist and is detached in onDestroyView. It fills the inputs through
 * setProgress, receives the parsed covered area on save, and answers with saveSucsess or
 * showErrorMessage.
 */
package com.lanvilin.task_manager.tasks.task_edit.view

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.fragment.app.DialogFragment

import com.lanvilin.task_manager.tasks.task_edit.presenter.CoveredFieldProgressPresenterImpl
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.CoveredAreaEditDialogBinding
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.tasks.operation.TaskOperationParameterValueEntity
import com.alvorix.lanvilin.lanviLinHelper

class CoveredFieldProgressDialog : DialogFragment(), CoveredFieldProgressView {

    private lateinit var presenter: CoveredFieldProgressPresenterImpl

    private var binding: CoveredAreaEditDialogBinding? = null
    private var dialogView: View? = null
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // A missing argument reads as -1, and the presenter is built only when the fragment
            // already has a context.
            val fieldId = getInt(PROGRESS_FIELD_ID, -1)
            val taskID = getInt(PROGRESS_TASK_ID, -1)
            context?.let { presenter = CoveredFieldProgressPresenterImpl(it, fieldId, taskID) }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)

        val binding = CoveredAreaEditDialogBinding.inflate(this.layoutInflater)
        val dialog = AlertDialog.Builder(activity, R.style.AppTheme_AlertDialog_2Option)
            .setTitle(getString(R.string.edit_progress))
            .setView(binding.root)
            .setNegativeButton(getString(R.string.common_cancel), null)
            .setPositiveButton(getString(R.string.common_save), null)
            .create()


        with(binding) {

            coveredAreaInputContainer.hint = getString(R.string.covered_area)
            etFieldArea.requestFocus()
            coveredAreaInputContainer.requestFocus()

            tvFieldAreaMetric.text = MetricConverter.getArea(root.context).getUnit()
            // Marks the field as fully covered by copying the planned area text into the covered
            // area box.
            btnFullCovered.setOnClickListener {
                etFieldCoveredArea.setText(etFieldArea.text.toString())
            }

            // The positive button can only be fetched once the dialog is shown. Replacing its
            // click listener here keeps the dialog open after a tap, so it closes only when
            // saveSucsess calls dismiss.
            dialog.setOnShowListener {
                val d = it as? AlertDialog

                val positiveButton = d?.getButton(DialogInterface.BUTTON_POSITIVE)
                positiveButton?.setOnClickListener {

                    // If the planned area box is empty, it is filled from the container's hint
                    // before the save.
                    if (etFieldArea.text.toString().isEmpty()) {
                        etFieldArea.setText(fieldAreaInputContainer.hint)
                    }
                    // Commas become dots so that input with a decimal comma parses, for example
                    // "12,5" becomes 12.5. Text that still isn't a number reaches the presenter as
                    // null.
                    presenter.saveProgress(etFieldCoveredArea.text.toString().replace(",", ".").toDoubleOrNull())
                }
            }
        }

        this.binding = binding
        this.dialog = dialog

        // Attaching comes after the binding and dialog are stored, so presenter callbacks can
        // already write into the inputs and title.
        presenter.onAttachView(this)

        return dialog
    }

    /**
     * Detaches the presenter and clears the view references, so no later callback touches the
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDetachView()

        dialog = null
        dialogView = null
        binding = null
    }

    override fun setProgress(progressValue: Pair<FieldEntity, TaskOperationParameterValueEntity?>) {

        dialog?.setTitle(
            String.format(
                "%s : %s",
                getString(R.string.edit_progress),
                progressValue.first.name
            )
        )

        val valueEntity = progressValue.second

        // With a stored parameter value, the planned value fills the area box and the actual value
        // fills the covered box.
        valueEntity?.apply {

            val plannedValue = tasksOperationParameterValuePlan
            binding?.etFieldArea?.setText(
                lanviLinHelper.floatFormat.format(
                    MetricConverter.getArea(activity).toUserSystem(plannedValue)
                )
            )

            val actualValue = tasksOperationParameterValueActual
            binding?.etFieldCoveredArea?.setText(
                lanviLinHelper.floatFormat.format(
                    MetricConverter.getArea(activity)
                        .toUserSystem(actualValue)
                )
            )
        } ?: run {
            // With no stored value, only the area box is filled, using the field's own area, and
            // the covered box is left as it was.
            binding?.etFieldArea?.setText(
                lanviLinHelper.floatFormat.format(
                    MetricConverter.getArea(activity)
                        .toUserSystem(progressValue.first.area)
                )
            )
        }
    }

    override fun saveSucsess() {
        // request code 3 tells the task editor that the covered area has changed
        fragmentManager?.findFragmentByTag("TaskEditFragmentN")
            ?.onActivityResult(3, Activity.RESULT_OK, null)
        dismiss()
    }

    override fun showErrorMessage(errorMessage: String) {
        MessageToast.showToastError(context, errorMessage)
    }

    companion object {

        const val PROGRESS_FIELD_ID = "PROGRESS_FIELD_ID"
        const val PROGRESS_TASK_ID = "PROGRESS_TASK_ID"

        /**
         * Packs both ids into the arguments bundle under the keys that onCreate reads back.
         */
        fun newInstance(fieldId: Int, taskID: Int): CoveredFieldProgressDialog {
            val bundle = Bundle()
                .apply {
                    putInt(PROGRESS_FIELD_ID, fieldId)
                    putInt(PROGRESS_TASK_ID, taskID)
                }
            return CoveredFieldProgressDialog().apply {
                arguments = bundle
            }
        }
    }
}
