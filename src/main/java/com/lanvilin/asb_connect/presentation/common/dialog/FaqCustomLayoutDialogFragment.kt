/*
 * Shows an info dialog with an icon, a title and a caller-chosen layout, all passed as resource
 * ids. newInstance stores the ids in arguments, and initialUISetup inflates the layout into
 * flLayout below the title. It then wires the close button and runs the base class setup.
 */
package com.lanvilin.asb_connect.presentation.common.dialog

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogAsbFaqCustomLayoutBinding
import com.lanvilin.ui.android_components.BaseBindingDialogFragment

class FaqCustomLayoutDialogFragment :
    BaseBindingDialogFragment<DialogAsbFaqCustomLayoutBinding>(
        contentLayoutId = R.layout.dialog_asb_faq_custom_layout
    ) {

    override fun bind(view: View) = DialogAsbFaqCustomLayoutBinding.bind(view)

    override fun initialUISetup(
        binding: DialogAsbFaqCustomLayoutBinding,
        savedInstanceState: Bundle?
    ) {
        // Absent keys read as 0 from getInt, so these exceptions are raised only when arguments is
        // null.
        val iconResId = arguments?.getInt(ICON_BUNDLE_KEY)
            ?: throw IllegalStateException("No icon passed to dialog: ${FaqCustomLayoutDialogFragment::class.simpleName}")
        val titleResId = arguments?.getInt(TITLE_BUNDLE_KEY)
            ?: throw IllegalStateException("No title passed to dialog: ${FaqCustomLayoutDialogFragment::class.simpleName}")
        val layoutId = arguments?.getInt(LAYOUT_BUNDLE_KEY)
            ?: throw IllegalStateException("No layout passed to dialog: ${FaqCustomLayoutDialogFragment::class.simpleName}")

        binding.ivFaqIcon.setImageResource(iconResId)
        binding.tvTitle.setText(titleResId)
        // vgRoot serves only as the parent whose layout params the inflated views get;
        // attachToRoot is false because the view is added to flLayout by hand below.
        val customLayout =
            layoutInflater.inflate(layoutId, binding.vgRoot, false)
        // Clearing flLayout first means it holds exactly one copy of the custom layout, plus
        // nothing left over from its own XML.
        binding.flLayout.removeAllViews()
        binding.flLayout.addView(customLayout)

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        // The base setup runs only after the icon, title, custom content and close listener are
        // all in place.
        super.initialUISetup(binding, savedInstanceState)
    }

    companion object {
        const val ICON_BUNDLE_KEY = "icon"
        const val TITLE_BUNDLE_KEY = "title"
        const val LAYOUT_BUNDLE_KEY = "layout"

        const val TAG = "FAQDialogFragment"

        fun newInstance(
            @DrawableRes iconRes: Int,
            @StringRes titleRes: Int,
            @LayoutRes layoutRes: Int,
        ) = FaqCustomLayoutDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(ICON_BUNDLE_KEY, iconRes)
                putInt(TITLE_BUNDLE_KEY, titleRes)
                putInt(LAYOUT_BUNDLE_KEY, layoutRes)
            }
        }
    }
}
