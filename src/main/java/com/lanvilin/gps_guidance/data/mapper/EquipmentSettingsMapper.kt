/*
 * Converts equipment settings between the controller domain entity, the stored EquipmentSettings
 * record and the EquipmentSettingsSync transfer object. Enums travel as constant names and are
 * parsed back with valueOf, which throws IllegalArgumentException for a name that matches no
 * constant.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.EquipmentSettings
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.ConnectionType
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.selrivel.model.ActuatorType
import mobi.lanvilin.sync.data.EquipmentSettingsSync

/**
 * The serial number becomes the record name, and the actuator is stored as its enum name, which
 * toControllerEntity parses back.
 */
internal fun ControllerEntity.toEquipmentSettings(
    orgId: Int,
    equipmentStockId: Int
): EquipmentSettings =
    EquipmentSettings(
        name = serialNumber,
        orgId = orgId,
        equipmentStockId = equipmentStockId,
        connectionType = connectionType,
        connectionIp = endpoint.ipAddress,
        connectionPort = endpoint.port,
        providerType = providerType,
        kitSerialNumber = kitSerialNumber,
        ssid = ssid,
        actuatorType = actuatorType.name
    )

/**
 * Throws NullPointerException when connectionIp is null, and IllegalArgumentException when the
 * stored actuator name matches no ActuatorType.
 */
internal fun EquipmentSettings.toControllerEntity(): ControllerEntity =
    ControllerEntity(
        id = id,
        serialNumber = name,
        endpoint = Endpoint(
            ipAddress = connectionIp!!,
            // Falls back to the default controller port
            port = connectionPort?.toInt() ?: 5555
        ),
        connectionType = connectionType,
        providerType = providerType,
        kitSerialNumber = kitSerialNumber,
        ssid = ssid,
        actuatorType = ActuatorType.valueOf(actuatorType)
    )

/**
 * The target receives the record uri as its syncUri, while orgUri and stockUri come from the
 * caller.
 */
internal fun EquipmentSettings.toEquipmentSettingsSync(orgUri: String, stockUri: String): EquipmentSettingsSync =
    EquipmentSettingsSync().apply {
        // Unqualified names inside apply resolve to the EquipmentSettingsSync receiver, so source
        // values need the labelled receiver; otherwise name = name would copy the field onto
        // itself.
        syncUri = this@toEquipmentSettingsSync.uri
        equipmentStockUri = stockUri
        this.orgUri = orgUri
        name = this@toEquipmentSettingsSync.name
        description = this@toEquipmentSettingsSync.description
        connectionIp = this@toEquipmentSettingsSync.connectionIp
        connectionPort = this@toEquipmentSettingsSync.connectionPort
        connectionType = this@toEquipmentSettingsSync.connectionType.name
        providerType = this@toEquipmentSettingsSync.providerType.name
        kitSerialNumber = this@toEquipmentSettingsSync.kitSerialNumber
        ssid = this@toEquipmentSettingsSync.ssid
        actuatorType = this@toEquipmentSettingsSync.actuatorType
    }

/**
 * orgId, equipmentStockId and id are not passed, so they keep the EquipmentSettings defaults.
 */
internal fun EquipmentSettingsSync.toEquipmentSettingsDB(): EquipmentSettings =
    EquipmentSettings(
        uri = uri,
        name = name,
        description = description,
        connectionType = ConnectionType.valueOf(connectionType),
        connectionIp = connectionIp,
        connectionPort = connectionPort,
        providerType = EquipmentProviderType.valueOf(providerType),
        ssid = ssid,
        kitSerialNumber = kitSerialNumber,
        actuatorType = actuatorType
    )
