/*
 * Shows instructions for turning on a hotspot, adapted to the internet source chosen in the shared
 * connection state. Each ConnectionState passed to mainConnectionStateHandler selects the hint
 * text and decides whether the hotspot-properties block is visible. initialUISetup only wires the
 * tap-to-copy listeners and fills the FAQ list from faqItems.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.hotspot_setup.hint

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbTurnOnHotspotHintBinding
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.hint.FaqItem
import com.lanvilin.asb_connect.presentation.connection.hint.inflateFaqItems
import com.lanvilin.domain.entity.InternetSource
import com.lanvilin.ui.extensions.copyTextWithConfirmationToast

class TurnOnHotspotHintFragment :
    SimpleConnectionChildFragment<FragmentAsbTurnOnHotspotHintBinding>(R.layout.fragment_asb_turn_on_hotspot_hint) {

    /**
     * A state with no selected internet source leaves the current hint and visibility unchanged.
     */
    override val mainConnectionStateHandler: (ConnectionState) -> Unit = { state ->
        state.selectedInternetSource?.let { setupUIForSelectedSource(it) }
    }

    override fun bind(view: View): FragmentAsbTurnOnHotspotHintBinding =
        FragmentAsbTurnOnHotspotHintBinding.bind(view)

    private fun setupUIForSelectedSource(source: InternetSource) {
        // This does nothing when binding is null, so a state that arrives without a bound view is
        // ignored.
        binding?.run {
            // The when is an expression, so it must cover every InternetSource case.
            val hintStringId = when (source) {
                InternetSource.ROUTER -> R.string.asb_router_hotspot_setup_hint_html_styled
                InternetSource.THIS_DEVICE -> R.string.asb_this_device_hotspot_setup_hint_html_styled
                InternetSource.ANOTHER_DEVICE -> R.string.asb_another_device_hotspot_setup_hint_html_styled
            }
            tvHint.setText(hintStringId)

            // For ROUTER, isShowHotspotName is false, so isGone becomes true and both the name and
            // the password are hidden. For THIS_DEVICE or ANOTHER_DEVICE, the block is shown.
            val isShowHotspotName = source != InternetSource.ROUTER
            includeHotspotProperties.root.isGone = !isShowHotspotName
        }
    }

    override fun initialUISetup(binding: FragmentAsbTurnOnHotspotHintBinding, savedInstanceState: Bundle?) {
        // Unlike the connection hint screen, both the name and the password can be tapped to copy.
        // Each listener safely casts the view to TextView first.
        with(binding.includeHotspotProperties) {
            tvHotspotName.setOnClickListener {
                (it as? TextView)?.copyTextWithConfirmationToast()
            }
            tvHotspotPassword.setOnClickListener {
                (it as? TextView)?.copyTextWithConfirmationToast()
            }
        }

        // FAQ entries are added only if this layout variant has the container, since the binding
        // field is nullable.
        binding.llFaqContainer?.let { viewGroup ->
            inflateFaqItems(faqItems, viewGroup)
        }
    }

    companion object {
        /**
         * There are two FAQ entries. Neither sets dialogBackgroundRes.
         */
        val faqItems = listOf(
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_faq_rename_to_rtkwifi,
                dialogIconRes = R.drawable.ic_hotspot_setup_hint_dialog,
                dialogTitleRes = R.string.asb_faq_rename_to_rtkwifi,
                dialogMessageRes = R.string.asb_router_hotspot_setup_faq_dialog_message
            ),
            FaqItem.SimpleFaqItem(
                faqItemTitleRes = R.string.asb_faq_radio_mode_wifi_hotspot,
                dialogIconRes = R.drawable.ic_radio_mode_setup_hint_dialog,
                dialogTitleRes = R.string.asb_faq_radio_mode_wifi_hotspot,
                dialogMessageRes = R.string.asb_faq_radio_mode_wifi_hotspot_explanation
            )
        )
    }
}
