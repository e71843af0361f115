/*
 * Reads and writes the steering parameter through a SteeringAdjustmentRepository client aimed at
 * the active receiver's IP address. The client and the address it was built for are cached in two
 * mutable fields. Every call re-reads the active device and rebuilds the client only when that
 * address differs. When no address can be found, both operations return a failure wrapping
 * NullPointerException("Not supported device").
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.gps_guidance.domain.repository.SteeringRepository
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest

import kotlinx.coroutines.Dispatchers

class AsbSteeringRepository(
    private val asbDevicesRepository: SelrivelDevicesRepository
) : SteeringRepository {

    /**
     * Holds the address the cached client was built for. It stays null until a client has been
     * created.
     */
    private var currentIpAddress: String? = null
    private var steeringRepository: SteeringAdjustmentRepository? = null

    override suspend fun getSteeringParam(): Result<Int> {
        val repository = getRepository()
            ?: return failure(NullPointerException("Not supported device"))
        return repository.getSteeringResponse()
    }

    override suspend fun setSteeringParam(value: Int): Result<Int> {
        val repository = getRepository()
            ?: return failure(NullPointerException("Not supported device"))
        return repository.setSteeringResponse(value)
    }

    suspend fun getRepository(): SteeringAdjustmentRepository? {
        // Returns null when there is no usable active device, and callers turn that into a failure
        // result.
        val currentIpAddress: String = getDeviceIpAddress() ?: return null

        // Recreate the client when the active device's address changes
        if (steeringRepository == null || this.currentIpAddress == null || this.currentIpAddress != currentIpAddress) {
            steeringRepository = RepositoryFactory.create(
                deviceIp = currentIpAddress,
                deviceType = DeviceType.POWERSTEER,
                versionRest = VersionRest.V1_0,
                modelClass = SteeringAdjustmentRepository::class.java,
                ioDispatcher = Dispatchers.IO,
            )

            this.currentIpAddress = currentIpAddress
        }

        return steeringRepository
    }

    private suspend fun getDeviceIpAddress(): String? {
        // A failed read falls back to an empty list, so a read error is treated the same as having
        // no active device. Only the first active device is used.
        return asbDevicesRepository
            .read(ReadSpecification.ActiveDevice)
            .getOrDefault(emptyList())
            .firstOrNull()
            ?.run {
                // The address comes from the controller endpoint for a SelriVel receiver and from
                // the moving-rover controller endpoint for a DualKit receiver.
                when (this) {
                    is DeviceEntity.Receiver.SelriVelReceiver -> controllerEntity.endpoint.ipAddress
                    is DeviceEntity.Receiver.DualKitReceiver -> movingRoverController.endpoint.ipAddress
                }
            }
    }

}
