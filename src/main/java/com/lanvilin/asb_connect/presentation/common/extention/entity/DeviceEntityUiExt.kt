/*
 * Turns device and controller entities into what the equipment screens show: a spanned display
 * name, a drawable id and a product-name string id. Each name is built by appending parts to a
 * SpannableStringBuilder, with deviceInfoDividerSpan between them, and is then frozen into an
 * immutable SpannedString. A SelriVel receiver's name comes from the controller name builder.
 * Image and product lookups choose first by receiver subtype, then by the controller's provider
 * type for SelriVel receivers.
 */
package com.lanvilin.asb_connect.presentation.common.extention.entity

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.SpannedString

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.common.extention.deviceInfoDividerSpan
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType

/**
 * Divider between parts of one line of a name, for example a serial and an IP.
 */
const val NAME_DIVIDER = " | "
const val NEW_LINE = "\n"

/**
 * SelriVel receivers reuse the single-controller name. Dual kits show base then rover, each as
 * "serial | IP", on separate lines.
 */
fun DeviceEntity.getDeviceDisplayName(context: Context): CharSequence = when (this) {
    is DeviceEntity.Receiver.SelriVelReceiver -> controllerEntity.getDisplayControllerName(context)
    is DeviceEntity.Receiver.DualKitReceiver -> SpannableStringBuilder().apply {
        append(movingBaseController.serialNumber)
        // The divider goes through deviceInfoDividerSpan on this builder, not through a plain
        // append.
        deviceInfoDividerSpan(NAME_DIVIDER)
        append(movingBaseController.endpoint.ipAddress)
        deviceInfoDividerSpan(NEW_LINE)
        append(movingRoverController.serialNumber)
        deviceInfoDividerSpan(NAME_DIVIDER)
        append(movingRoverController.endpoint.ipAddress)
    }.let(::SpannedString)
}

/**
 * AUTOSTEER controllers show a fixed label and then the serial, with no IP. Every other provider
 * shows the serial, the NAME_DIVIDER span and the IP.
 */
fun ControllerEntity.getDisplayControllerName(context: Context): SpannedString =
    when (providerType) {
        EquipmentProviderType.AUTOSTEER -> SpannableStringBuilder().apply {
            append(context.getString(R.string.asb_my_equipment_autosteer_ecu_s1))
            deviceInfoDividerSpan(NAME_DIVIDER)
            append(serialNumber)
        }
        else -> SpannableStringBuilder().apply {
            append(serialNumber)
            deviceInfoDividerSpan(NAME_DIVIDER)
            append(endpoint.ipAddress)
        }
    }.let(::SpannedString)

/**
 * Dual kits always get the dual-kit icon. Providers not listed here, AUTOSTEER among them, get the
 * generic other-device icon.
 */
@DrawableRes
fun DeviceEntity.getImageId(): Int = when (this) {
    is DeviceEntity.Receiver.SelriVelReceiver -> controllerEntity.let { controller ->
        when (controller.providerType) {
            EquipmentProviderType.ASB -> R.drawable.ic_asb_equipment_powersteer
            EquipmentProviderType.ASB_L2 -> R.drawable.ic_asb_l2
            EquipmentProviderType.EXTERNAL_SOCKET -> R.drawable.ic_asb_equipment_l2_receiver
            EquipmentProviderType.STEER_READY -> R.drawable.ic_asb_equipment_steer_ready_receiver
            else -> R.drawable.ic_asb_equipment_other_device
        }
    }
    is DeviceEntity.Receiver.DualKitReceiver -> R.drawable.ic_asb_equipment_powersteer_dual_kit
}

/**
 * Unlisted providers, AUTOSTEER among them, map to the common empty string id, so callers still
 * get a valid resource id.
 */
@StringRes
fun DeviceEntity.getProductNameId(): Int = when (this) {
    is DeviceEntity.Receiver.SelriVelReceiver -> controllerEntity.let { controller ->
        when (controller.providerType) {
            EquipmentProviderType.ASB -> R.string.common_power_steer_name
            EquipmentProviderType.ASB_L2 -> R.string.asb_my_equipment_asb_l2
            EquipmentProviderType.STEER_READY -> R.string.asb_my_equipment_steer_ready_receiver
            EquipmentProviderType.EXTERNAL_SOCKET -> R.string.asb_my_equipment_l2
            else -> R.string.common_empty
        }
    }
    is DeviceEntity.Receiver.DualKitReceiver -> R.string.asb_dual_antenna_kit
}
