/*
 * Shows a dialog over a transparent window background with two buttons: one opens the link from
 * the legacy_link string in a Custom Tab and then dismisses the dialog, and the other only
 * dismisses it. The view binding comes from the inflated view through bind. Click listeners are
 * attached in onViewCreated after the base class call.
 */
package com.lanvilin.asb_connect.presentation.equipment_selector

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.EcuNotSupportedDialogBinding
import com.lanvilin.ui.android_components.BaseBindingDialogFragment

class EcuNotSupportedDialogFragment :
    BaseBindingDialogFragment<EcuNotSupportedDialogBinding>(R.layout.ecu_not_supported_dialog),
    DialogInterface.OnDismissListener {

    override fun bind(view: View): EcuNotSupportedDialogBinding =
        EcuNotSupportedDialogBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A transparent window background means only the layout's own drawing shows around its
        // content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // If the binding is null, no listeners are set and neither button reacts.
        binding?.apply {
            btnDownloadLegacy.setOnClickListener {
                openLinkInCustomTab()
                dismiss()
            }

            btnClose.setOnClickListener { dismiss() }
        }
    }

    /**
     * Builds a Custom Tab with a back-arrow close icon, a visible page title and a toolbar color
     * taken from resources, then opens the parsed legacy_link in it. requireActivity throws if the
     * fragment is not attached.
     */
    fun openLinkInCustomTab() {
        val closeButton: Bitmap = BitmapFactory.decodeResource(
            requireActivity().resources,
            R.drawable.abc_ic_ab_back_material
        )
        val builder: CustomTabsIntent.Builder =
            CustomTabsIntent.Builder().apply {
                setCloseButtonIcon(closeButton)
                setShowTitle(true)
                setToolbarColor(resources.getColor(R.color.cardview_shadow_start_color))
            }

        val customTabsIntent: CustomTabsIntent = builder.build()

        val uri = Uri.parse(getString(R.string.legacy_link))

        customTabsIntent.launchUrl(requireActivity(), uri)
    }
}
