/*
 * Shows the hint screen for joining the hotspot. During initial UI setup it hides the name group
 * of the included hotspot-properties block, so only the password is shown. It also makes the
 * password text tappable for copying, and fills the FAQ container, when present, from the
 * one-entry faqItems list.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbHotspotConnectionHintBinding
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.lanvilin.ui.extensions.copyTextWithConfirmationToast

class HotspotConnectionHintFragment :
    BaseBindingFragment<FragmentAsbHotspotConnectionHintBinding>(R.layout.fragment_asb_hotspot_connection_hint) {

    override fun bind(view: View): FragmentAsbHotspotConnectionHintBinding =
        FragmentAsbHotspotConnectionHintBinding.bind(view)

    override fun initialUISetup(binding: FragmentAsbHotspotConnectionHintBinding, savedInstanceState: Bundle?) {
        super.initialUISetup(binding, savedInstanceState)

        with(binding.includeHotspotProperties) {
            // Only the name group is hidden here, while the password row stays visible.
            groupName.isGone = true

            // The safe cast skips the copy if the clicked view is not a TextView.
            tvHotspotPassword.setOnClickListener {
                (it as? TextView)?.copyTextWithConfirmationToast()
            }
        }
        // The binding field is nullable, so the FAQ entries are added only when the inflated
        // layout variant contains this container.
        binding.llFaqContainer?.let { viewGroup ->
            inflateFaqItems(faqItems, viewGroup)
        }
    }

    companion object {
        /**
         * This entry sets dialogBackgroundRes, unlike the entries on the turn-on-hotspot screen.
         */
        val faqItems = listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_faq_no_rtkwifi_network,
                dialogIconRes = R.drawable.ic_magnifying_glass,
                dialogTitleRes = R.string.asb_faq_no_rtkwifi_network,
                dialogMessageRes = R.string.asb_router_hotspot_setup_faq_dialog_message,
                dialogBackgroundRes = R.drawable.bgr_i_dont_see_rtkwifi
            )
        )
    }
}
