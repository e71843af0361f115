/*
 * Defines the steps shown in a connection progress indicator, each carrying the equipment type it
 * belongs to and a string resource id used as its title. The sealed base implements IndicatorStep
 * and Serializable for every step. Only the receiver step picks its title from the equipment type.
 * The other steps return one fixed string whatever the type.
 */
package com.lanvilin.asb_connect.presentation.common.model

import com.lanvilin.asb_connect.presentation.common.view.indicator.IndicatorStep
import com.lanvilin.domain.entity.device.EquipmentType

import java.io.Serializable

/**
 * Each subclass overrides equipmentType with its own constructor property and passes the same
 * value to this base, so both always agree.
 */
sealed class ConnectionIndicatorStep(
    open val equipmentType: EquipmentType
): IndicatorStep, Serializable {

    class PowerWheelIndicatorStep(override val equipmentType: EquipmentType) : ConnectionIndicatorStep(equipmentType) {
        override val titleId: Int
            get() = com.lanvilin.asb_connect.R.string.asb_connect_power_wheel
    }

    class ReceiverConnectionIndicatorStep(override val equipmentType: EquipmentType) : ConnectionIndicatorStep(equipmentType) {
        /**
         * The title follows the equipment type. For example, DUAL_KIT yields the dual kit antenna
         * string and STEER_READY yields the steer ready receiver string. Any type not listed falls
         * back to common_empty, so the step shows no visible name.
         */
        override val titleId: Int
            get() = when(equipmentType) {
                EquipmentType.POWER_STEER -> com.lanvilin.asb_connect.R.string.asb_connect_steering_controller
                EquipmentType.DUAL_KIT -> com.lanvilin.asb_connect.R.string.asb_connect_dual_kit_antenna
                EquipmentType.ASB_L2 -> com.lanvilin.asb_connect.R.string.asb_connect_receiver
                EquipmentType.L2 -> com.lanvilin.asb_connect.R.string.asb_connect_l2_receiver
                EquipmentType.STEER_READY -> com.lanvilin.asb_connect.R.string.asb_my_equipment_steer_ready_receiver
                else -> com.lanvilin.asb_connect.R.string.common_empty
            }
    }

    class RTKSetupIndicatorStep(override val equipmentType: EquipmentType) : ConnectionIndicatorStep(equipmentType) {
        override val titleId: Int
            get() = com.lanvilin.asb_connect.R.string.asb_connect_rtk_setup
    }

    class InternetConnectionIndicatorStep(override val equipmentType: EquipmentType) : ConnectionIndicatorStep(equipmentType) {
        override val titleId: Int
            get() = com.lanvilin.asb_connect.R.string.asb_connect_internet_connection
    }

    class CanSteerReadySetupIndicatorStep(override val equipmentType: EquipmentType) : ConnectionIndicatorStep(equipmentType) {
        override val titleId: Int
            get() = com.lanvilin.asb_connect.R.string.asb_connect_can_steer_ready_setup
    }

}
