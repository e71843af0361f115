/*
 * Shows the hint version of this step on the shared FAQ-and-tips base, with one cable tip, the
 * same tip the connection screen's troubleshooting dialog shows.
 */
package com.lanvilin.asb_connect.presentation.steer_ready_can_connection

import android.os.Bundle
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseFaqAndTipsHintBinding
import com.lanvilin.asb_connect.presentation.connection.hint.BaseFaqAndTipsHintFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip

class SteerReadyCanConnectionHintFragment : BaseFaqAndTipsHintFragment() {

    override val tips: List<Tip> = listOf(Tip.TextTip(R.string.asb_tip_steer_ready_cable))

    override fun initialUISetup(
        binding: FragmentAsbBaseFaqAndTipsHintBinding,
        savedInstanceState: Bundle?,
    ) {
        super.initialUISetup(binding, savedInstanceState)
        // The three display flags are applied after the base setup has run.
        applyDisplayParams(DisplayParams(false, true, false))
    }

}
