/*
 * Each item pairs one CAN-reported condition with the Android resource ids a screen needs to draw
 * it: a title, an icon, a tip text and a status label. A subtype is built from a
 * CANCommunicationItemStatus, or from a numeric value for the wheel angle, and its getters turn
 * that into resource ids each time they are read. Nothing is cached or shared, so a new status
 * means building a new item.
 */
package com.lanvilin.asb_connect.presentation.can_communication

import com.lanvilin.asb_connect.R

/**
 * Sealed, so a `when` over CanUIItem must name all six subtypes or add an else. Each subtype
 * overrides both constructor properties, so readers get the subtype's values, not the arguments
 * passed up here.
 */
sealed class CanUIItem(
    open val status: CANCommunicationItemStatus,
    open val valueNotReadable: Boolean,
) {
    /**
     * Every getter returns an R.string or R.drawable id, not text, so callers must resolve it
     * through a Context or Compose resources.
     */
    abstract val statusStringId: Int
    abstract val titleStringId: Int
    abstract val icon: Int
    abstract val tipMessage: Int

    /**
     * ENABLE maps to ready, DISABLE to not ready and NOT_SUPPORTED to not supported.
     */
    data class AutoSteerStatus(
        override val status: CANCommunicationItemStatus,
        override val valueNotReadable: Boolean = false,
    ) : CanUIItem(status,false) {
        /**
         * The `when` has no else, so it only compiles while it names every enum constant, and
         * adding a new status forces an update here.
         */
        override val statusStringId: Int
            get() = when (status) {
                CANCommunicationItemStatus.ENABLE -> R.string.common_ready
                CANCommunicationItemStatus.DISABLE -> R.string.common_not_ready
                CANCommunicationItemStatus.NOT_SUPPORTED -> R.string.common_not_supported
            }
        override val titleStringId: Int
            get() = R.string.asb_autosteer_status
        override val icon: Int
            get() = R.drawable.ic_autosteer
        override val tipMessage: Int
            get() = R.string.can_status_autosteer_status_tip_message
    }

    data class CanCommunicationStatus(
        override val status: CANCommunicationItemStatus,
        override val valueNotReadable: Boolean = false,
    ) : CanUIItem(status,false) {
        /**
         * Only ENABLE shows as connected; the else sends DISABLE, NOT_SUPPORTED and any future
         * constant to the disabled label.
         */
        override val statusStringId: Int
            get() = when (status) {
                CANCommunicationItemStatus.ENABLE -> R.string.asb_my_equipment_status_connected
                else -> R.string.common_status_disabled
            }
        override val titleStringId: Int
            get() = R.string.asb_can_communication
        override val icon: Int
            get() = R.drawable.ic_asb_can_32
        override val tipMessage: Int
            get() = R.string.can_status_can_communication_tip_message
    }

    data class RoadingModeStatus(
        override val status: CANCommunicationItemStatus,
        override val valueNotReadable: Boolean = false,
    ) : CanUIItem(status, valueNotReadable) {
        override val statusStringId: Int
            get() = when (status) {
                CANCommunicationItemStatus.ENABLE -> R.string.common_enable
                CANCommunicationItemStatus.DISABLE -> R.string.common_status_disabled
                CANCommunicationItemStatus.NOT_SUPPORTED -> R.string.common_not_supported
            }
        override val titleStringId: Int
            get() = R.string.asb_steer_ready_roading_mode
        override val icon: Int
            get() = R.drawable.ic_roading_mode
        override val tipMessage: Int
            get() = R.string.can_status_roading_mode_tip_message
    }

    data class SteeringWheelStatus(
        override val status: CANCommunicationItemStatus,
        override val valueNotReadable: Boolean = false,
    ) : CanUIItem(status, false) {
        /**
         * ENABLE is shown as motion detected rather than as ready or enabled.
         */
        override val statusStringId: Int
            get() = when (status) {
                CANCommunicationItemStatus.ENABLE -> R.string.common_motion_detected
                CANCommunicationItemStatus.DISABLE -> R.string.common_status_disabled
                CANCommunicationItemStatus.NOT_SUPPORTED -> R.string.common_not_supported
            }
        override val titleStringId: Int
            get() = R.string.common_steering_wheel
        override val icon: Int
            get() = R.drawable.ic_powersteer_profile_32
        override val tipMessage: Int
            get() = R.string.can_status_steering_wheel_tip_message
    }

    data class VehicleCalibrationStatus(
        override val status: CANCommunicationItemStatus,
        override val valueNotReadable: Boolean = false,
    ) : CanUIItem(status, false) {
        override val statusStringId: Int
            get() = when (status) {
                CANCommunicationItemStatus.ENABLE -> R.string.common_ready
                CANCommunicationItemStatus.DISABLE -> R.string.common_not_ready
                CANCommunicationItemStatus.NOT_SUPPORTED -> R.string.common_not_supported
            }
        override val titleStringId: Int
            get() = R.string.asb_steer_ready_vehicle_status_calibrations
        override val icon: Int
            get() = R.drawable.ic_vehicle_setup_tractor
        override val tipMessage: Int
            get() = R.string.can_status_vehicle_status_tip_message
    }

    /**
     * Carries a Double instead of a status and always reports ENABLE, so UI code has to check
     * valueNotReadable and format value itself.
     */
    data class WheelAngleStatus(
        val value: Double,
        override val valueNotReadable: Boolean = false,
    ) : CanUIItem(CANCommunicationItemStatus.ENABLE, valueNotReadable) {
        /**
         * Returns a fixed resource whatever the value is, because the reading goes in value and is
         * shown separately.
         */
        override val statusStringId: Int
            get() = R.string.common_empty
        override val titleStringId: Int
            get() = R.string.asb_steer_ready_wheel_angle_type
        override val icon: Int
            get() = R.drawable.ic_calibration_angle
        override val tipMessage: Int
            get() = R.string.can_status_wheel_angle_curvuture_tip_message
    }
}
