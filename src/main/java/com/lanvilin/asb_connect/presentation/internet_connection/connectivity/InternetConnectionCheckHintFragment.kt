/*
 * Supplies a hint screen with two text tips, about mobile data and signal quality, and after the
 * base setup applies display parameters built from three fixed flags.
 */
package com.lanvilin.asb_connect.presentation.internet_connection.connectivity

import android.os.Bundle

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbBaseFaqAndTipsHintBinding
import com.lanvilin.asb_connect.presentation.connection.hint.BaseFaqAndTipsHintFragment
import com.lanvilin.asb_connect.presentation.connection.hint.Tip

class InternetConnectionCheckHintFragment : BaseFaqAndTipsHintFragment() {

    /**
     * Points at the companion list, so every instance returns the same list object.
     */
    override val tips: List<Tip> = Companion.tips

    override fun initialUISetup(
        binding: FragmentAsbBaseFaqAndTipsHintBinding,
        savedInstanceState: Bundle?
    ) {
        super.initialUISetup(binding, savedInstanceState)

        // The three flags are passed by position, so their meaning is fixed by the parameter order
        // of DisplayParams.
        applyDisplayParams(
            BaseFaqAndTipsHintFragment.DisplayParams(
                false,
                true,
                false,
            )
        )
    }

    companion object {
        val tips = listOf(
            Tip.TextTip(R.string.asb_tip_check_mobile_data),
            Tip.TextTip(R.string.asb_tip_signal_quality),
        )
    }
}
