/*
 * Defines the closed set of payloads a dynamic logger accepts, each as an immutable data class
 * holding its fields. Calibration and database insert events both describe machinery through
 * MachineryLogInfo, whose vehicle variant takes its type from the caller while the ASB profile
 * variant always gets a fixed type.
 */
package com.lanvilin.dynamic_logger

/**
 * Fixed type given to every ASBProfileLogInfo, so callers never choose a type for ASB profiles.
 */
private const val ASB_INSTALLATION = "ASBInstallation"

/**
 * Being sealed, a `when` over these events can be exhaustive without an else branch.
 */
sealed class DynamicLoggerData {

    data class LogCalibrationEvent(
        val calibrationType: CalibrationTypeEvent,
        val machineryLogInfo: MachineryLogInfo,
        val result: CalibrationResult
    ) : DynamicLoggerData()

    data class LogFirmwareVersion(
        val receiverID: String,
        val espVersion: String,
        val imuVersion: String
    ) : DynamicLoggerData()

    data class LogManualVehicleCoefficientsChanged(
        val vehicleName: String,
        val steerScale: Double,
        val asymmetricity: Double
    ) : DynamicLoggerData()

    /**
     * One exception event may carry several machinery entries, and the list may also be empty.
     */
    data class LogDBInsertException(
        val exceptionPoint: DBInsertExceptionPoint,
        val machineryInfoLogs: List<MachineryLogInfo>,
    ) : DynamicLoggerData()
}

/**
 * Sealed class to describe additional
 * information for machinery entity in log info
 */

sealed class MachineryLogInfo(
    open val id: Int,
    open val name: String,
    open val type: String,
) {
    /** For vehicles **/
    data class VehicleLogInfo(
        override val id: Int,
        override val name: String,
        override val type: String,
    ) : MachineryLogInfo(
        id = id,
        name = name,
        type = type,
    )

    /** For ASB profiles **/
    data class ASBProfileLogInfo(
        override val id: Int,
        override val name: String,
    ) : MachineryLogInfo(
        id = id,
        name = name,
        type = ASB_INSTALLATION,
    )
}
