/*
 * Maps steer ready calls onto the steering's data source inside deviceResult. The actuator type
 * goes in the ECU envelope, while steer control, tractor model and wheels angle use the SR
 * envelope. The setters return the device's reply from its nesting field, except the steer control
 * switch, which returns Unit.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbActuatorDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteerControlDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTractorModelDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelsAngleDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SrDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteerReadyDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteerReadyRepository

/**
 * Steer ready (steering through the tractor's own CAN steering): the actuator type, the steer
 * control switch, the handshake (tractor model) and the wheels angle.
 */
internal class AsbSteerReadyRepository(
    private val deviceSource: AsbSteerReadyDeviceDataSource
) : SteerReadyRepository {

    override suspend fun getActuatorType(): Result<Int> = deviceResult {
        deviceSource.getActuator().asExternalModel()
    }

    override suspend fun setActuatorType(actuatorType: Int): Result<Int> = deviceResult {
        deviceSource.putActuator(EcuDto(AsbActuatorDto(actuatorType))).nesting.asExternalModel()
    }

    override suspend fun enableSteerControl(): Result<Unit> = deviceResult {
        // Sends 1 to switch control on; any reply is discarded and the Result holds Unit.
        deviceSource.putSteerControl(SrDto(AsbSteerControlDto(STEER_CONTROL_ON)))
        Unit
    }

    override suspend fun disableSteerControl(): Result<Unit> = deviceResult {
        deviceSource.putSteerControl(SrDto(AsbSteerControlDto(STEER_CONTROL_OFF)))
        Unit
    }

    override suspend fun sendHandshake(handshake: Int): Result<Int> = deviceResult {
        // The handshake number is sent as the tractor model, and the model the device echoes back
        // is returned.
        deviceSource.putTractorModel(SrDto(AsbTractorModelDto(handshake))).nesting.asExternalModel()
    }

    override suspend fun setWheelsAngle(angle: Double): Result<Double> = deviceResult {
        deviceSource.putWheelsAngle(SrDto(AsbWheelsAngleDto(angle))).nesting.asExternalModel()
    }

    override suspend fun getWheelsAngle(): Result<Double> = deviceResult {
        deviceSource.getWheelsAngle().asExternalModel()
    }

    /**
     * The values the SR steer control field takes: 1 switches control on and 0 switches it off.
     */
    private companion object {
        const val STEER_CONTROL_ON = 1
        const val STEER_CONTROL_OFF = 0
    }
}
