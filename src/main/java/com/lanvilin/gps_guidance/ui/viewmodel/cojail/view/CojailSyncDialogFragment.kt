package com.lanvilin.gps_guidance.ui.viewmodel.cojail.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.CojailSyncInfoDialogFragmentBinding

/**
 * Tells the user that the field and vehicle are being loaded to the cojail terminal; "got it"
 * closes it.
 */
class CojailSyncDialogFragment : BaseBindingDialogFragment<CojailSyncInfoDialogFragmentBinding>(
    R.layout.cojail_sync_info_dialog_fragment
) {

    override fun bind(view: View): CojailSyncInfoDialogFragmentBinding {
        return CojailSyncInfoDialogFragmentBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding?.btnCojailGotIt?.setOnClickListener { dismiss() }
    }
}
