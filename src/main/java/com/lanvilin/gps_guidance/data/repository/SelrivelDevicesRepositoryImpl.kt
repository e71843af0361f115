/*
 * Stores receivers as equipment-settings rows in the database and mirrors each insert, update and
 * delete as a DocumentSync change, while keeping the app's active-device preferences in step.
 * Writes go through upsert, which first saves preferences and then, in one database transaction,
 * inserts or updates a row for each controller. Reads load all rows, drop duplicates, pair moving
 * rover and moving base rows into dual kits, and delete any rover or base left unpaired. The
 * device whose name and provider type match the stored device id and provider type is flagged
 * active. Preference state is written by saveToSettingsToPrefs and reset to the internal provider
 * by deleteFromPref; both route the provider change through DemoMode when demo mode is on.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.EquipmentSettings
import com.lanvilin.datastore.model.EquipmentStock
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.base.asComplete
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.gps_guidance.data.mapper.toControllerEntity
import com.lanvilin.gps_guidance.data.mapper.toEquipmentSettings
import com.lanvilin.gps_guidance.data.mapper.toEquipmentSettingsSync
import com.lanvilin.gps_guidance.lanviLinApplication
import com.selrivel.model.ActuatorType
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.user_flow.DemoMode
import mobi.lanvilin.sync.document.DocumentChange

/**
 * The Context supplies the content resolver for main-organization lookups and is passed to stock
 * and user-setting helpers; the equipmentSettingsDao backs every row read and write.
 */
class SelrivelDevicesRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase
) : SelrivelDevicesRepository {

    /**
     * Returns the sum of the per-controller results: insert return values for new rows and update
     * row counts for existing ones. For example, two matched existing controllers that update one
     * row each give 2.
     */
    override suspend fun upsert(deviceEntity: DeviceEntity, isRecreateLocationProvider: Boolean): Result<Int> = run {
        val controllers = deviceEntity.controllers
        var result = 0
        val mainOrganization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        // Preferences are written before the transaction and outside it, so the active device
        // changes even if a later database step throws.
        saveToSettingsToPrefs(getPrefSettings(deviceEntity))

        database.runInTransaction {
            controllers.forEach { controllerEntity ->
                val equipmentStock = database.getStock(context, controllerEntity.serialNumber, controllerEntity.providerType)
                // This mapped settings object serves only as the lookup key (name and provider
                // type) for an earlier installed row; the save and update helpers map the
                // controller again.
                val equipmentSettings = controllerEntity.toEquipmentSettings(mainOrganization.foId, equipmentStock.id)
                val prevInstalledEquipment = database.equipmentSettingsDao().getPrevInstalledEquipment(
                    equipmentSettings.name,
                    equipmentSettings.providerType
                )
                // A controller is inserted only when its id is 0 and no row with its name and
                // provider type exists. A matching row is updated whatever the incoming id is. A
                // nonzero id with no match is neither inserted nor updated.
                if (controllerEntity.id == 0 && prevInstalledEquipment == null) {
                    result += saveEquipmentSettings(controllerEntity, equipmentStock, mainOrganization!!)
                } else if (prevInstalledEquipment != null) {
                    // The incoming id is replaced by the stored row's id, so the update targets
                    // the row found by name and provider type.
                    val controllerEntityWithId = controllerEntity.copy(id = prevInstalledEquipment.id)
                    result += updateEquipmentSettings(controllerEntityWithId, equipmentStock, mainOrganization!!, prevInstalledEquipment)
                }
            }
        }
        result.success()
    }

    /**
     * The sync document is built before the insert, and its uri is copied onto the stored row so
     * the row and the synced document share one uri. The return value is whatever the DAO insert
     * gives, converted to Int.
     */
    private fun saveEquipmentSettings(controllerEntity: ControllerEntity, stock: EquipmentStock, org: OrganizationEntity): Int {
        // The organization id comes from a fresh getOrg() lookup, while the sync document below
        // uses the uri of the organization passed in.
        val settings = controllerEntity.toEquipmentSettings(getOrg().foId, stock.id)
        val syncDocument = settings.toEquipmentSettingsSync(org.uri, stock.uri)
        DocumentSync.offer(DocumentChange.creation(syncDocument))
        return database.equipmentSettingsDao().insert(settings.copy(uri = syncDocument.uri)).toInt()
    }

    private fun updateEquipmentSettings(
        controllerEntity: ControllerEntity,
        stock: EquipmentStock,
        org: OrganizationEntity,
        oldEquipmentSettings: EquipmentSettings
    ): Int {
        val settings = controllerEntity.toEquipmentSettings(org.foId, stock.id)
        // The modification is opened from the old row, so the sync change carries the state before
        // the update and, once ended, the state after it.
        val syncDocument = oldEquipmentSettings.toEquipmentSettingsSync(org.uri, stock.uri)
        val documentChange = DocumentChange.startModification(syncDocument)
        // Id, uri and both firmware versions are taken from the stored row, so an update from a
        // controller entity never overwrites them.
        val newSettings = (settings.copy(
            id = oldEquipmentSettings.id,
            uri = oldEquipmentSettings.uri,
            espFirmwareVersion = oldEquipmentSettings.espFirmwareVersion,
            imuFirmwareVersion = oldEquipmentSettings.imuFirmwareVersion
        ))
        val result = database.equipmentSettingsDao().update(newSettings)
        // The sync change is offered only when the update touched a row; a count of 0 leaves the
        // opened modification unsent.
        if (result != 0) {
            documentChange.endModification(newSettings.toEquipmentSettingsSync(org.uri, stock.uri))
            DocumentSync.offer(documentChange)
        }
        return result
    }

    private fun getOrg(): OrganizationEntity = OrganizationDBHelper.getMainOrganization(context.contentResolver)

    /**
     * Both specifications build on getAllDevices, so reading the active device also runs its
     * cleanup of unpaired rovers and bases.
     */
    override suspend fun read(specification: ReadSpecification): Result<List<DeviceEntity>> {
        return when (specification) {
            is ReadSpecification.All -> getAllDevices()
            is ReadSpecification.ActiveDevice -> getActiveDevices()
        }
    }

    private fun getAllDevices(): Result<List<DeviceEntity>> = run {
        val prefDeviceId = lanviLinSettings.getPref("wifi_device_id", "__")
        val prefProviderType = lanviLinSettings.getProviderType().mapPrefsProviderTypeToActiveEquipmentProviderType()
        // Rows are treated as duplicates when provider type, connection IP, name and connection
        // type all match. distinctBy keeps the first such row, and later copies never reach the
        // pairing or cleanup below.
        val equipmentSettingsListWithoutDuplicates = database.equipmentSettingsDao().getAllEquipmentSettings()
            .distinctBy { listOf(it.providerType, it.connectionIp, it.name, it.connectionType) }
        // first holds the MOVING_ROVER rows and second holds the MOVING_BASE rows.
        val dualKitSettingsList = equipmentSettingsListWithoutDuplicates
            .filter { it.providerType == EquipmentProviderType.MOVING_ROVER || it.providerType == EquipmentProviderType.MOVING_BASE }
            .partition { it.providerType == EquipmentProviderType.MOVING_ROVER }

        // A rover pairs with the first base that points back at it. Rover name R1 with kit serial
        // B1 pairs with base name B1 with kit serial R1; a base B1 whose kit serial is R2 would
        // not pair. A base can pair with more than one rover.
        val dualKitReceivers = dualKitSettingsList.first.mapNotNull { settings ->
            dualKitSettingsList.second.firstOrNull {
                it.name == settings.kitSerialNumber && it.kitSerialNumber == settings.name
            }?.let {
                // The active flag is checked against the rover's provider type and name, matching
                // how getPrefSettings stores a dual kit.
                DeviceEntity.Receiver.DualKitReceiver(
                    isActiveDevice = prefProviderType == settings.providerType && prefDeviceId == settings.name,
                    movingRoverController = settings.toControllerEntity(),
                    movingBaseController = it.toControllerEntity()
                )
            }
        }

        // Every row that is not a rover or base becomes a single-controller receiver.
        val selrivelReceivers = equipmentSettingsListWithoutDuplicates
            .filterNot { it.providerType == EquipmentProviderType.MOVING_ROVER || it.providerType == EquipmentProviderType.MOVING_BASE }
            .map { settings ->
                DeviceEntity.Receiver.SelriVelReceiver(
                    isActiveDevice = prefProviderType == settings.providerType && prefDeviceId == settings.name,
                    controllerEntity = settings.toControllerEntity()
                )
            }

        // rovers and bases that were not paired into a dual kit are removed
        dualKitSettingsList.first.filterNot { data ->
            dualKitReceivers.any { it.movingRoverController.id == data.id }
        }.plus(dualKitSettingsList.second.filterNot { data ->
            dualKitReceivers.any { it.movingBaseController.id == data.id }
        }).map { it.toControllerEntity() }.run {
            // Reading therefore deletes rows and offers sync deletions as a side effect. The count
            // returned by deleteControllers is discarded, and the read result lists dual kits
            // before single receivers.
            deleteControllers(this)
        }
        (dualKitReceivers + selrivelReceivers).success()
    }

    /**
     * Maps each stored provider type to the equipment provider type of the same name, so
     * isActiveDevice can compare it with a row's provider type.
     */
    private fun LocationProvider.ProviderType.mapPrefsProviderTypeToActiveEquipmentProviderType() = when (this) {
        LocationProvider.ProviderType.INTERNAL -> EquipmentProviderType.INTERNAL
        LocationProvider.ProviderType.EXTERNAL_BT -> EquipmentProviderType.EXTERNAL_BT
        LocationProvider.ProviderType.EXTERNAL_SOCKET -> EquipmentProviderType.EXTERNAL_SOCKET
        LocationProvider.ProviderType.AUTOSTEER -> EquipmentProviderType.AUTOSTEER
        LocationProvider.ProviderType.DEMO -> EquipmentProviderType.DEMO
        LocationProvider.ProviderType.DEMO_GPX -> EquipmentProviderType.DEMO_GPX
        LocationProvider.ProviderType.DEMO_SENSOR -> EquipmentProviderType.DEMO_SENSOR
        LocationProvider.ProviderType.ASB -> EquipmentProviderType.ASB
        LocationProvider.ProviderType.ASB_L2 -> EquipmentProviderType.ASB_L2
        LocationProvider.ProviderType.MOVING_ROVER -> EquipmentProviderType.MOVING_ROVER
        LocationProvider.ProviderType.STEER_READY -> EquipmentProviderType.STEER_READY
        LocationProvider.ProviderType.MOCK -> EquipmentProviderType.MOCK
    }

    /**
     * first throws when no device is active; mapCatching turns that into a failed Result. When
     * several are flagged, only the first in list order is returned.
     */
    private fun getActiveDevices() = getAllDevices().mapCatching {
        listOf(it.first { device -> device.isActiveDevice })
    }

    /**
     * Each controller is looked up by id and deleted inside one transaction. The result is the
     * total deleted row count, and a sync deletion is offered only for rows that were actually
     * removed.
     */
    private fun deleteControllers(controllers: List<ControllerEntity>): Result<Int> = run {

        var result = 0

        database.runInTransaction {
            controllers.onEach { controllerEntity ->
                val equipmentSettings = database.equipmentSettingsDao().getSettingsById(controllerEntity.id)
                val selriVelCount = database.equipmentSettingsDao().delete(equipmentSettings)
                if (selriVelCount != 0) {
                    // Empty organization and stock uris are passed, since a deletion needs only
                    // the document's identity from the stored row.
                    val syncDocument = equipmentSettings.toEquipmentSettingsSync("", "")
                    DocumentSync.offer(DocumentChange.deletion(syncDocument))
                }
                result += selriVelCount
            }
        }
        result.success()
    }

    /**
     * Preferences are cleared only when the device was flagged active; the controllers' rows are
     * deleted either way.
     */
    override suspend fun delete(device: DeviceEntity): Result<Int> {
        if(device.isActiveDevice){
            deleteFromPref()
        }
        return deleteControllers(device.controllers)
    }

    private fun clearAutosteerFromPref() {
        if (lanviLinSettings.getProviderType() != LocationProvider.ProviderType.INTERNAL) {
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.INTERNAL)
        }
        lanviLinSettings.setAutosteerFirstConnected(false)
        lanviLinSettings.setAutosteerSsid("")
        lanviLinSettings.setDeviceSimulationModeStatus(false)
    }

    override suspend fun reset(): Complete {
        deleteFromPref()
        return Unit.asComplete()
    }

    /**
     * Only preferences change here; no database row is written.
     */
    override suspend fun setActiveDevice(deviceEntity: DeviceEntity): Complete {
        saveToSettingsToPrefs(getPrefSettings(deviceEntity))
        return Complete("Complete setting device active: $deviceEntity")
    }

    /**
     * The provider type must be set before GPS_SOURCE_ITEM_TYPE is derived on the next step,
     * because that name is read back from the current provider type. The port is stored as a
     * string.
     */
    private fun saveToSettingsToPrefs(settings: PrefsSettings) {
        lanviLinSettings.setPref("wifi_device_enable", true)
        lanviLinSettings.setPref("wifi_device_ip", settings.deviceIp)
        lanviLinSettings.setPref("wifi_device_port", settings.devicePort.toString())
        lanviLinSettings.setPref("wifi_device_id", settings.deviceSerialNumber)
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(lanviLinApplication.getInstance(), settings.providerType)
        } else {
            lanviLinSettings.setProviderType(settings.providerType)
        }
        // Reads the provider type just set, or the one set by DemoMode.exitDemo when demo mode was
        // on.
        lanviLinSettings.setPref("GPS_SOURCE_ITEM_TYPE", lanviLinSettings.getGpsSourceNameByProviderType())
        lanviLinSettings.setAutosteerEnabled(
            settings.providerType == LocationProvider.ProviderType.AUTOSTEER
        )
    }

    /**
     * Returns every device preference to the internal provider and turns off autosteer and device
     * simulation, whether the removed device was a dual kit or a single receiver.
     */
    private fun deleteFromPref() {
        lanviLinSettings.setPref("GPS_SOURCE_ITEM_TYPE", "INTERNAL")
        lanviLinSettings.clearGpsBtDevice()
        lanviLinSettings.setPref("wifi_device_enable", false)
        // The user's device setting is reset too: -1 for the GPS device and an empty Bluetooth
        // address.
        UserEntity.getDeviceSetting(context).saveUpdatePropertyValue(context, "GPS device", -1)
        UserEntity.getDeviceSetting(context).saveUpdatePropertyValue(context, "gps_bt_address", "")
        val providerType = LocationProvider.ProviderType.INTERNAL
        if (DemoMode.isEnabled()) {
            DemoMode.exitDemo(lanviLinApplication.getInstance(), providerType)
        } else {
            lanviLinSettings.setProviderType(providerType)
        }
        lanviLinSettings.setAutosteerEnabled(false)
        lanviLinSettings.setDeviceSimulationModeStatus(false)
    }

    /**
     * For a SelriVel receiver, valueOf throws if the equipment provider type has no same-named
     * location provider type. A dual kit is always stored as MOVING_ROVER and uses the rover's
     * endpoint and serial number.
     */
    private fun getPrefSettings(deviceEntity: DeviceEntity) = when (deviceEntity) {
        is DeviceEntity.Receiver.SelriVelReceiver -> PrefsSettings(
            leadingControllerId = deviceEntity.controllerEntity.id,
            deviceIp = deviceEntity.controllerEntity.endpoint.ipAddress,
            devicePort = deviceEntity.controllerEntity.endpoint.port,
            deviceSerialNumber = deviceEntity.controllerEntity.serialNumber,
            providerType = LocationProvider.ProviderType.valueOf(deviceEntity.controllerEntity.providerType.name)
        )
        is DeviceEntity.Receiver.DualKitReceiver -> PrefsSettings(
            leadingControllerId = deviceEntity.movingRoverController.id,
            deviceIp = deviceEntity.movingRoverController.endpoint.ipAddress,
            devicePort = deviceEntity.movingRoverController.endpoint.port,
            deviceSerialNumber = deviceEntity.movingRoverController.serialNumber,
            providerType = LocationProvider.ProviderType.MOVING_ROVER
        )
    }

    /**
     * Carries the values that getPrefSettings extracts from a device for saveToSettingsToPrefs to
     * write.
     */
    private data class PrefsSettings(
        val leadingControllerId: Int,
        val deviceIp: String,
        val devicePort: Int,
        val deviceSerialNumber: String,
        val providerType: LocationProvider.ProviderType,
        val deviceSsid: String = ""
    )

    /**
     * Runs only when the stored provider type is ASB or ASB_L2. It builds a Wi-Fi SDU controller
     * from the stored device id, IP and port, and saves it as a new row.
     */
    override suspend fun migrateEquipmentToDb(): Result<Int> {
        val catalog = lanviLinSettings.getProviderType()
        if (catalog == LocationProvider.ProviderType.ASB_L2 || catalog == LocationProvider.ProviderType.ASB) {
            val serialNumber = lanviLinSettings.getPref("wifi_device_id", "")
            // Existence is checked by serial number alone, so a stored row with the same serial
            // under any provider type skips the migration.
            val isExist = database.equipmentSettingsDao().getBySerialNumber(serialNumber!!) != null
            if (!isExist) {
                val controllerEntity = ControllerEntity(
                    serialNumber = serialNumber,
                    endpoint = Endpoint(
                        lanviLinSettings.getWifiDeviceIpAddress(),
                        lanviLinSettings.getWifiDevicePortIntValue()
                    ),
                    providerType = EquipmentProviderType.valueOf(catalog.name),
                    connectionType = ConnectionType.WIFI,
                    actuatorType = ActuatorType.SDU
                )
                val org = OrganizationDBHelper.getMainOrganization(context.contentResolver)
                val equipmentStock = database.getStock(context, controllerEntity.serialNumber, controllerEntity.providerType)
                return Result.success(saveEquipmentSettings(controllerEntity, equipmentStock, org!!))
            }
        }
        /**
         * Returns -1 both when the provider type is not ASB or ASB_L2 and when the row already
         * exists.
         */
        return Result.success(-1)
    }
}
