/*
 * Success screen of the simple connection flow. It shows the scanned device's serial number and
 * controller IP addresses, and on continue either rewinds the parent navigation graph or calls the
 * injected ExternalNavigator. The device text is rebuilt each time the inherited state handler
 * receives a connection state, and it is written through the inherited nullable view binding.
 */
package com.lanvilin.asb_connect.presentation.connection.success.simple

import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View

import androidx.navigation.Navigation

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.databinding.FragmentSimpleConnectionSuccessBinding
import com.lanvilin.asb_connect.presentation.common.ExternalNavigator
import com.lanvilin.asb_connect.presentation.common.extention.deviceInfoDividerSpan
import com.lanvilin.asb_connect.presentation.connection.SimpleConnectionChildFragment
import com.lanvilin.asb_connect.presentation.connection.contract.ConnectionState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentType

import org.koin.android.ext.android.inject

class SimpleConnectionSuccessFragment :
    SimpleConnectionChildFragment<FragmentSimpleConnectionSuccessBinding>(R.layout.fragment_simple_connection_success) {

    private val externalNavigator: ExternalNavigator by inject()

    override fun bind(view: View): FragmentSimpleConnectionSuccessBinding =
        FragmentSimpleConnectionSuccessBinding.bind(view)

    override fun onContinueClick() {
        // ASB_L2 pops the parent host's back stack to the graph's start destination, where false
        // keeps that destination itself; every other equipment type goes to ExternalNavigator.
        when (connectionViewModel.currentState.equipmentType) {
            EquipmentType.ASB_L2 -> {
                Navigation.findNavController(requireActivity(), R.id.fcv_parent_host_fragment).apply {
                    popBackStack(graph.startDestinationId, false)
                }
            }
            else -> externalNavigator.navToNavigation(requireActivity())
        }
    }

    /**
     * Does nothing when no device has been scanned or when binding is null.
     */
    override val mainConnectionStateHandler: (ConnectionState) -> Unit = { state ->
        state.scannedDeviceEntity?.let { device ->
            binding?.apply {
                // Built in a mutable builder, then copied into an immutable SpannedString before
                // it is set on the TextView.
                tvDeviceInfo.text = SpannableStringBuilder().apply {
                    append(device.serialNumber)
                    // Applied right after the serial number, so the divider sits between it and
                    // the addresses.
                    deviceInfoDividerSpan("  |  ")
                    // A statement when, so any other device type shows only the serial number and
                    // divider.
                    when (device) {
                        is DeviceEntity.Receiver.DualKitReceiver -> {
                            append(device.movingBaseController.endpoint.ipAddress)
                            // A dual-kit receiver reads as serial, divider, then base IP|rover IP,
                            // joined by a bare bar with no spaces.
                            append("|")
                            append(device.movingRoverController.endpoint.ipAddress)
                        }
                        is DeviceEntity.Receiver.SelriVelReceiver -> {
                            append(device.controllerEntity.endpoint.ipAddress)
                        }
                    }
                }.let { SpannedString(it) }
            }
        }
    }
}
