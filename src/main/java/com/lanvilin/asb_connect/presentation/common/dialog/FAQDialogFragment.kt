/*
 * Shows an info dialog built from resource ids: an icon, an optional icon background, a title and
 * a message. newInstance packs the ids into the arguments Bundle, and initialUISetup reads them
 * back to fill the views of the bound CoreDialogInfoBinding. The close button dismisses the
 * dialog.
 */
package com.lanvilin.asb_connect.presentation.common.dialog

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.lanvilin.asb_connect.R
import com.lanvilin.core.ui.databinding.CoreDialogInfoBinding
import com.lanvilin.ui.android_components.BaseBindingDialogFragment

class FAQDialogFragment : BaseBindingDialogFragment<CoreDialogInfoBinding>(
    contentLayoutId = R.layout.core_dialog_info
) {

    override fun bind(view: View) = CoreDialogInfoBinding.bind(view)

    override fun initialUISetup(binding: CoreDialogInfoBinding, savedInstanceState: Bundle?) {

        // Bundle.getInt returns 0 for a key that is absent, so each of these exceptions is raised
        // only when no arguments Bundle was set at all.
        val iconResId = arguments?.getInt(ICON_BUNDLE_KEY)
            ?: throw IllegalStateException("No icon passed to dialog: ${FAQDialogFragment::class.simpleName}")
        val backgroundResId = arguments?.getInt(BACKGROUND_BUNDLE_KEY)
            ?: throw IllegalStateException("No background passed to dialog: ${FAQDialogFragment::class.simpleName}")
        val titleResId = arguments?.getInt(TITLE_BUNDLE_KEY)
            ?: throw IllegalStateException("No title passed to dialog: ${FAQDialogFragment::class.simpleName}")
        val messageResId = arguments?.getInt(MESSAGE_BUNDLE_KEY)
            ?: throw IllegalStateException("No message passed to dialog: ${FAQDialogFragment::class.simpleName}")

        // A background of 0 is the newInstance default and means none was given, so the icon keeps
        // the background from the layout.
        if (backgroundResId != 0) {
            binding.ivIcon.setBackgroundResource(backgroundResId)
        }
        binding.ivIcon.setImageResource(iconResId)
        binding.tvTitle.setText(titleResId)
        binding.tvMessage.setText(messageResId)

        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        const val ICON_BUNDLE_KEY = "icon"
        const val BACKGROUND_BUNDLE_KEY = "background"
        const val TITLE_BUNDLE_KEY = "title"
        const val MESSAGE_BUNDLE_KEY = "message"

        const val TAG = "FAQDialogFragment"

        /**
         * backgroundRes defaults to 0, which initialUISetup treats as no background; every other
         * id must be passed by the caller.
         */
        fun newInstance(
            @DrawableRes iconRes: Int,
            @DrawableRes backgroundRes: Int = 0,
            @StringRes titleRes: Int,
            @StringRes messageRes: Int,
        ) = FAQDialogFragment().apply {
            arguments = Bundle().apply {
                putInt(ICON_BUNDLE_KEY, iconRes)
                putInt(BACKGROUND_BUNDLE_KEY, backgroundRes)
                putInt(TITLE_BUNDLE_KEY, titleRes)
                putInt(MESSAGE_BUNDLE_KEY, messageRes)
            }
        }
    }
}
