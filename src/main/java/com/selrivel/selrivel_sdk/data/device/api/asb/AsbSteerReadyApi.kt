/*
 * Reads and writes one actuator setting under the ECU prefix and three settings under SR: steer
 * control, wheel angle and tractor model. Every PUT targets config. Each body wrapper matches the
 * prefix its paired GET queries: EcuDto for the actuator, SrDto for the rest. Each PUT's reply is
 * decoded as that same wrapper.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbActuatorDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteerControlDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTractorModelDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbWheelsAngleDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SrDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbSteerReadyApi {

    @GET("ECU/config?actuator")
    suspend fun getActuator(): AsbActuatorDto

    @PUT("config")
    suspend fun putActuator(
        @Body actuator: EcuDto<AsbActuatorDto>
    ): EcuDto<AsbActuatorDto>

    @PUT("config")
    suspend fun putSteerControl(
        @Body steerControl: SrDto<AsbSteerControlDto>
    ): SrDto<AsbSteerControlDto>

    @GET("SR/config?steer_control")
    suspend fun getSteerControl(): AsbSteerControlDto

    @PUT("config")
    suspend fun putWheelsAngle(
        @Body wheelsAngle: SrDto<AsbWheelsAngleDto>
    ): SrDto<AsbWheelsAngleDto>

    /**
     * Queries the single field angle; the result is the same type putWheelsAngle sends inside
     * SrDto.
     */
    @GET("SR/config?angle")
    suspend fun getWheelsAngle(): AsbWheelsAngleDto

    @PUT("config")
    suspend fun putTractorModel(
        @Body tractorModel: SrDto<AsbTractorModelDto>
    ): SrDto<AsbTractorModelDto>

    @GET("SR/config?t_model")
    suspend fun getTractorModel(): AsbTractorModelDto
}
