/*
 * Models a closed set of error cases: objects for cases without data, data classes for cases that
 * carry values. Because the class is sealed, a when over ErrorData can cover every case without an
 * else branch.
 */
package com.lanvilin.gps_guidance.exception

import com.lanvilin.domain.entity.vehicle.LengthUnits

sealed class ErrorData {
    data object ShowImuCalibrationDialog : ErrorData()
    data object ShowCheckConnectionWithControllerDialog : ErrorData()
    data object ShowCojailTerminalLoadingDialog : ErrorData()
    data object ShowEmptyFieldOpenGlDialog : ErrorData()
    /**
     * Data-class equality compares all three fields, so matching ids and name give equal
     * instances.
     */
    data class ShowProfileNoMachVehicleDialog(
        val vehicleId: Int,
        val controllerVehicleId: Int,
        val asbSerialName: String
    ) : ErrorData()

    data class ShowValidationError(val lengthUnits: LengthUnits) : ErrorData()

    data object InvalidFieldGeometry : ErrorData()
    data object ShowOpenGlNotSupportAutoSteer : ErrorData()
    /**
     * The message is held as an Int, not as text.
     */
    data class ErrorMessage(val message: Int) : ErrorData()
    data class ErrorSetupParamsToController(val vehicleId: Long) : ErrorData()
    data object ShowNoSelectedProfileDialog : ErrorData()
    data object ShowVehicleWidthNotValid : ErrorData()
}
