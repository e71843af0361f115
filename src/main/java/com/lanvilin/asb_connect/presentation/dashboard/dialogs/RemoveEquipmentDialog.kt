/*
 * Asks the user to confirm removing the selected equipment. Remove reports the approval through
 * Callback and closes the dialog, while Cancel just closes it. showIfNotExists hands a fresh
 * instance and TAG to showIfNotPresent.
 */
package com.lanvilin.asb_connect.presentation.dashboard.dialogs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbMyEquipmentRemoveBinding
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent

class RemoveEquipmentDialog : BaseBindingDialogFragment<DialogAsbMyEquipmentRemoveBinding>(R.layout.dialog_asb_my_equipment_remove) {

    companion object {
        const val TAG = "RemoveEquipmentDialog"

        fun newInstance() = RemoveEquipmentDialog()

        fun showIfNotExists(fragmentManager: FragmentManager) = newInstance().showIfNotPresent(fragmentManager, TAG)
    }

    override fun bind(view: View): DialogAsbMyEquipmentRemoveBinding {
        return DialogAsbMyEquipmentRemoveBinding.bind(view)
    }

    override fun initialUISetup(binding: DialogAsbMyEquipmentRemoveBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)
        with(binding) {
            btnRemove.setOnClickListener {
                onRemoveDeviceClick()
                dismiss()
            }
            btnCancel.setOnClickListener { dismiss() }
        }
    }

    interface Callback {
        fun onApproveDeleteSelectedDevice(): Boolean
    }

    /**
     * The parent fragment is asked first, and a true return means it handled the removal, so the
     * activity is skipped. If the parent returns false or is not a Callback, the activity is asked
     * and its return value is ignored. For example, if the parent returns false and the activity
     * implements Callback, both are called.
     */
    private fun onRemoveDeviceClick() {
        val parentFragment = parentFragment
        val activity = activity
        if (parentFragment is Callback && parentFragment.onApproveDeleteSelectedDevice()) {
            return
        }
        if (activity is Callback) {
            activity.onApproveDeleteSelectedDevice()
        }
    }
}
