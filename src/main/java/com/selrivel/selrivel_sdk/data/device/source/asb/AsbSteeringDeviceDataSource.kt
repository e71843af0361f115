/*
 * Runs each steering call of AsbSteeringApi on the injected dispatcher and returns the API's
 * result unchanged; any exception the API throws passes straight to the caller. Reads return bare
 * DTOs, while writes take and return an envelope: EcuDto for most calls and SteeringDto for
 * reference and segment type. Besides the API and the dispatcher, the class holds no state, and it
 * imposes no order on its calls.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteeringApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveResponseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbLineLegacyDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbReferenceTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSegmentTypeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringHoldStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringModeDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbSteeringStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbTailRestartDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SectionsStateDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.SteeringDto
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO, and passing another one changes where every method
 * below runs, because each wraps its call in withContext(ioDispatcher).
 */
class AsbSteeringDeviceDataSource(
    private val steeringApi: AsbSteeringApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
){
    suspend fun getAbLine(): AsbAbLineLegacyDto = withContext(ioDispatcher) {
        steeringApi.getAbLineLegacy()
    }

    /**
     * The line is sent and returned inside the same EcuDto envelope, so callers wrap the DTO
     * before calling and unwrap the result.
     */
    suspend fun putAbLine(abLine: EcuDto<AsbAbLineLegacyDto>): EcuDto<AsbAbLineLegacyDto> =
        withContext(ioDispatcher) {
            steeringApi.putAbLineLegacy(abLine)
        }

    suspend fun getAbCurve(): AsbAbCurveWrapperDto = withContext(ioDispatcher) {
        steeringApi.getAbCurve()
    }

    /**
     * The reply type differs from the request: a wrapper of coordinates goes out, but an EcuDto
     * holding AsbAbCurveResponseDto comes back.
     */
    suspend fun putAbCurve(
        coordinateList: EcuDto<AsbAbCurveWrapperDto>,
    ): EcuDto<AsbAbCurveResponseDto> =
        withContext(ioDispatcher) {
            steeringApi.putAbCurve(coordinateList)
        }

    suspend fun getSteeringState(): AsbSteeringStateDto = withContext(ioDispatcher) {
        steeringApi.getSteeringState()
    }

    suspend fun putSteeringState(steeringState: EcuDto<AsbSteeringStateDto>): EcuDto<AsbSteeringStateDto> =
        withContext(ioDispatcher) {
            steeringApi.putSteeringState(steeringState)
        }

    suspend fun getSteeringHoldState(): AsbSteeringHoldStateDto = withContext(ioDispatcher) {
        steeringApi.getSteeringHoldState()
    }

    suspend fun putSteeringHoldState(steeringHoldState: EcuDto<AsbSteeringHoldStateDto>): EcuDto<AsbSteeringHoldStateDto> =
        withContext(ioDispatcher) {
            steeringApi.putSteeringHoldState(steeringHoldState)
        }

    /**
     * Steering mode can only be read here; no put method exists for it.
     */
    suspend fun getSteeringMode(): AsbSteeringModeDto = withContext(ioDispatcher) {
        steeringApi.getSteeringMode()
    }

    suspend fun getReferenceType(): AsbReferenceTypeDto = withContext(ioDispatcher) {
        steeringApi.getReferenceType()
    }

    /**
     * Uses the SteeringDto envelope rather than EcuDto, and putSegmentType below does the same.
     */
    suspend fun putReferenceType(referenceType: SteeringDto<AsbReferenceTypeDto>): SteeringDto<AsbReferenceTypeDto> =
        withContext(ioDispatcher) {
            steeringApi.putReferenceType(referenceType)
        }

    suspend fun getSegmentType(): AsbSegmentTypeDto = withContext(ioDispatcher) {
        steeringApi.getSegmentType()
    }

    suspend fun putSegmentType(segmentType: SteeringDto<AsbSegmentTypeDto>): SteeringDto<AsbSegmentTypeDto> =
        withContext(ioDispatcher) {
            steeringApi.putSegmentType(segmentType)
        }

    /**
     * Takes no arguments and builds its own payload from the no-argument AsbTailRestartDto
     * constructor, so callers cannot set any of its fields.
     */
    suspend fun putTailRestart(): EcuDto<AsbTailRestartDto> = withContext(ioDispatcher) {
        val dto = EcuDto(AsbTailRestartDto())
        steeringApi.putTailRestart(dto)
    }

    /**
     * Forwards to putSectionsControl, so searches of the API by this method's name will not find
     * the matching call.
     */
    suspend fun putSectionsState(sectionsState: EcuDto<SectionsStateDto>): EcuDto<SectionsStateDto> = withContext(ioDispatcher) {
        steeringApi.putSectionsControl(sectionsState)
    }

}
