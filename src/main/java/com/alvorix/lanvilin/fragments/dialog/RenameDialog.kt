/*
 * Edits an item name in a dialog and reports the trimmed result to a listener. onCreate reads the
 * old name and hint from arguments, inflates the layout and attaches listeners, and only then does
 * onCreateDialog wrap that prebuilt view in the alert. Save is enabled only while the trimmed text
 * has at least NAME_MIN_LENGTH characters. The IME done action applies the same check before
 * saving and dismissing. The listener lives only in a field and is cleared on dismiss.
 */
package com.alvorix.lanvilin.fragments.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.ImeHelper

/**
 * Minimum trimmed length: for example, " a " trims to 1 character and is rejected, while "ab"
 * passes.
 */
private const val NAME_MIN_LENGTH = 2

class RenameDialog : DialogFragment() {
    private lateinit var oldName: String
    private lateinit var hint: String

    private lateinit var dialogView: View
    private lateinit var newName: TextInputLayout

    private var renameListener: RenameDialogListener? = null

    interface RenameDialogListener {
        fun onFinishEditDialog(inputText: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            oldName = it.getString(ARG_OLD_MANE).orEmpty()
            hint = it.getString(ARG_HINT).orEmpty()
        }
        // Order matters: inflateView assigns newName, which setListeners dereferences, and the
        // arguments must be read first so that hint and oldName are set.
        inflateView()
        setListeners()
    }

    private fun inflateView() {
        val inflater = LayoutInflater.from(ContextThemeWrapper(requireActivity(), requireActivity().theme))
        dialogView = inflater.inflate(R.layout.dialog_rename, null)
        newName = dialogView.findViewById(R.id.til_item_rename)
        newName.hint = hint
        // setText runs before the watcher is attached, so the initial name does not trigger the
        // enable check.
        newName.editText?.setText(oldName)
    }

    private fun setListeners() {
        newName.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Looks up the live dialog's positive button on each edit; the cast relies on
                // onCreateDialog having built an AlertDialog.
                val okButton = (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
                // Null text counts as too short.
                okButton.isEnabled = charSequence?.trim()?.length?.let { it >= NAME_MIN_LENGTH } ?: false
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        ImeHelper.setImeOnDoneListener(newName.editText) {
            if (newName.editText?.text.toString().trim().length >= NAME_MIN_LENGTH) {
                saveNewName()
                dismiss()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView)
            .setPositiveButton(getString(R.string.common_save)) { _: DialogInterface, _: Int -> saveNewName() }
            .setNegativeButton(getString(R.string.common_cancel), null)
            .create()

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        renameListener = null
    }

    /**
     * Sends the trimmed text; with no listener, nothing happens.
     */
    private fun saveNewName() {
        if (renameListener != null) {
            renameListener?.onFinishEditDialog(newName.editText?.text.toString().trim())
        }
    }

    companion object {
        private const val ARG_OLD_MANE = "old_name"
        private const val ARG_HINT = "hint"

        @JvmStatic
        fun newInstance(oldName: String, hint: String, renameListener: RenameDialogListener) =
                RenameDialog().apply {
                    arguments = bundleOf(ARG_OLD_MANE to oldName, ARG_HINT to hint)
                    this.renameListener = renameListener
                }
    }
}
