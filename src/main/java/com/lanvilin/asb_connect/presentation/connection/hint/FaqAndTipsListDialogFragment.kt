/*
 * Shows a fullscreen dialog of tips and FAQ items that arrive through fragment arguments. Callers
 * use showDialog, which builds the argument Bundle in newInstance and shows the dialog through
 * showIfNotPresent under one fixed tag. initialUISetup reads the title and both lists back from
 * that Bundle and inflates only the lists that are not empty. The dialog closes itself whenever it
 * resumes in landscape, and its help button opens NeedHelpDialog on the child fragment manager.
 */
package com.lanvilin.asb_connect.presentation.connection.hint

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.DialogFaqTipsListBinding
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialog
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.lanvilin.ui.extensions.isLandscape
import com.lanvilin.ui.extensions.showIfNotPresent

/**
 * Fullscreen dialog listing tips and FAQ items; it is dismissed in landscape mode.
 */
class FaqAndTipsListDialogFragment :
    BaseBindingDialogFragment<DialogFaqTipsListBinding>(R.layout.dialog_faq_tips_list) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog window is built, so the frameless
        // fullscreen style takes effect.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogStyle)
    }

    override fun onResume() {
        super.onResume()
        // This check runs on every resume, so a dialog that comes back in landscape closes right
        // away.
        if (requireContext().isLandscape()) {
            dismiss()
        }
    }

    override fun bind(view: View) = DialogFaqTipsListBinding.bind(view)

    override fun initialUISetup(binding: DialogFaqTipsListBinding, savedInstanceState: Bundle?) {
        // The title key is absent when newInstance got a null title, so the default string is used
        // instead.
        val title = arguments?.getString(TITLE_BUNDLE_KEY)
            ?: getString(R.string.asb_default_tips_title)
        val tips = arguments?.getParcelableArrayList<Tip>(TIPS_BUNDLE_KEY)
        val faqItems = arguments?.getParcelableArrayList<FaqItem>(FAQ_BUNDLE_KEY)

        if (!tips.isNullOrEmpty()) {
            inflateTips(tips, binding.llTipsContainer)
        }

        if (!faqItems.isNullOrEmpty()) {
            // The leading margin is added only when tips sit above the FAQ items; with FAQ items
            // alone, none is added.
            inflateFaqItems(
                faqItems,
                binding.llFaqContainer,
                addInitialMargin = !tips.isNullOrEmpty()
            )
        }

        binding.toolbar.title = title
        binding.toolbar.setNavigationOnClickListener { dismiss() }
        binding.btnGetHelp.setOnClickListener { NeedHelpDialog.showIfNotPresent(childFragmentManager) }
    }

    companion object {

        /**
         * @param title Title to show in dialog toolbar
         * @param tips List of tips to show in view area
         * @param faqItems List of FAQ items to show in view area
         */
        private fun newInstance(
            title: String? = null,
            tips: List<Tip> = emptyList(),
            faqItems: List<FaqItem> = emptyList(),
        ): FaqAndTipsListDialogFragment {
            val fragment = FaqAndTipsListDialogFragment()
            val args = Bundle()
            title?.let { args.putString(TITLE_BUNDLE_KEY, it) }
            // Empty lists are still stored, so the reads in initialUISetup yield empty lists
            // rather than null.
            args.putParcelableArrayList(TIPS_BUNDLE_KEY, ArrayList(tips))
            args.putParcelableArrayList(FAQ_BUNDLE_KEY, ArrayList(faqItems))
            fragment.arguments = args
            return fragment
        }

        fun showDialog(
            fragmentManager: FragmentManager,
            title: String? = null,
            tips: List<Tip> = emptyList(),
            faqItems: List<FaqItem> = emptyList(),
        ) {
            newInstance(title, tips, faqItems)
                .showIfNotPresent(fragmentManager, TAG)
        }


        private const val TAG = "FaqAndTipsListDialogFragment"

        private const val TIPS_BUNDLE_KEY = "tips"
        private const val FAQ_BUNDLE_KEY = "faq"
        private const val TITLE_BUNDLE_KEY = "title"
    }
}
