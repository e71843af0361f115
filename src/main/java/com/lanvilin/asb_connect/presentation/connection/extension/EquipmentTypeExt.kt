/*
 * Maps equipment types and RTCM sources to the string and drawable resources shown on the diagram
 * screens. Each equipment mapping ends in else, so any unlisted type gets the default resource.
 */
package com.lanvilin.asb_connect.presentation.connection.extension

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.entity.device.EquipmentType
import com.selrivel.selrivel_sdk.model.RtcmSource

@DrawableRes
fun EquipmentType.getControllerIconId() =
    when (this) {
        EquipmentType.DUAL_KIT -> R.drawable.ic_asb_component_dual_kit_filled
        // L2 gets its own icon here but still the generic controller name.
        EquipmentType.L2 -> R.drawable.ic_l2_filled
        else -> R.drawable.ic_asb_component_steering_controller_filled
    }

@StringRes
fun EquipmentType.getControllerNameId() =
    when (this) {
        EquipmentType.DUAL_KIT -> R.string.asb_dual_antenna_kit
        else -> R.string.asb_power_steer_controller
    }

/**
 * This when has no else branch, so as an expression it compiles only while RADIO, NTRIP and MIXED
 * cover every RtcmSource constant. NTRIP and MIXED share one icon.
 */
@DrawableRes
fun RtcmSource.getNtripIconId() =
    when (this) {
        RtcmSource.RADIO -> R.drawable.ic_asb_ntrip_radio_icon
        RtcmSource.NTRIP, RtcmSource.MIXED -> R.drawable.ic_asb_ntrip_52
    }

@StringRes
fun RtcmSource.getNtripRtcmSourceNameId() =
    when (this) {
        RtcmSource.RADIO -> R.string.asb_ntrip_source_radio
        RtcmSource.NTRIP, RtcmSource.MIXED -> R.string.common_ntrip
    }

@DrawableRes
fun EquipmentType.getPowerWheelIconId() =
    when (this) {
        EquipmentType.STEER_READY -> R.drawable.ic_tractor_steer_ready
        else -> R.drawable.ic_asb_power_wheel_52
    }

@StringRes
fun EquipmentType.getPowerWheelNameId() =
    when (this) {
        EquipmentType.STEER_READY -> R.string.asb_connect_can_steer_ready_setup
        else -> R.string.asb_power_wheel_title
    }
