/*
 * Builds a confirmation dialog from a Fragment, using an inflated binding layout as its content
 * and wiring its two buttons to caller callbacks, then shows it and returns it.
 */
package com.lanvilin.task_manager.prescription_map

import android.app.AlertDialog
import androidx.fragment.app.Fragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogChangeFieldAccureFieldMapLayerErrorBinding

internal fun Fragment.showEditFieldWillCollapsePrescriptionMapDialog(
    onYesClick: () -> Unit = {},
    onNoClick: () -> Unit = {}
): AlertDialog {
    return DialogChangeFieldAccureFieldMapLayerErrorBinding.inflate(layoutInflater).run {
        AlertDialog.Builder(requireContext()).setView(root)
            .create().apply {
                window?.setBackgroundDrawableResource(R.color.transparent)
                // Each button runs its callback first and then dismisses the dialog, so the
                // callback still sees the dialog open; both callbacks default to doing nothing.
                btnNo.setOnClickListener {
                    onNoClick()
                    dismiss()
                }
                btnYes.setOnClickListener {
                    onYesClick()
                    dismiss()
                }
            }
    }.apply {
        show()
    }
}
