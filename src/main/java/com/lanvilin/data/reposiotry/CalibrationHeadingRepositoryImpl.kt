/*
 * Reads and sets heading calibration on the active device, reaching it through an SDK heading
 * calibration client built for the address of the active receiver's calibration endpoint. Both
 * public calls first go through getDeviceRepository, which reuses the cached client unless that
 * address has changed. SDK results are mapped to domain entities, and a missing address fails the
 * call through a null assertion.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.data.reposiotry.mapper.toData
import com.lanvilin.data.reposiotry.mapper.toDomain
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.base.asComplete
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationCommandEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationErrorEntity
import com.lanvilin.domain.entity.heading.HeadingCalibrationStateEntity
import com.lanvilin.domain.repository.CalibrationBearingRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.selrivel.selrivel_sdk.data.repository.HeadingCalibrationRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class CalibrationHeadingRepositoryImpl(private val asbDevicesRepository: SelrivelDevicesRepository) :
    CalibrationBearingRepository {
    /**
     * Cached client paired with currentIpAddress, the address it was built for;
     * getDeviceRepository replaces both together.
     */
    private var bearingCalibrationRepository: HeadingCalibrationRepository? = null
    private var currentIpAddress: String? = null

    /**
     * A failed or empty SDK result becomes a FAILED state with error OTHER instead of throwing;
     * only a missing device address throws here.
     */
    override suspend fun getCalibrationState(): HeadingCalibrationEntity =
        getDeviceRepository()!!.let { calibrationApi ->
            calibrationApi.getHeadingCalibrationState().getOrNull()?.let {
                it.toDomain()
            } ?: HeadingCalibrationEntity(
                HeadingCalibrationStateEntity.FAILED,
                HeadingCalibrationErrorEntity.OTHER,
            )
        }

    override suspend fun setCalibrationCommand(calibrationCommand: HeadingCalibrationCommandEntity): Complete =
        getDeviceRepository()!!.let { calibrationApi ->
            calibrationApi.setHeadingCalibration(calibrationCommand.toData())
                .getOrNull()?.asComplete() ?: run {
                // Unlike getCalibrationState, a failed command is reported as an exception without
                // a message.
                throw IllegalStateException()
            }
        }

    // Recreates the device client when no client exists yet or the active device's address changed.
    private suspend fun getDeviceRepository(): HeadingCalibrationRepository? {
        // With no active receiver endpoint, null is returned and the cached client and address are
        // left unchanged.
        val ipAddress = getDeviceIpAddress() ?: return null
        if (bearingCalibrationRepository == null ||
            currentIpAddress == null ||
            currentIpAddress != ipAddress
        ) {
            bearingCalibrationRepository =
                RepositoryFactory.create(
                    ipAddress,
                    DeviceType.MOVING_ROVER,
                    VersionRest.V1_0,
                    HeadingCalibrationRepository::class.java,
                    Dispatchers.IO,
                )
            currentIpAddress = ipAddress
        }
        return bearingCalibrationRepository
    }

    /**
     * Only the first active device counts, and only if it is a Receiver; any other type or a
     * failed read gives null.
     */
    private suspend fun getDeviceIpAddress(): String? =
        asbDevicesRepository.read(ReadSpecification.ActiveDevice)
            .getOrNull()
            ?.firstOrNull()
            ?.let { it as? DeviceEntity.Receiver }
            ?.calibrationEndpoint
            ?.ipAddress
}
