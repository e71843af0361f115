/*
 * Sends steering commands to the active controller through a steering client from the Selrivel
 * SDK: engage or disengage, AB line, AB curve points, segment type and tail restart. Each public
 * method first calls getSteeringConfigApi. That method reads the active device from the devices
 * repository, picks its controller, and builds a client or reuses the cached one. If the lookup
 * fails, the method returns that failure and sends nothing to the controller.
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.navigation.ABCurvePointEntity
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository
import com.lanvilin.passbuilder.util.SpatialUtils
import com.selrivel.selrivel_sdk.data.repository.SteeringRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.AbLine
import com.selrivel.selrivel_sdk.model.Point
import com.selrivel.selrivel_sdk.model.Response
import com.selrivel.selrivel_sdk.model.SegmentType
import com.selrivel.selrivel_sdk.model.SteeringState
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import com.vividsolutions.jts.geom.Coordinate
import kotlinx.coroutines.Dispatchers

internal class AsbSteeringStateRepositoryImpl(
    private val asbDevicesRepository: SelrivelDevicesRepository,
) : AsbSteeringStateRepository {

    /**
     * Cached client together with the IP and device type it was created for; they are updated
     * together.
     */
    private var steeringRepository: SteeringRepository? = null
    private var currentIpAddress: String? = null
    private var currentDeviceType: DeviceType? = null

    /**
     * On success, the result is the integer state the controller reports after being set to
     * DISABLED.
     */
    override suspend fun disengageAsb(): Result<Int> {
        return getSteeringConfigApi()
            .fold(
                onSuccess = { it.setSteeringState(SteeringState.DISABLED).map { state -> state.state } },
                onFailure = { failure(it) }
            )
    }

    /**
     * Same flow as disengageAsb, but it requests ENABLED and returns the reported state.
     */
    override suspend fun engageAsb(): Result<Int> {
        return getSteeringConfigApi()
            .fold(
                onSuccess = { it.setSteeringState(SteeringState.ENABLED).map { state -> state.state } },
                onFailure = { failure(it) }
            )
    }

    override suspend fun putABLine(start: Coordinate, end: Coordinate): Result<AbLine> {
        // SpatialUtils converts the JTS coordinates to latitude and longitude. AbLine then
        // receives start latitude, start longitude, end latitude and end longitude, in that order.
        val startLatLng = SpatialUtils.toLatLng(start)
        val endLatLng = SpatialUtils.toLatLng(end)
        val line = AbLine(
            startLatLng.latitude,
            startLatLng.longitude,
            endLatLng.latitude,
            endLatLng.longitude
        )
        return getSteeringConfigApi()
            .fold(
                onSuccess = { it.setAbLine(line) },
                onFailure = { failure(it) }
            )
    }

    override suspend fun putABCurvePoints(points: List<ABCurvePointEntity>): Result<Complete> {
        // Each Point gets the coordinate's y before its x, followed by the point's speed limit and
        // its last-coordinate flag. The input list order is kept.
        val pointList = points.map {
            Point(
                it.coordinate.y,
                it.coordinate.x,
                it.speedLimit,
                it.isLastCoordinate
            )
        }
        // The first onFailure uses a non-local return, so a lookup failure exits the function
        // before the second fold runs. The second fold accepts only Response.SUCCESS. Any other
        // response becomes an IllegalStateException that includes its state.
        return getSteeringConfigApi()
            .fold(
                onSuccess = { it.setAbCurve(pointList) },
                onFailure = { return failure(it) }
            )
            .fold(
                onSuccess = {
                    if (it == Response.SUCCESS)
                        success(Complete(it.state))
                    else
                        failure(IllegalStateException("Points were not received by controller! ${it.state}"))
                },
                onFailure = { failure(it) }
            )
    }

    /**
     * Returns whatever result setSegmentType gives back, or the lookup failure.
     */
    override suspend fun putSegmentType(segmentType: SegmentType): Result<SegmentType> {
        return getSteeringConfigApi()
            .fold(
                onSuccess = { repo -> repo.setSegmentType(segmentType) },
                onFailure = { failure(it) }
            )
    }

    /**
     * Returns whatever result restartTail gives back, or the lookup failure.
     */
    override suspend fun putRestartTail(): Result<Unit> {
        return getSteeringConfigApi()
            .fold(
                onSuccess = { it.restartTail() },
                onFailure = { failure(it) }
            )
    }

    // Reuses the cached client unless the active controller's IP address or type has changed.
    private suspend fun getSteeringConfigApi(): Result<SteeringRepository> {
        // runCatching turns any exception into a failed Result. This covers a failed device read,
        // an empty device list, or an error from RepositoryFactory.
        return runCatching {
            val controller = getActiveController()
            val ipAddress = controller.ipAddress
            val deviceType = controller.providerType.toDeviceType()
            // Rebuild the client whenever the active controller's IP or type changes, so calls
            // always reach the current controller.
            if (steeringRepository == null || currentIpAddress == null || currentIpAddress != ipAddress || currentDeviceType != deviceType) {
                // The client is created for API version V1_0 and runs its calls on Dispatchers.IO.
                steeringRepository = RepositoryFactory.create(
                    ipAddress,
                    deviceType,
                    VersionRest.V1_0,
                    SteeringRepository::class.java,
                    Dispatchers.IO
                )
                currentIpAddress = ipAddress
                currentDeviceType = deviceType
            }
            // The field was assigned just above or was already non-null, so this error is reached
            // only if it becomes null in between.
            steeringRepository ?: error("steeringRepository")
        }
    }

    private suspend fun getActiveController(): ControllerEntity {
        // getOrThrow rethrows a failed read, and first() throws if no device is returned; the
        // caller's runCatching catches both. A DualKitReceiver uses its moving rover controller, a
        // SelriVelReceiver uses its own controllerEntity, and any other device uses the first
        // entry of its controllers list.
        return asbDevicesRepository.read(ReadSpecification.ActiveDevice).getOrThrow().first().let {
            when (it) {
                is DeviceEntity.Receiver.DualKitReceiver -> it.movingRoverController
                is DeviceEntity.Receiver.SelriVelReceiver -> it.controllerEntity
                else -> it.controllers.first()
            }
        }
    }
}
