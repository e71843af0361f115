/*
 * Sends implement section on/off states to the steering API of the active device.
 * sendSectionChangeToAsb encodes each section as a short string and wraps the list with the fixed
 * implement id "001". It pushes the result through a SteeringRepository that is built anew on
 * every call from the active device's address and type. Only receivers are supported; any other
 * active device makes the call throw IllegalStateException.
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.section_control.SectionStateEntity
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.SectionControlRepository
import com.selrivel.selrivel_sdk.data.repository.SteeringRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.SectionsState
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class SectionControlRepositoryImpl(
    private val selrivelDevicesRepository: SelrivelDevicesRepository,
) : SectionControlRepository {

    private val IMPLEMENT_NUMBER = "001"

    override suspend fun sendSectionChangeToAsb(sections: List<SectionStateEntity>) {
        val sectionsState = mutableListOf<String>()
        // Each entry: two-digit section number, "01"/"00" on/off flag, then "64"
        sections.forEach {
            // Number 3 with state true gives "03"+"01"+"64" = "030164", and 12 with false gives
            // "120064". Numbers of 100 or more yield three digits.
            val sectionNumber = if (it.number < 10) "0${it.number}" else "${it.number}"
            sectionsState += sectionNumber + (if (it.state) "01" else "00") + "64"
        }
        getSteeringAdjustmentRepositoryForActiveDevice().setSectionsState(
            sectionsState = SectionsState(
                implementId = IMPLEMENT_NUMBER,
                sectionsBinary = sectionsState
            )
        )
    }

    /**
     * getOrThrow rethrows a failed read, and first() throws NoSuchElementException when no device
     * is active. Only the first device returned is used.
     */
    private suspend fun getSteeringAdjustmentRepositoryForActiveDevice(): SteeringRepository {
        selrivelDevicesRepository
            .read(ReadSpecification.ActiveDevice)
            .getOrThrow()
            .first()
            .let {
                if (it is DeviceEntity.Receiver) {
                    return RepositoryFactory.create(
                        modelClass = SteeringRepository::class.java,
                        deviceIp = it.getIpAddress(),
                        deviceType = it.getDeviceType(),
                        ioDispatcher = Dispatchers.IO,
                        versionRest = VersionRest.V1_0
                    )
                } else {
                    throw IllegalStateException("$it is not supported")
                }
            }
    }

    /**
     * The when has no else, so it compiles only while these two subtypes are the only Receiver
     * kinds. A DualKit receiver is addressed through its moving rover controller.
     */
    private fun DeviceEntity.Receiver.getIpAddress(): String {
        return when (this) {
            is DeviceEntity.Receiver.SelriVelReceiver -> controllerEntity.endpoint.ipAddress
            is DeviceEntity.Receiver.DualKitReceiver -> movingRoverController.endpoint.ipAddress
        }
    }

    /**
     * The provider type is taken from the same controller whose address getIpAddress uses, so the
     * address and the type always describe one controller.
     */
    private fun DeviceEntity.Receiver.getDeviceType(): DeviceType {
        return when (this) {
            is DeviceEntity.Receiver.SelriVelReceiver -> controllerEntity.providerType
            is DeviceEntity.Receiver.DualKitReceiver -> movingRoverController.providerType
        }.toDeviceType()
    }
}
