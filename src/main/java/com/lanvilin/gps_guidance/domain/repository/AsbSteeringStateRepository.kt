/*
 * Declares suspend calls that engage or disengage ASB steering and send it guidance geometry: an
 * AB line from two JTS coordinates, a list of AB curve points, a segment type and a tail restart.
 * Each call wraps its outcome in kotlin.Result, so callers check success or failure on the
 * returned value.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.navigation.ABCurvePointEntity
import com.selrivel.selrivel_sdk.model.AbLine
import com.selrivel.selrivel_sdk.model.SegmentType
import com.vividsolutions.jts.geom.Coordinate

import kotlin.Result
import kotlin.Unit

interface AsbSteeringStateRepository {

    suspend fun disengageAsb(): Result<Int>
    suspend fun engageAsb(): Result<Int>

    suspend fun putABCurvePoints(points: List<ABCurvePointEntity>): Result<Complete>
    suspend fun putABLine(startPoint: Coordinate, destinationPoint: Coordinate): Result<AbLine>

    suspend fun putRestartTail(): Result<Unit>

    suspend fun putSegmentType(segmentType: SegmentType): Result<SegmentType>
}
