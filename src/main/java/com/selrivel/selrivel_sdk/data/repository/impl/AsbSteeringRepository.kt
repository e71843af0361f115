/*
 * Adapts the steering calls to the steering's data source for REST API v1.0. Every call except
 * setAbCurve runs inside deviceResult. Getters map the source DTO to a model, and setters convert
 * the model to a DTO, send it and map the reply from its nesting field. An AB curve can be read
 * but not written.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.SteeringRepository
import com.selrivel.selrivel_sdk.model.AbLine
import com.selrivel.selrivel_sdk.model.Point
import com.selrivel.selrivel_sdk.model.ReferenceType
import com.selrivel.selrivel_sdk.model.Response
import com.selrivel.selrivel_sdk.model.SectionsState
import com.selrivel.selrivel_sdk.model.SegmentType
import com.selrivel.selrivel_sdk.model.SteeringHoldState
import com.selrivel.selrivel_sdk.model.SteeringState
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto
import com.selrivel.selrivel_sdk.model.asAsbDeviceLegacyDto
import com.selrivel.selrivel_sdk.model.asExternalModel

/**
 * Steering over REST API v1.0: the AB line in its legacy flat layout. This version of the API
 * takes no AB curve.
 */
internal class AsbSteeringRepository(
    private val deviceSource: AsbSteeringDeviceDataSource
) : SteeringRepository {

    override suspend fun getAbLine(): Result<AbLine> = deviceResult {
        deviceSource.getAbLine().asExternalModel()
    }

    override suspend fun setAbLine(abLine: AbLine): Result<AbLine> = deviceResult {
        // Unlike the other setters, this one converts with asAsbDeviceLegacyDto.
        deviceSource.putAbLine(abLine.asAsbDeviceLegacyDto()).nesting.asExternalModel()
    }

    override suspend fun getAbCurve(): Result<List<Point>> = deviceResult {
        deviceSource.getAbCurve().asExternalModel()
    }

    /**
     * The device is never contacted, and nothing is thrown; the Result simply holds an
     * UnsupportedOperationException.
     */
    override suspend fun setAbCurve(abCurve: List<Point>): Result<Response> =
        Result.failure(UnsupportedOperationException("Setting an AB curve needs REST API v2.0"))

    override suspend fun getSteeringState(): Result<SteeringState> = deviceResult {
        deviceSource.getSteeringState().asExternalModel()
    }

    override suspend fun setSteeringState(state: SteeringState): Result<SteeringState> = deviceResult {
        deviceSource.putSteeringState(state.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun getSteeringHoldState(): Result<SteeringHoldState> = deviceResult {
        deviceSource.getSteeringHoldState().asExternalModel()
    }

    override suspend fun setSteeringHoldState(state: SteeringHoldState): Result<SteeringHoldState> = deviceResult {
        deviceSource.putSteeringHoldState(state.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun getReferenceType(): Result<ReferenceType> = deviceResult {
        deviceSource.getReferenceType().asExternalModel()
    }

    override suspend fun setReferenceType(type: ReferenceType): Result<ReferenceType> = deviceResult {
        deviceSource.putReferenceType(type.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun getSegmentType(): Result<SegmentType> = deviceResult {
        deviceSource.getSegmentType().asExternalModel()
    }

    override suspend fun setSegmentType(type: SegmentType): Result<SegmentType> = deviceResult {
        deviceSource.putSegmentType(type.asAsbDeviceDto()).nesting.asExternalModel()
    }

    override suspend fun restartTail(): Result<Unit> = deviceResult {
        // The call carries no payload; any reply is dropped and the Result holds Unit.
        deviceSource.putTailRestart()
        Unit
    }

    /**
     * Sections state can only be set here; this class has no getter for it.
     */
    override suspend fun setSectionsState(sectionsState: SectionsState): Result<SectionsState> = deviceResult {
        deviceSource.putSectionsState(sectionsState.asAsbDeviceDto()).nesting.asExternalModel()
    }
}
