package com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.alvorix.lanvilin.R

/**
 * The GPS sources a user can choose. The names are stored as GPS_SOURCE_ITEM_TYPE and returned by
 * lanviLinSettings.getGpsSourceNameByProviderType. filterMask holds comma-separated parts of a
 * Bluetooth device name; a null mask marks a source built into the phone or reached without a
 * Bluetooth scan.
 */
enum class GpsSourceItems(
    @StringRes val header: Int,
    @DrawableRes val activeIcon: Int,
    @DrawableRes val inactiveIcon: Int,
    val filterMask: String?,
    val isLockInFree: Boolean = false
) {
    FIELD_BEE(R.string.gps_source_field_bee_l1, R.drawable.ic_l1_filled, R.drawable.ic_l1_filled, "selrivel"),
    FIELD_BEE_L2(R.string.gps_source_field_bee_l2, R.drawable.ic_gps_field_bee_l2, R.drawable.ic_asb_l2, null),
    FIELD_BEE_AUTOSTEER(R.string.gps_source_field_bee_autosteer, R.drawable.powersteer, R.drawable.powersteer, null),
    STEER_READY(R.string.asb_my_equipment_steer_ready_receiver, R.drawable.ic_asb_equipment_steer_ready,
        R.drawable.ic_asb_equipment_steer_ready, null),
    FIELD_BEE_DUAL_KIT(R.string.gps_source_field_bee_autosteer_dual_kit, R.drawable.ic_asb_equipment_powersteer_dual_kit,
        R.drawable.ic_asb_equipment_powersteer_dual_kit, null),
    AUTOSTEER(R.string.autosteer, R.drawable.ic_asb_autosteer_ecu, R.drawable.ic_asb_autosteer_ecu, null),
    // An empty mask matches every device name, so the chosen device is shown for this source.
    OTHERS(R.string.gps_source_other, R.drawable.ic_gps_others_device, R.drawable.ic_gps_others_device, "", true),
    INTERNAL(R.string.gps_source_internal_gps, R.drawable.ic_gps_internal, R.drawable.ic_gps_internal, null);

    /**
     * Steer-ready receivers, dual kits and the autosteer ECU are set up through the ASB screens,
     * so they are not offered in the source list.
     */
    fun isVisibleForASBVersion(): Boolean =
        this != STEER_READY && this != FIELD_BEE_DUAL_KIT && this != AUTOSTEER
}
