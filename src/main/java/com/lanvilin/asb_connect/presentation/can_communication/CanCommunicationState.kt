/*
 * Holds the CAN communication screen state: device and vehicle text plus six status items, each
 * defaulting to DISABLE except wheel angle, which starts at 0.0.
 */
package com.lanvilin.asb_connect.presentation.can_communication

/**
 * As a data class, equality compares all eight properties, so two states holding the same values
 * count as equal.
 */
data class CanCommunicationState(
    val deviceName: String = "",
    val vehicleInfo: String = "",
    val canCommunicationUIItem: CanUIItem.CanCommunicationStatus = CanUIItem.CanCommunicationStatus(
        CANCommunicationItemStatus.DISABLE
    ),
    val roadingModeStatus: CanUIItem.RoadingModeStatus = CanUIItem.RoadingModeStatus(
        CANCommunicationItemStatus.DISABLE
    ),
    val wheelAngleStatus: CanUIItem.WheelAngleStatus = CanUIItem.WheelAngleStatus(0.0),
    val steeringWheelStatus: CanUIItem.SteeringWheelStatus = CanUIItem.SteeringWheelStatus(
        CANCommunicationItemStatus.DISABLE
    ),
    val vehicleCalibrationStatus: CanUIItem.VehicleCalibrationStatus = CanUIItem.VehicleCalibrationStatus(
        CANCommunicationItemStatus.DISABLE
    ),
    val autoSteerStatus: CanUIItem.AutoSteerStatus = CanUIItem.AutoSteerStatus(
        CANCommunicationItemStatus.DISABLE
    )
){
    /**
     * Built anew on each read, so it reflects the current property values, in a fixed order from
     * communication status first to auto-steer last.
     */
    val items: List<CanUIItem>
        get() = listOf(
            canCommunicationUIItem,
            roadingModeStatus,
            wheelAngleStatus,
            steeringWheelStatus,
            vehicleCalibrationStatus,
            autoSteerStatus
        )
}
