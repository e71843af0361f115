/*
 * Implements SteeringRepository over an ASB steering V2 device source and returns a Result from
 * every call. Getters fetch a DTO and map it with asExternalModel. Setters convert the model with
 * asAsbDeviceDto, send it, and map the nesting field of the reply, so callers get back the value
 * the device returned rather than their own input. Each body runs in runCatchingCancellable, so
 * device and mapping exceptions become failures.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbSteeringV2DeviceDataSource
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

import java.util.concurrent.CancellationException

// Wraps exceptions into a failed Result but lets coroutine cancellation propagate.
private inline fun <T> runCatchingCancellable(block: () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (e: CancellationException) {
        // Rethrown so a cancelled coroutine stops instead of being reported as an ordinary
        // failure; on the JVM, kotlinx.coroutines cancellation uses this same exception type.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

/**
 * Holds no state of its own; every call goes straight to deviceSource, so ordering and concurrency
 * depend on that source.
 */
class AsbSteeringV2Repository(
    private val deviceSource: AsbSteeringV2DeviceDataSource
) : SteeringRepository {
    override suspend fun getAbLine(): Result<AbLine> = runCatchingCancellable {
        deviceSource.getAbLine().asExternalModel()
    }

    override suspend fun setAbLine(abLine: AbLine): Result<AbLine> = runCatchingCancellable {
        // The device reply wraps the stored value in nesting; that echoed value, not abLine, is
        // what the caller receives.
        val result = deviceSource.putAbLine(abLine.asAsbDeviceDto())
        result.nesting.asExternalModel()
    }

    override suspend fun getAbCurve(): Result<List<Point>> = runCatchingCancellable {
        deviceSource.getAbCurve().asExternalModel()
    }

    /**
     * Unlike the other setters, the echoed payload maps to a generic Response instead of a list of
     * points.
     */
    override suspend fun setAbCurve(abCurve: List<Point>): Result<Response> = runCatchingCancellable {
        val result = deviceSource.putAbCurve(abCurve.asAsbDeviceDto())
        result.nesting.asExternalModel()
    }

    override suspend fun getSteeringState(): Result<SteeringState> = runCatchingCancellable {
        deviceSource.getSteeringState().asExternalModel()
    }

    override suspend fun setSteeringState(state: SteeringState): Result<SteeringState> = runCatchingCancellable {
        val result = deviceSource.putSteeringState(state.asAsbDeviceDto())
        result.nesting.asExternalModel()
    }

    override suspend fun getSteeringHoldState(): Result<SteeringHoldState> = runCatchingCancellable {
        deviceSource.getSteeringHoldState().asExternalModel()
    }

    override suspend fun setSteeringHoldState(state: SteeringHoldState): Result<SteeringHoldState> = runCatchingCancellable {
        val result = deviceSource.putSteeringHoldState(state.asAsbDeviceDto())
        result.nesting.asExternalModel()
    }

    override suspend fun getReferenceType(): Result<ReferenceType> = runCatchingCancellable {
        deviceSource.getReferenceType().asExternalModel()
    }

    override suspend fun setReferenceType(type: ReferenceType): Result<ReferenceType> = runCatchingCancellable {
        val result = deviceSource.putReferenceType(type.asAsbDeviceDto())
        result.nesting.asExternalModel()
    }

    override suspend fun getSegmentType(): Result<SegmentType> = runCatchingCancellable {
        deviceSource.getSegmentType().asExternalModel()
    }

    override suspend fun setSegmentType(type: SegmentType): Result<SegmentType> = runCatchingCancellable {
        val result = deviceSource.putSegmentType(type.asAsbDeviceDto())
        result.nesting.asExternalModel()
    }

    override suspend fun restartTail(): Result<Unit> = runCatchingCancellable {
        // The reply is discarded, so success means only that the put call did not throw.
        deviceSource.putTailRestart()
        Unit
    }

    /**
     * This class has no getter for sections state, so the echoed nesting is the only way it
     * reports that state back.
     */
    override suspend fun setSectionsState(sectionsState: SectionsState): Result<SectionsState> = runCatchingCancellable {
        val result = deviceSource.putSectionsState(sectionsState.asAsbDeviceDto())
        result.nesting.asExternalModel()
    }
}
