/*
 * Answers firmware version queries for a controller's ESP and IMU, and tracks "remind me later"
 * timing for the firmware and algorithm update prompts. Version lookups first read the
 * equipment-settings row keyed by the controller's serial number and provider type. If that row
 * has no stored version, or `force` is set, they query the device through an API from
 * `selrivelApiFactory`, write the fetched version back when a row exists, and return it. Receiver
 * overloads use the moving rover controller for dual kits and also refresh the base controller's
 * row. Remind-later state is two preference keys holding epoch milliseconds, written by the save
 * methods and read by the should-check methods.
 */
package com.lanvilin.gps_guidance.app_update.data.repository

import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.data.settings.LanvilinSettings
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.selrivel.data.repository.FirmwarePackRepository
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.FirmwareImuRepository
import com.selrivel.model.FirmwareVersion
import com.alvorix.lanvilin.lanviLinSettings
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first

internal class FirmwareUpdateRepositoryImpl(
    private val firmwarePackRepository: FirmwarePackRepository,
    private val selrivelApiFactory: SelrivelApiFactory,
    private val database: SelriVelSpatiaDatabase,
    private val lanvilinSettings: LanvilinSettings
) : FirmwareUpdateRepository {

    companion object {
        /**
         * Whole days that must pass after a firmware remind-later tap before the firmware prompt
         * may show again.
         */
        private const val DAYS_OF_REMIND_FIRMWARE = 7
        /**
         * Whole days for the same wait on the algorithm prompt.
         */
        private const val DAYS_OF_REMIND_ALGO = 3
    }

    override fun saveRemindMeLaterUpdateFirmware() {
        // Stores the current epoch milliseconds; `shouldCheckInPrefsRemindMeLaterUpdateFirmware`
        // measures elapsed days from this value.
        lanviLinSettings.setPref("REMIND_ME_IN_SEVEN_DAYS", System.currentTimeMillis())
    }

    override fun shouldCheckInPrefsRemindMeLaterUpdateFirmware(): Boolean {
        val lastRemindTime = lanviLinSettings.getPref("REMIND_ME_IN_SEVEN_DAYS", 0L)
        // 0 is the default when the key was never written, so a user who never tapped remind-later
        // is always prompted.
        if (lastRemindTime != 0L) {
            val diff: Long = Date().time - Date(lastRemindTime).time
            // The conversion truncates toward zero: 6 days 23 hours gives 6, which is below 7, so
            // no prompt. Exactly 7 days gives 7, so prompt. A negative difference, with the clock
            // behind the saved time, yields negative days and returns false.
            val daysSinceReminded: Long = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)

            return daysSinceReminded >= DAYS_OF_REMIND_FIRMWARE
        } else {
            return true
        }
    }

    override suspend fun getLastImuVersion(
        controllerEntity: ControllerEntity
    ): FirmwareVersion {
        // Takes only the first emission of the pack flow, suspending until it arrives.
        val firmwares =
            firmwarePackRepository.getFirmwarePacksImu(controllerEntity.serialNumber).first()
        // Returns the version at index 0 of that list; an empty list throws
        // NoSuchElementException.
        return firmwares.first().versionCode
    }

    override suspend fun getLastEspVersion(
        controllerEntity: ControllerEntity
    ): FirmwareVersion {
        // ECU packs are filtered by serial number and also by the device type mapped from the
        // provider type.
        val firmwares = firmwarePackRepository.getFirmwarePacksEcu(
            serialNumber = controllerEntity.serialNumber,
            deviceType = controllerEntity.providerType.toDeviceType()
        ).first()
        return firmwares.first().versionCode
    }

    override suspend fun getFmEspVersion(
        receiver: DeviceEntity.Receiver,
        force: Boolean,
    ): FirmwareVersion {
        // Dual kits are read through the moving rover controller; the base controller is handled
        // further down.
        val controller = when (receiver) {
            is DeviceEntity.Receiver.SelriVelReceiver -> receiver.controllerEntity
            is DeviceEntity.Receiver.DualKitReceiver -> receiver.movingRoverController
        }

        val equipmentSettingsEntity =
            database.equipmentSettingsDao().getBySerialNumberAndProviderType(
                deviceSerial = controller.serialNumber,
                providerType = controller.providerType
            )

        // The stored value is used only when the row exists, has a version and `force` is false.
        // With no row, every call queries the device, because nothing can be cached.
        if (equipmentSettingsEntity?.espFirmwareVersion == null || force) {
            val ecuRepository =
                selrivelApiFactory.provideApi(FirmwareEcuRepository::class.java, controller)
            // A failed query rethrows here, before any settings or database write.
            val info = ecuRepository.getFirmwareInfo().getOrThrow()
            // The simulation-mode flag is refreshed from ESP info on each device query; the IMU
            // paths never touch it.
            lanvilinSettings.updateDeviceSimulationModeStatus(info.version.isSimulationMode)

            // Only an existing row is updated; a missing row is not created, so the fetched
            // version is returned but not persisted.
            val updateEsp = equipmentSettingsEntity?.copy(
                espFirmwareVersion = info.version.versionName
            )
            if (updateEsp != null) {
                database.equipmentSettingsDao().update(updateEsp)
            }

            // If Dual Kit, also update base station ESP version
            if (receiver is DeviceEntity.Receiver.DualKitReceiver) {
                // This runs after the rover row is saved, so a base query failure propagates with
                // the rover row already updated and no version returned.
                val baseController = receiver.movingBaseController
                val baseSettings =
                    database.equipmentSettingsDao().getBySerialNumberAndProviderType(
                        deviceSerial = baseController.serialNumber,
                        providerType = baseController.providerType
                    )
                val baseEcuRepository =
                    selrivelApiFactory.provideApi(FirmwareEcuRepository::class.java, baseController)
                val baseInfo = baseEcuRepository.getFirmwareInfo().getOrThrow()
                val updateBaseEsp =
                    baseSettings?.copy(espFirmwareVersion = baseInfo.version.versionName)
                if (updateBaseEsp != null) {
                    database.equipmentSettingsDao().update(updateBaseEsp)
                }
            }

            // Returns the rover's version; the base version is only stored.
            return info.version
        } else {
            // Reached only when the row and its version are non-null; the stored name string is
            // parsed back into a version.
            return FirmwareVersion.parse(equipmentSettingsEntity.espFirmwareVersion!!)
        }
    }

    override suspend fun getFmImuVersion(
        receiver: DeviceEntity.Receiver,
        force: Boolean,
    ): FirmwareVersion {
        val controller = when (receiver) {
            is DeviceEntity.Receiver.SelriVelReceiver -> receiver.controllerEntity
            is DeviceEntity.Receiver.DualKitReceiver -> receiver.movingRoverController
        }

        val equipmentSettingsEntity =
            database.equipmentSettingsDao().getBySerialNumberAndProviderType(
                deviceSerial = controller.serialNumber,
                providerType = controller.providerType
            )
        if (equipmentSettingsEntity?.imuFirmwareVersion == null || force) {
            val imuRepository =
                selrivelApiFactory.provideApi(FirmwareImuRepository::class.java, controller)

            // IMU info is itself the version object, persisted by its version name.
            val info = imuRepository.getFirmwareInfo().getOrThrow()

            val updateImu = equipmentSettingsEntity?.copy(
                imuFirmwareVersion = info.versionName
            )

            if (updateImu != null) {
                database.equipmentSettingsDao().update(updateImu)
            }

            // If Dual Kit, also update base station IMU version
            if (receiver is DeviceEntity.Receiver.DualKitReceiver) {
                val baseController = receiver.movingBaseController
                val baseSettings =
                    database.equipmentSettingsDao().getBySerialNumberAndProviderType(
                        deviceSerial = baseController.serialNumber,
                        providerType = baseController.providerType
                    )
                val baseImuRepository =
                    selrivelApiFactory.provideApi(FirmwareImuRepository::class.java, baseController)
                val baseInfo = baseImuRepository.getFirmwareInfo().getOrThrow()
                // Without a base settings row the fetched base version is discarded, though the
                // device was still queried.
                val updateBaseImu =
                    baseSettings?.copy(imuFirmwareVersion = baseInfo.versionName)
                if (updateBaseImu != null) {
                    database.equipmentSettingsDao().update(updateBaseImu)
                }
            }

            // Returns the rover's IMU version; the base version is only stored.
            return info
        } else {
            // Reached only when the row and its version are non-null; the stored name string is
            // parsed back into a version.
            return FirmwareVersion.parse(equipmentSettingsEntity.imuFirmwareVersion!!)
        }
    }

    // Overload for a single controller
    override suspend fun getFmEspVersion(
        controllerEntity: ControllerEntity,
        force: Boolean,
    ): FirmwareVersion {
        // Same cache-or-query flow as the receiver overload, for one controller with no base
        // refresh.
        val equipmentSettingsEntity =
            database.equipmentSettingsDao().getBySerialNumberAndProviderType(
                deviceSerial = controllerEntity.serialNumber,
                providerType = controllerEntity.providerType
            )

        // The stored value is used only when the row exists, has a version and `force` is false.
        if (equipmentSettingsEntity?.espFirmwareVersion == null || force) {
            val ecuRepository =
                selrivelApiFactory.provideApi(FirmwareEcuRepository::class.java, controllerEntity)
            val info = ecuRepository.getFirmwareInfo().getOrThrow()
            // Keeps the simulation-mode flag in step with this controller's ESP info on each
            // device query.
            lanvilinSettings.updateDeviceSimulationModeStatus(info.version.isSimulationMode)

            val updateEsp = equipmentSettingsEntity?.copy(
                espFirmwareVersion = info.version.versionName
            )
            if (updateEsp != null) {
                database.equipmentSettingsDao().update(updateEsp)
            }

            return info.version
        } else {
            return FirmwareVersion.parse(equipmentSettingsEntity.espFirmwareVersion!!)
        }
    }

    override suspend fun getFmImuVersion(
        controllerEntity: ControllerEntity,
        force: Boolean,
    ): FirmwareVersion {
        // Same cache-or-query flow as the receiver IMU overload, without a base refresh.
        val equipmentSettingsEntity =
            database.equipmentSettingsDao().getBySerialNumberAndProviderType(
                deviceSerial = controllerEntity.serialNumber,
                providerType = controllerEntity.providerType
            )
        if (equipmentSettingsEntity?.imuFirmwareVersion == null || force) {
            val imuRepository =
                selrivelApiFactory.provideApi(FirmwareImuRepository::class.java, controllerEntity)

            val info = imuRepository.getFirmwareInfo().getOrThrow()

            val updateImu = equipmentSettingsEntity?.copy(
                imuFirmwareVersion = info.versionName
            )

            // Only an existing row is updated; a missing row is not created.
            if (updateImu != null) {
                database.equipmentSettingsDao().update(updateImu)
            }

            return info
        } else {
            // Reached only when the row and its version are non-null; the stored name string is
            // parsed back into a version.
            return FirmwareVersion.parse(equipmentSettingsEntity.imuFirmwareVersion!!)
        }
    }

    override fun shouldCheckInPrefsRemindMeLaterUpdateAlgo(): Boolean {
        val lastRemindTime = lanviLinSettings.getPref("UPDATE_ALGO_DIALOG", 0L)
        // Same scheme as the firmware check with its own key: exactly 3 elapsed days gives 3,
        // which is at least 3, so the prompt shows; 2 days 23 hours gives 2, so it does not.
        if (lastRemindTime != 0L) {
            val diff: Long = Date().time - Date(lastRemindTime).time
            val daysSinceReminded: Long = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)

            return daysSinceReminded >= DAYS_OF_REMIND_ALGO
        } else {
            return true
        }
    }

    override fun saveRemindMeLaterUpdateAlgo() {
        // Stores the current epoch milliseconds under the key read by
        // `shouldCheckInPrefsRemindMeLaterUpdateAlgo`.
        lanviLinSettings.setPref("UPDATE_ALGO_DIALOG", System.currentTimeMillis())
    }

}
