/*
 * Shows a confirmation dialog that turns Cojail sync off: the turn-off button writes false to the
 * COJAIL_SYNC_MODE preference and closes, while the close button only dismisses and leaves the
 * preference unchanged.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail.view

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.CojailOffDialogFragmentBinding
import com.alvorix.lanvilin.lanviLinSettings

class TurnOffCojailDialogFragment : BaseBindingDialogFragment<CojailOffDialogFragmentBinding>(
    R.layout.cojail_off_dialog_fragment
), DialogInterface.OnDismissListener {

    override fun bind(view: View): CojailOffDialogFragmentBinding {
        return CojailOffDialogFragmentBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding?.run {
            btnTurnOff.setOnClickListener {
                // Same key that CojailDialogFragment sets to true, so these two dialogs toggle one
                // shared setting.
                lanviLinSettings.setPref("COJAIL_SYNC_MODE", false)
                dismiss()
            }

            btnClose.setOnClickListener {
                dismiss()
            }
        }
    }
}
