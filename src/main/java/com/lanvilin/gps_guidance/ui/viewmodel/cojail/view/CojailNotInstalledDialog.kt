/*
 * Shows a dialog for when Cojail is not installed, with a button that opens a product website and
 * a close button. The website button calls openLink and then dismisses the dialog whether or not
 * the link could be opened. When the network is down, openLink shows a no-connection warning toast
 * instead of opening a custom tab.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.CojailNotInstalledDialogFragmentBinding
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.utils.ActivityUtils
import android.content.DialogInterface

class CojailNotInstalledDialog : BaseBindingDialogFragment<CojailNotInstalledDialogFragmentBinding>(
    R.layout.cojail_not_installed_dialog_fragment
), DialogInterface.OnDismissListener {

    override fun bind(view: View): CojailNotInstalledDialogFragmentBinding {
        return CojailNotInstalledDialogFragmentBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding?.run {
            btnGoToWebsite.setOnClickListener {
                openLink(R.string.new_products_isobus_link)
                dismiss()
            }

            btnClose.setOnClickListener {
                dismiss()
            }
        }
    }

    private fun openLink(linkRes: Int) {
        val url = getString(linkRes)

        if (!NetworkHelper.isNetworkConnected(requireContext())) {
            MessageToast.showToastWarning(
                requireContext(),
                getString(R.string.no_internet_connection),
                1
            )
            return
        }
        // Skipped when the fragment is no longer attached to an activity.
        activity?.let {
            ActivityUtils.openLinkInCustomTab(it, url, ContextCompat.getColor(it, R.color.colorSelriVelBlack))
        }
    }
}
