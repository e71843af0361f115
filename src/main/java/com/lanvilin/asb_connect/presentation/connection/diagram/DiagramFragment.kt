/*
 * Shows the connection diagram step of the connection flow. On each ConnectionState the handler
 * picks the diagram picture from the equipment type and fills the controller, NTRIP and power
 * wheel labels with names and start icons, looked up through the EquipmentType and RtcmSource
 * extensions. Opening the page is described as a ConnectionDiagramPageOpen statistics event, and
 * pressing continue asks the parent to move on to the next step.
 */
package com.lanvilin.asb_connect.presentation.connection.diagram

import android.view.View
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbChildDiagramBinding
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionEvent
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.asb_connect.presentation.connection.extension.getControllerIconId
import com.lanvilin.asb_connect.presentation.connection.extension.getControllerNameId
import com.lanvilin.asb_connect.presentation.connection.extension.getNtripIconId
import com.lanvilin.asb_connect.presentation.connection.extension.getNtripRtcmSourceNameId
import com.lanvilin.asb_connect.presentation.connection.extension.getPowerWheelIconId
import com.lanvilin.asb_connect.presentation.connection.extension.getPowerWheelNameId
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.ui.extensions.setStartDrawable

internal class DiagramFragment :
    SimpleConnectionChildFragment<FragmentAsbChildDiagramBinding>(R.layout.fragment_asb_child_diagram) {

    override fun bind(view: View) = FragmentAsbChildDiagramBinding.bind(view)

    override fun makeDefaultStatisticsData(duration: Long) =
        StatisticsData(
            eventType = EventType.ConnectionDiagramPageOpen,
            duration = duration
        )

    /**
     * Only DUAL_KIT and STEER_READY have their own picture, and any other type, L2 included, gets
     * the generic diagram. The three labels are reached through safe calls, so a layout without
     * one of them simply skips it. For example, STEER_READY shows the steer-ready picture, the
     * power steer controller name and the tractor steer-ready power wheel icon.
     */
    override val mainConnectionStateHandler: (ConnectionState) -> Unit = {
        val imgResId = when (it.equipmentType) {
            EquipmentType.DUAL_KIT -> R.drawable.im_asb_connections_diagram_dual_kit
            EquipmentType.STEER_READY -> R.drawable.im_asb_connections_diagram_steer_ready
            else -> R.drawable.im_asb_connections_diagram
        }
        requireBinding().imConnectionsDiagrams.setImageResource(imgResId)
        requireBinding().tvController?.let { tvController ->
            tvController.setText(it.equipmentType.getControllerNameId())
            tvController.setStartDrawable(it.equipmentType.getControllerIconId())
        }
        requireBinding().tvNtrip?.let { tvNtrip ->
            tvNtrip.setText(
                it.rtcmSource?.getNtripRtcmSourceNameId() ?: R.string.common_ntrip
            )
            // With no RTCM source the label reads common_ntrip with the 32 icon, whereas NTRIP or
            // MIXED give that same text with the 52 icon.
            tvNtrip.setStartDrawable(
                drawableId = (it.rtcmSource?.getNtripIconId()) ?: R.drawable.ic_asb_ntrip_32
            )
        }
        requireBinding().tvPowerWheel?.let { tvPowerWheel ->
            tvPowerWheel.setText(it.equipmentType.getPowerWheelNameId())
            tvPowerWheel.setStartDrawable(it.equipmentType.getPowerWheelIconId())
        }
    }

    override fun onContinueClick() {
        // The step change is sent to the parent as an event, and this fragment does not navigate
        // by itself.
        sendParentConnectionEvent(ConnectionEvent.StepEvent.ProceedToNextStepEvent())
    }
}
