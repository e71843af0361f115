/*
 * Gives callers suspend access to the steering API's reads and writes. Each method switches to
 * ioDispatcher with withContext, makes exactly one call on steeringApi, and returns that call's
 * result unchanged. Any exception the API throws reaches the caller. Reads return a bare DTO.
 * Writes take a request wrapped in EcuDto or SteeringDto and return the response in the same kind
 * of wrapper. The class holds no state besides the API and the dispatcher, so its methods can be
 * called in any order.
 */
package com.selrivel.selrivel_sdk.data.device.source.asb

import com.selrivel.selrivel_sdk.data.device.api.asb.AsbSteeringApi
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveResponseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveWrapperDto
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
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The dispatcher defaults to Dispatchers.IO. Passing another one changes where every call in this
 * class runs.
 */
class AsbSteeringV2DeviceDataSource(
    private val steeringApi: AsbSteeringApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    suspend fun getAbLine(): AsbAbLineWrapperDto = withContext(ioDispatcher) {
        steeringApi.getAbLine()
    }

    /**
     * Unlike getAbLine, which returns the bare line, this returns the wrapped EcuDto exactly as
     * the API sends it back.
     */
    suspend fun putAbLine(abLine: EcuDto<AsbAbLineWrapperDto>): EcuDto<AsbAbLineWrapperDto> = withContext(ioDispatcher) {
        steeringApi.putAbLine(abLine)
    }

    suspend fun getAbCurve(): AsbAbCurveWrapperDto = withContext(ioDispatcher) {
        steeringApi.getAbCurve()
    }

    /**
     * This is the only write whose response type differs from its request. A curve goes in as
     * AsbAbCurveWrapperDto and comes back as AsbAbCurveResponseDto.
     */
    suspend fun putAbCurve(coordinateList: EcuDto<AsbAbCurveWrapperDto>): EcuDto<AsbAbCurveResponseDto> = withContext(ioDispatcher) {
        steeringApi.putAbCurve(coordinateList)
    }

    suspend fun getSteeringState(): AsbSteeringStateDto = withContext(ioDispatcher) {
        steeringApi.getSteeringState()
    }

    suspend fun putSteeringState(steeringState: EcuDto<AsbSteeringStateDto>): EcuDto<AsbSteeringStateDto> = withContext(ioDispatcher) {
        steeringApi.putSteeringState(steeringState)
    }

    suspend fun getSteeringHoldState(): AsbSteeringHoldStateDto = withContext(ioDispatcher) {
        steeringApi.getSteeringHoldState()
    }

    suspend fun putSteeringHoldState(steeringHoldState: EcuDto<AsbSteeringHoldStateDto>): EcuDto<AsbSteeringHoldStateDto> = withContext(ioDispatcher) {
        steeringApi.putSteeringHoldState(steeringHoldState)
    }

    suspend fun getSteeringMode(): AsbSteeringModeDto = withContext(ioDispatcher) {
        steeringApi.getSteeringMode()
    }

    suspend fun getReferenceType(): AsbReferenceTypeDto = withContext(ioDispatcher) {
        steeringApi.getReferenceType()
    }

    /**
     * Reference and segment type writes use the SteeringDto wrapper, while the other writes use
     * EcuDto.
     */
    suspend fun putReferenceType(referenceType: SteeringDto<AsbReferenceTypeDto>): SteeringDto<AsbReferenceTypeDto> = withContext(ioDispatcher) {
        steeringApi.putReferenceType(referenceType)
    }

    suspend fun getSegmentType(): AsbSegmentTypeDto = withContext(ioDispatcher) {
        steeringApi.getSegmentType()
    }

    suspend fun putSegmentType(segmentType: SteeringDto<AsbSegmentTypeDto>): SteeringDto<AsbSegmentTypeDto> = withContext(ioDispatcher) {
        steeringApi.putSegmentType(segmentType)
    }

    /**
     * The method takes no input. Each call builds a fresh AsbTailRestartDto with its default
     * values and wraps it in EcuDto.
     */
    suspend fun putTailRestart(): EcuDto<AsbTailRestartDto> = withContext(ioDispatcher) {
        steeringApi.putTailRestart(EcuDto(AsbTailRestartDto()))
    }

    /**
     * This forwards to the API's putSectionsControl.
     */
    suspend fun putSectionsState(sectionsState: EcuDto<SectionsStateDto>): EcuDto<SectionsStateDto> = withContext(ioDispatcher) {
        steeringApi.putSectionsControl(sectionsState)
    }
}
