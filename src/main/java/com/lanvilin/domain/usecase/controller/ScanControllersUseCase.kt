/*
 * Scans for controllers that match a requested equipment type, giving up after 25 seconds. A
 * timeout, or a scan that ends having emitted nothing, is turned into a failed Result rather than
 * an exception. Each successful batch from the repository is kept only where
 * filterByDeviceDataNadEquipmentType accepts it for the requested type. The kept entries are
 * converted into ControllerEntity values with port 5555 and a Wi-Fi connection, then passed
 * through distinct(). stopScan forwards to the repository so a caller can end a scan.
 */
package com.lanvilin.domain.usecase.controller

import com.lanvilin.domain.common.extention.TimeoutException
import com.lanvilin.domain.common.extention.timeout
import com.lanvilin.domain.entity.ControllerData
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.domain.mapper.ScanTypesMapper
import com.lanvilin.domain.repository.scan.ControllersScanRepository
import com.lanvilin.domain.usecase.base.FlowUseCase
import com.selrivel.model.DeviceType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEmpty
import kotlin.Result

/**
 * Scan controllers with @param[equipmentType]
 */
class ScanControllersUseCase(
    private val controllersScanRepository: ControllersScanRepository,
    private val scanTypesMapper: ScanTypesMapper
) : FlowUseCase<List<ControllerEntity>, EquipmentType>() {

    /**
     * The device types to scan come from scanTypesMapper for the given equipmentType. Each
     * emission of the repository flow becomes one Result in the output, so several batches may
     * arrive before the flow completes.
     */
    override fun createFlow(equipmentType: EquipmentType): Flow<Result<List<ControllerEntity>>> =
        controllersScanRepository.scan(deviceTypes = scanTypesMapper.fromEquipmentType(equipmentType))
            .timeout(25_000L)
            .catch { e ->
                // A timeout is passed on as a failure; other errors are rethrown
                if (e is TimeoutException) emit(Result.failure<List<ControllerData>>(e))
                else throw e
            }
            // The scanner stops by itself after 25 s as well; a scan it ends with no controller
            // found has timed out too
            .onEmpty { emit(Result.failure(TimeoutException())) }
            .map { result ->
                result.exceptionOrNull()?.run {
                    // An upstream failure, including the timeout emitted above, is re-wrapped so
                    // its type matches the controller list; getOrThrow below therefore only runs
                    // on a success and cannot throw.
                    Result.failure(this)
                } ?: result.getOrThrow()
                    .filter { it.filterByDeviceDataNadEquipmentType(equipmentType) }
                    .map { data ->
                        ControllerEntity(
                            serialNumber = data.id,
                            endpoint = Endpoint(
                                ipAddress = data.ip,
                                port = 5555
                            ),
                            providerType = when (data.type) {
                                // Rover and base device types map one-to-one, and any device type
                                // not listed here becomes EXTERNAL_SOCKET.
                                DeviceType.MOVING_ROVER -> EquipmentProviderType.MOVING_ROVER
                                DeviceType.MOVING_BASE -> EquipmentProviderType.MOVING_BASE
                                // For POWERSTEER the result depends on the requested type.
                                // Scanning for ASB_L2 gives ASB_L2, and STEER_READY gives
                                // STEER_READY. Any other requested type falls back to ASB.
                                DeviceType.POWERSTEER -> when (equipmentType) {
                                    EquipmentType.ASB_L2 -> EquipmentProviderType.ASB_L2
                                    EquipmentType.STEER_READY -> EquipmentProviderType.STEER_READY
                                    else -> EquipmentProviderType.ASB
                                }
                                else -> EquipmentProviderType.EXTERNAL_SOCKET
                            },
                            connectionType = ConnectionType.WIFI,
                            actuatorType = data.actuatorType
                        )
                    }
                    .distinct()
                    .let(Result.Companion::success)
            }

    /**
     * Delegates directly to the repository and does nothing else here.
     */
    fun stopScan() {
        controllersScanRepository.stopScan()
    }
}
