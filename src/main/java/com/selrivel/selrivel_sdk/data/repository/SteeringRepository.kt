/*
 * Declares steering calls for the steering state and hold state, the sections state, a reference
 * line given as an AB line or a curve of Points, and the segment and reference types.
 */
package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.selrivel_sdk.model.AbLine
import com.selrivel.selrivel_sdk.model.Point
import com.selrivel.selrivel_sdk.model.ReferenceType
import com.selrivel.selrivel_sdk.model.Response
import com.selrivel.selrivel_sdk.model.SectionsState
import com.selrivel.selrivel_sdk.model.SegmentType
import com.selrivel.selrivel_sdk.model.SteeringHoldState
import com.selrivel.selrivel_sdk.model.SteeringState

interface SteeringRepository: DeviceRepository {

    suspend fun getSteeringState(): Result<SteeringState>

    suspend fun setSteeringState(state: SteeringState): Result<SteeringState>

    /**
     * Sections state can only be written through this interface, because it declares no matching
     * getter.
     */
    suspend fun setSectionsState(sectionsState: SectionsState): Result<SectionsState>

    suspend fun getSteeringHoldState(): Result<SteeringHoldState>

    suspend fun setSteeringHoldState(state: SteeringHoldState): Result<SteeringHoldState>

    suspend fun getAbLine(): Result<AbLine>

    suspend fun setAbLine(abLine: AbLine): Result<AbLine>

    /**
     * Unlike the other setters here, setAbCurve returns a Response rather than a value of the type
     * it was given. The curve is read back as a List of Points.
     */
    suspend fun setAbCurve(abCurve: List<Point>): Result<Response>

    suspend fun getAbCurve(): Result<List<Point>>

    suspend fun getSegmentType(): Result<SegmentType>

    suspend fun setSegmentType(type: SegmentType): Result<SegmentType>

    suspend fun getReferenceType(): Result<ReferenceType>

    suspend fun setReferenceType(type: ReferenceType): Result<ReferenceType>

    /**
     * restartTail takes no input and reports only success or failure.
     */
    suspend fun restartTail(): Result<Unit>

}
