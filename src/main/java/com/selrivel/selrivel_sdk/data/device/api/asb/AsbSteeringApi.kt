/*
 * Declares the Retrofit endpoints for reading and writing steering settings in the device's ECU
 * configuration. Each read is a GET on ECU/config whose query string names the keys to fetch, and
 * the reply is parsed straight into a DTO. Each write is a PUT on config with the DTO wrapped in
 * EcuDto or SteeringDto, and the reply is parsed into that same wrapper type, except for
 * putAbCurve. Every method is suspend, so callers must run them from a coroutine.
 */
package com.selrivel.selrivel_sdk.data.device.api.asb

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveResponseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbLineLegacyDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbLineWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbReferenceTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSegmentTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringHoldStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringModeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTailRestartDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SectionsStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SteeringDto

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

interface AsbSteeringApi {

    @GET("ECU/config?steer_mode")
    suspend fun getSteeringMode(): AsbSteeringModeDto

    @GET("ECU/config?act_ctrl")
    suspend fun getSteeringState(): AsbSteeringStateDto

    /**
     * All writes share the path config with no query keys, so the fields of the wrapped body alone
     * decide which setting changes.
     */
    @PUT("config")
    suspend fun putSteeringState(@Body steeringState: EcuDto<AsbSteeringStateDto>):
            EcuDto<AsbSteeringStateDto>

    @GET("ECU/config?steering_hold_en")
    suspend fun getSteeringHoldState(): AsbSteeringHoldStateDto

    @PUT("config")
    suspend fun putSteeringHoldState(@Body steeringHoldState: EcuDto<AsbSteeringHoldStateDto>):
            EcuDto<AsbSteeringHoldStateDto>

    @GET("ECU/config?segment_type")
    suspend fun getSegmentType(): AsbSegmentTypeDto

    /**
     * Segment type is sent in SteeringDto rather than EcuDto, as is reference type below, so its
     * request body follows that wrapper's layout.
     */
    @PUT("config")
    suspend fun putSegmentType(@Body segmentType: SteeringDto<AsbSegmentTypeDto>):
            SteeringDto<AsbSegmentTypeDto>

    @PUT("config")
    suspend fun putTailRestart(@Body tailRestart: EcuDto<AsbTailRestartDto>):
            EcuDto<AsbTailRestartDto>

    @PUT("config")
    suspend fun putSectionsControl(@Body tailRestart: EcuDto<SectionsStateDto>):
            EcuDto<SectionsStateDto>

    @GET("ECU/config?reference_type")
    suspend fun getReferenceType(): AsbReferenceTypeDto

    @PUT("config")
    suspend fun putReferenceType(@Body referenceType: SteeringDto<AsbReferenceTypeDto>):
            SteeringDto<AsbReferenceTypeDto>

    @GET("ECU/config?ab_line")
    suspend fun getAbLine(): AsbAbLineWrapperDto

    @PUT("config")
    suspend fun putAbLine(@Body abLine: EcuDto<AsbAbLineWrapperDto>):
            EcuDto<AsbAbLineWrapperDto>

    /**
     * Reads the AB line as four separate point coordinates instead of the single ab_line key that
     * getAbLine uses. putAbLineLegacy writes this same four-field DTO.
     */
    @GET("ECU/config?steer_a_x&steer_a_y&steer_b_x&steer_b_y")
    suspend fun getAbLineLegacy(): AsbAbLineLegacyDto

    @PUT("config")
    suspend fun putAbLineLegacy(@Body abLine: EcuDto<AsbAbLineLegacyDto>):
            EcuDto<AsbAbLineLegacyDto>

    @GET("ECU/config?ab_curve")
    suspend fun getAbCurve(): AsbAbCurveWrapperDto

    /**
     * Unlike the other writes, the reply is parsed as AsbAbCurveResponseDto rather than the type
     * that was sent, so callers cannot read the curve back out of it.
     */
    @PUT("config")
    suspend fun putAbCurve(@Body coordinateList: EcuDto<AsbAbCurveWrapperDto>):
            EcuDto<AsbAbCurveResponseDto>
}
