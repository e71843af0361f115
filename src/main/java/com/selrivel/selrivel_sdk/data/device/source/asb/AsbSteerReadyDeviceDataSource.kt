/*
 * Forwards steer-ready reads and writes to the API on a constructor-supplied dispatcher. The
 * actuator lives on page ECU and is written inside EcuDto. Steer control, wheels angle and tractor
 * model live on page SR and are written inside SrDto. Mixing up the wrappers would not compile,
 * since each put names its wrapper type.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteerReadyApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbActuatorDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteerControlDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTractorModelDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelsAngleDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SrDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Steer ready settings: the actuator type (page ECU), steer control, wheels angle and tractor
 * model (page SR). Every call runs on ioDispatcher.
 */
class AsbSteerReadyDeviceDataSource(
    private val steerReadyApi: AsbSteerReadyApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Gets return the API's decoded reply with no mapping to models here.
     */
    suspend fun getActuator() = withContext(ioDispatcher) { steerReadyApi.getActuator() }

    /**
     * Exceptions from the call, whether HTTP or network, are rethrown to the caller.
     */
    suspend fun putActuator(actuator: EcuDto<AsbActuatorDto>) =
        withContext(ioDispatcher) { steerReadyApi.putActuator(actuator) }

    suspend fun getSteerControl() = withContext(ioDispatcher) { steerReadyApi.getSteerControl() }

    suspend fun putSteerControl(steerControl: SrDto<AsbSteerControlDto>) =
        withContext(ioDispatcher) { steerReadyApi.putSteerControl(steerControl) }

    suspend fun getWheelsAngle() = withContext(ioDispatcher) { steerReadyApi.getWheelsAngle() }

    /**
     * Each put returns whatever its API method returns, so callers see the device's answer to the
     * write.
     */
    suspend fun putWheelsAngle(wheelsAngle: SrDto<AsbWheelsAngleDto>) =
        withContext(ioDispatcher) { steerReadyApi.putWheelsAngle(wheelsAngle) }

    suspend fun getTractorModel() = withContext(ioDispatcher) { steerReadyApi.getTractorModel() }

    suspend fun putTractorModel(tractorModel: SrDto<AsbTractorModelDto>) =
        withContext(ioDispatcher) { steerReadyApi.putTractorModel(tractorModel) }
}
