/*
 * Fills a container with one clickable FAQ row per FaqItem, inflating each row and attaching it in
 * list order. Each row gets its title, then either a button or an arrow depending on
 * buttonTitleRes. Its click handler depends on the variant: a message dialog, a custom-layout
 * dialog, or launching another app by package name.
 */
package com.lanvilin.asb_connect.presentation.connection.hint

import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.IncludeFaqItemBinding
import com.lanvilin.asb_connect.presentation.common.dialog.FAQDialogFragment
import com.lanvilin.asb_connect.presentation.common.dialog.FaqCustomLayoutDialogFragment
import com.lanvilin.ui.extensions.launchApp
import com.lanvilin.ui.extensions.showIfNotPresent

fun Fragment.inflateFaqItems(
    faqItems: List<FaqItem>,
    container: LinearLayoutCompat,
    addInitialMargin: Boolean = false
) {

    // The first row gets a top margin of 0 unless addInitialMargin is true, and every later row
    // gets asb_xsmall_margin; three rows with the flag false get 0, m, m.
    faqItems.forEachIndexed { i, item ->
        val itemMargin =
            if (i == 0 && addInitialMargin.not()) 0
            else resources.getDimensionPixelSize(R.dimen.asb_xsmall_margin)

        // attachToRoot true adds the row to container now, so the params updated below are the
        // container's. Left, right and bottom keep their values.
        val faqItemBinding = IncludeFaqItemBinding.inflate(layoutInflater, container, true)
        val viewItem = faqItemBinding.root

        viewItem.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            setMargins(leftMargin, itemMargin, rightMargin, bottomMargin)
        }

        val title = requireContext().getString(item.faqItemTitleRes)
        faqItemBinding.itemFaq.setTitle(title)
        // A non-zero buttonTitleRes swaps the arrow for a button.
        if (item.buttonTitleRes != 0) {
            faqItemBinding.itemFaq.setButtonTitle(item.buttonTitleRes)
            faqItemBinding.itemFaq.showButton(true)
            faqItemBinding.itemFaq.showArrow(false)
        } else {
            faqItemBinding.itemFaq.showArrow(true)
            faqItemBinding.itemFaq.showButton(false)
        }

        faqItemBinding.itemFaq.setOnClickListener {
            // The when is exhaustive over the sealed FaqItem, so a new variant needs a branch
            // here.
            when (item){
                is FaqItem.SimpleFaqItem -> {
                    val dialog: DialogFragment = FAQDialogFragment.newInstance(
                        iconRes = item.dialogIconRes,
                        backgroundRes = item.dialogBackgroundRes,
                        titleRes = item.dialogTitleRes,
                        messageRes = item.dialogMessageRes,
                    )
                    dialog.showIfNotPresent(childFragmentManager, FAQDialogFragment.TAG)
                }
                is FaqItem.CustomLayoutFaqItem -> {
                    val dialog: DialogFragment = FaqCustomLayoutDialogFragment.newInstance(
                        iconRes = item.iconRes,
                        titleRes = item.titleRes,
                        layoutRes = item.layoutRes
                    )
                    dialog.showIfNotPresent(childFragmentManager, FAQDialogFragment.TAG)
                }
                is FaqItem.LaunchAppFaqItem -> {
                    requireContext().launchApp(item.packageName)
                }
            }
        }
    }
}
