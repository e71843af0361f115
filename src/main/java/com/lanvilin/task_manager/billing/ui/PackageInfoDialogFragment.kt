/*
 * Dialog that shows one package's price and either paid or free billing text, chosen by whether a
 * purchase link was passed. newInstance stores the link and price in arguments, and initialUISetup
 * reads them back, fills the text and wires the buttons. Continue opens the link, the FAQ opens
 * the return-policy page, and go back dismisses.
 */
package com.lanvilin.task_manager.billing.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.SubscriptionPackageDialogBinding
import com.alvorix.lanvilin.utils.ActivityUtils

class PackageInfoDialogFragment : BaseBindingDialogFragment<SubscriptionPackageDialogBinding>(R.layout.subscription_package_dialog) {

    override fun bind(view: View): SubscriptionPackageDialogBinding {
        return SubscriptionPackageDialogBinding.bind(view)
    }

    /**
     * Does nothing when the fragment has no activity, for example after it is detached.
     */
    fun openBuyLink(link: String) {
        activity?.let {
            ActivityUtils.openLinkInCustomTab(
                it,
                link,
                ContextCompat.getColor(it, R.color.colorSelriVelBlack)
            )
        }
    }

    override fun initialUISetup(binding: SubscriptionPackageDialogBinding, savedInstanceState: Bundle?) {
        val link = requireArguments().getString(LINK, "")
        // Bundle.getString with a default also returns "" when null was stored, so a null price
        // from newInstance leaves the header empty.
        val price = requireArguments().getString(PRICE, "")
        binding.tvPackageHeader.text = price
        // An empty or whitespace-only link means a free package, so the FAQ and continue buttons
        // are hidden and continue can't open an empty link.
        if (link.isNotBlank()) {
            binding.faqPayment.visibility = View.VISIBLE
            binding.billing1.setText(R.string.pay_desc_1)
            binding.billing2.setText(R.string.pay_desc_2)
            // The third paid line uses the same string as the second.
            binding.billing3.setText(R.string.pay_desc_2)
            binding.billing4.setText(R.string.pay_desc_4)
        } else {
            binding.faqPayment.visibility = View.GONE
            binding.btnContinue.visibility = View.GONE
            binding.billing1.setText(R.string.free_desc_1)
            binding.billing2.setText(R.string.free_desc_2)
            binding.billing3.setText(R.string.free_desc_3)
            binding.billing4.setText(R.string.free_desc_4)
        }
        binding.faqPayment.setOnClickListener {
            val policyUrl = getString(R.string.return_policy)
            openBuyLink(policyUrl)
        }
        binding.btnGoBack.setOnClickListener {
            dismiss()
        }
        binding.btnContinue.setOnClickListener {
            openBuyLink(link)
        }
    }

    companion object {
        const val LINK = "LINK"
        const val PRICE = "PRICE"

        val TAG: String? = PackageInfoDialogFragment::class.simpleName

        fun newInstance(link: String, price: String?): PackageInfoDialogFragment {
            return PackageInfoDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(LINK, link)
                    putString(PRICE, price)
                }
            }
        }
    }
}
