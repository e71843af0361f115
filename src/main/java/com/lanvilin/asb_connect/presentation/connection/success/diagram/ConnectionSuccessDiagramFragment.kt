/*
 * Shows the child screen after a connection succeeds. It binds its layout and reports a page-open
 * statistics event with the duration passed in. On each connection state it picks a diagram image
 * from the correction source and the equipment type.
 */
package com.lanvilin.asb_connect.presentation.connection.success.diagram

import android.view.View

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentAsbChildSummaryDiagramBinding
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.selrivel.selrivel_sdk.model.RtcmSource

class ConnectionSuccessDiagramFragment : SimpleConnectionChildFragment<FragmentAsbChildSummaryDiagramBinding>(
    R.layout.fragment_asb_child_summary_diagram
) {
    override fun bind(view: View): FragmentAsbChildSummaryDiagramBinding {
        return FragmentAsbChildSummaryDiagramBinding.bind(view)
    }

    /**
     * The duration comes from the caller in the base class; this only tags it with the
     * successful-page-open event type.
     */
    override fun makeDefaultStatisticsData(duration: Long): StatisticsData {
        return StatisticsData(EventType.ConnectionSuccessfulPageOpen, duration)
    }

    /**
     * imConnectionsDiagrams is nullable in the binding, so when the current layout lacks that
     * view, the image update is skipped.
     */
    override val mainConnectionStateHandler: (ConnectionState) -> Unit = { connectionState ->
        // Radio mode has its own diagram; other sources depend on the equipment type
        val diagramImageResId = when(connectionState.rtcmSource) {
            // A null source is treated like NTRIP or MIXED. For example, null with DUAL_KIT gives
            // the dual-kit diagram. Any other equipment type gives resource id 0, which leaves the
            // view without an image.
            RtcmSource.NTRIP, RtcmSource.MIXED, null -> when (connectionState.equipmentType) {
                EquipmentType.DUAL_KIT -> R.drawable.im_asb_connections_diagram_success_dual_kit
                EquipmentType.STEER_READY -> R.drawable.im_asb_connections_diagram_success_steer_ready
                EquipmentType.POWER_STEER -> R.drawable.im_asb_connections_diagram_success
                else -> 0
            }
            // In radio mode this diagram is used whatever the equipment type.
            RtcmSource.RADIO -> R.drawable.im_asb_connections_diagram_success_radio_mode
        }
        requireBinding().imConnectionsDiagrams?.setImageResource(diagramImageResId)
    }
}
