/*
 * Fills the hint version of the diagram page. On each ConnectionState it sets the controller,
 * NTRIP and power wheel labels with the same extension lookups and fallbacks as DiagramFragment.
 * It shows no diagram image and overrides neither the statistics data nor the continue click.
 */
package com.lanvilin.asb_connect.presentation.connection.diagram

import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbChildDiagramHintBinding
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.extension.getControllerIconId
import com.lanvilin.asb_connect.presentation.connection.extension.getControllerNameId
import com.lanvilin.asb_connect.presentation.connection.extension.getNtripIconId
import com.lanvilin.asb_connect.presentation.connection.extension.getNtripRtcmSourceNameId
import com.lanvilin.asb_connect.presentation.connection.extension.getPowerWheelIconId
import com.lanvilin.asb_connect.presentation.connection.extension.getPowerWheelNameId
import com.lanvilin.ui.extensions.setStartDrawable

class DiagramHintFragment :
    SimpleConnectionChildFragment<FragmentAsbChildDiagramHintBinding>(R.layout.fragment_asb_child_diagram_hint) {
    override fun bind(view: View) = FragmentAsbChildDiagramHintBinding.bind(view)

    /**
     * tvController and tvNtrip are used without safe calls, so they are non-null in this binding.
     * tvPowerWheel may be absent, and then it is skipped.
     */
    override val mainConnectionStateHandler: (ConnectionState) -> Unit = {
        requireBinding().tvController.let { tvController ->
            tvController.setText(it.equipmentType.getControllerNameId())
            tvController.setStartDrawable(it.equipmentType.getControllerIconId())
        }
        requireBinding().tvNtrip.let { tvNtrip ->
            tvNtrip.setText(
                it.rtcmSource?.getNtripRtcmSourceNameId() ?: R.string.common_ntrip
            )
            // A null RTCM source falls back to the common NTRIP text and the 32 icon.
            tvNtrip.setStartDrawable(
                drawableId = (it.rtcmSource?.getNtripIconId()) ?: R.drawable.ic_asb_ntrip_32
            )
        }
        requireBinding().tvPowerWheel?.let { tvPowerWheel ->
            tvPowerWheel.setText(it.equipmentType.getPowerWheelNameId())
            tvPowerWheel.setStartDrawable(it.equipmentType.getPowerWheelIconId())
        }
    }
}
