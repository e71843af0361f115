/*
 * Configures a hint screen on top of the shared FAQ-and-tips base fragment so that it shows only a
 * fixed list of three text tips, with the FAQ section and the title hidden.
 */
package com.lanvilin.asb_connect.presentation.scan_controllers.connect

import android.os.Bundle
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseFaqAndTipsHintBinding
import com.lanvilin.asb_connect.presentation.connection.hint.BaseFaqAndTipsHintFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip

class ConnectControllerHintFragment : BaseFaqAndTipsHintFragment() {

    companion object {
        /**
         * The list lives in the companion, so it is built once and shared by every instance of
         * this screen.
         */
        val tips: List<Tip> = listOf(
            Tip.TextTip(R.string.asb_tip_device_turned_off),
            Tip.TextTip(R.string.asb_tip_cable_switch),
            Tip.TextTip(R.string.asb_tip_device_restart)
        )
    }

    override val tips: List<Tip>
        get() = Companion.tips

    override fun initialUISetup(
        binding: FragmentAsbBaseFaqAndTipsHintBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // This runs after the base setup, so these three flags are the last display settings
        // applied.
        applyDisplayParams(
            DisplayParams(
                showFaq = false,
                showTips = true,
                showTitle = false
            )
        )
    }

}
