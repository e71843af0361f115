/*
 * Hint screen for the power wheel step that shows a single text tip about the cable and hides the
 * FAQ and title.
 */
package com.lanvilin.asb_connect.presentation.power_wheel

import android.os.Bundle
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseFaqAndTipsHintBinding
import com.lanvilin.asb_connect.presentation.connection.hint.BaseFaqAndTipsHintFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip

class PowerWheelHintFragment : BaseFaqAndTipsHintFragment() {
    override val tips: List<Tip> = listOf(
        Tip.TextTip(messageRes = R.string.asb_tip_power_wheel_cable)
    )

    override fun initialUISetup(binding: FragmentAsbBaseFaqAndTipsHintBinding, savedInstanceState: Bundle?) {
        // The base setup runs first, so these display settings are applied after it.
        super.initialUISetup(binding, savedInstanceState)
        applyDisplayParams(
            displayParams = DisplayParams(
                showFaq = false,
                showTips = true,
                showTitle = false
            )
        )
    }
}
