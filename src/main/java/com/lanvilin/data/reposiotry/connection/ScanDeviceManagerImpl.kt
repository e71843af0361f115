/*
 * Looks up a stored receiver among the controllers a network scan reports and, once every one of
 * its controllers is seen, saves it with the scanned IP addresses. findAndUpdate maps the receiver
 * to scan types, gets a scanner from DataKoinModule, and collects the scan flow, turning each
 * emitted controller list into a DeviceSearchResult through findActiveDevice. Collection ends at
 * the first Found, and the scanner is stopped whether collection completed or threw. Only a Found
 * result is upserted and returned as success, while every other outcome returns a failed Result.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.data.DataKoinModule
import com.lanvilin.domain.common.extention.failure
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.ControllerData
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.mapper.ScanTypesMapper
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.scan.ControllersScanRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.yield

class ScanDeviceManagerImpl(
    private val asbDevicesRepository: SelrivelDevicesRepository,
    private val controllersScanRepository: ControllersScanRepository,
    private val scanTypesMapper: ScanTypesMapper
) : ScanDeviceManager {

    /**
     * Result of matching one scan emission; NotFound carries the receiver's controllers absent
     * from that emission.
     */
    sealed class DeviceSearchResult {
        data class Found(val deviceEntity: DeviceEntity.Receiver) : DeviceSearchResult()
        data class NotFound(val missingControllers: List<ControllerEntity>) : DeviceSearchResult()
    }

    companion object {
        const val TAG = "ScanDeviceManagerImpl"
    }

    override suspend fun findAndUpdate(deviceEntity: DeviceEntity.Receiver): Result<DeviceEntity.Receiver> {
        val scanTypeAndSerialNumbers = scanTypesMapper.fromDevice(deviceEntity)
        val controllersScanner = DataKoinModule.getSelriVelScanner(scanTypeAndSerialNumbers)
        // Suspends briefly and throws CancellationException if the coroutine was already cancelled
        // before the scan starts.
        yield()
        // Starts as NotFound listing every controller, so a flow that completes without emitting
        // ends as a failure.
        var deviceSearchResult: DeviceSearchResult = DeviceSearchResult.NotFound(deviceEntity.controllers)
        // Any exception from the scan or the collect, other than cancellation, is swallowed here. The last collected result
        // stands, so a failure before a match ends as NotFound.
        val scanOutcome = runCatching {
            controllersScanRepository.scan(deviceTypes = scanTypeAndSerialNumbers)
                .map { availableControllers ->
                    findActiveDevice(availableControllers, deviceEntity)
                }
                // Keeps scanning until the device is found, the found result is still emitted
                .transformWhile {
                    emit(it)
                    it !is DeviceSearchResult.Found
                }
                .collect { deviceSearchResult = it }
        }
        // Runs after collection both on success and on a caught exception, before any cancellation
        // is rethrown.
        controllersScanner.stopScan()
        // Cancellation is rethrown so the caller's coroutine still sees it, while other exceptions
        // only leave the last result in place.
        scanOutcome.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return when (val result = deviceSearchResult) {
            is DeviceSearchResult.Found -> {
                // The stored receiver is replaced by the copy carrying the scanned IP addresses.
                asbDevicesRepository.upsert(result.deviceEntity)
                result.deviceEntity.success()
            }
            is DeviceSearchResult.NotFound -> IllegalStateException().failure()
        }
    }

    /**
     * Pure check of one emission; it returns Found with updated endpoints or NotFound listing the
     * unseen controllers.
     */
    private fun findActiveDevice(
        availableControllers: List<ControllerData>,
        currentReceiver: DeviceEntity.Receiver
    ): DeviceSearchResult {
        val activeDevice = when(currentReceiver) {
            is DeviceEntity.Receiver.DualKitReceiver -> {
                val activeControllers = availableControllers.filter {
                    it.id == currentReceiver.movingBaseController.serialNumber || it.id == currentReceiver.movingRoverController.serialNumber
                }
                // Requires exactly two matches; for example, a scan reporting only the base gives
                // one match, so the result is null and NotFound lists the rover.
                if (activeControllers.size != 2) {
                    null
                } else {
                    val roverIp = activeControllers.first { it.id == currentReceiver.movingRoverController.serialNumber }.ip
                    val baseIp = activeControllers.first { it.id == currentReceiver.movingBaseController.serialNumber }.ip
                    // Positional copy keeps isActiveDevice and replaces only ipAddress inside each
                    // existing endpoint.
                    currentReceiver.copy(
                        currentReceiver.isActiveDevice,
                        currentReceiver.movingBaseController.let {
                            it.copy(endpoint = it.endpoint.copy(ipAddress = baseIp))
                        },
                        currentReceiver.movingRoverController.let {
                            it.copy(endpoint = it.endpoint.copy(ipAddress = roverIp))
                        }
                    )
                }
            }

            is DeviceEntity.Receiver.SelriVelReceiver -> {
                // Unlike the dual kit branch, the endpoint is rebuilt from the IP alone rather
                // than copied.
                val controller = availableControllers.find { it.id == currentReceiver.controllerEntity.serialNumber }
                if (controller != null) {
                    currentReceiver.copy(
                        currentReceiver.isActiveDevice,
                        currentReceiver.controllerEntity.copy(endpoint = Endpoint(controller.ip))
                    )
                } else {
                    null
                }
            }
        }
        return if (activeDevice != null) {
            DeviceSearchResult.Found(activeDevice)
        } else {
            // Lists controllers whose serial number is absent from this emission, for example the
            // rover when only the base was scanned.
            DeviceSearchResult.NotFound(
                currentReceiver.controllers.filter { controller ->
                    availableControllers.none { it.id == controller.serialNumber }
                }
            )
        }
    }
}
