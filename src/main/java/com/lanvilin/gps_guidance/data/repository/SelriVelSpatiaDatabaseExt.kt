/*
 * Resolves the equipment stock record for a device serial number, creating one on demand. The
 * local DAO is checked first; on a miss a record owned by the main organization is built, queued
 * as a sync document creation, then inserted locally with that document's uri and the generated
 * row id. A provider-type mapping picks the equipment type for new records.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.converter.ActivationMethod
import com.lanvilin.datastore.converter.EquipmentLifecycleStage
import com.lanvilin.datastore.converter.EquipmentType
import com.lanvilin.datastore.model.EquipmentStock
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.gps_guidance.data.mapper.toEquipmentStockSync
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import mobi.lanvilin.sync.document.DocumentChange

/**
 * Returns the stock stored for [deviceSerialNumber], or creates, syncs and stores a new one.
 */
fun SelriVelSpatiaDatabase.getStock(context: Context, deviceSerialNumber: String, equipmentProviderType: EquipmentProviderType = EquipmentProviderType.ASB): EquipmentStock {
    // Guards both lookup and creation, so no stock is keyed by an empty serial.
    if (deviceSerialNumber.isEmpty()) {
        throw Exception("Invalid 'deviceSerialNumber'. Serial number can't be empty!")
    }
    // A stored row wins, so the provider type only matters on a miss; the default ASB maps to
    // ASB_SDU.
    return equipmentStockDao().getEquipmentStockByNumber(deviceSerialNumber) ?: createNewStock(
        context,
        deviceSerialNumber,
        equipmentProviderType.mapToEquipmentType()
    )
}

private fun SelriVelSpatiaDatabase.createNewStock(context: Context, deviceSerialNumber: String, equipmentType: EquipmentType): EquipmentStock {
    // Its id owns the new stock and its uri is passed to the sync document.
    val mainOrganization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
    val newStock = EquipmentStock(
        0,
        "",
        mainOrganization.foId,
        equipmentType,
        "Self activated",
        null,
        deviceSerialNumber,
        null,
        null,
        EquipmentLifecycleStage.CLIENT_CONFIGURED,
        null,
        null,
        null,
        null,
        ActivationMethod.CUSTOMER,
        0
    )

    // Sync is offered before the insert because the local row takes its uri from the sync
    // document.
    val newStockSync = newStock.toEquipmentStockSync(orgUri = mainOrganization.uri)
    DocumentSync.offer(DocumentChange.creation(newStockSync))
    val newStockWithUri = newStock.copy(uri = newStockSync.uri)
    // The DAO's returned id, narrowed to Int, replaces the 0 used at construction.
    val stockId = equipmentStockDao().insert(newStockWithUri)
    // Update stock id if it's created.
    return newStockWithUri.copy(id = stockId.toInt())
}

/**
 * Any provider type without its own branch maps to OTHER.
 */
fun EquipmentProviderType.mapToEquipmentType(): EquipmentType = when (this) {
    EquipmentProviderType.AUTOSTEER -> EquipmentType.ECUS1_MDUG4
    EquipmentProviderType.ASB -> EquipmentType.ASB_SDU
    EquipmentProviderType.ASB_L2 -> EquipmentType.ASB_MANUAL
    EquipmentProviderType.EXTERNAL_SOCKET -> EquipmentType.L2_RECEIVER
    EquipmentProviderType.MOVING_ROVER -> EquipmentType.MOVING_ROVER
    EquipmentProviderType.MOVING_BASE -> EquipmentType.MOVING_BASE
    EquipmentProviderType.STEER_READY -> EquipmentType.ASB_HDU
    else -> EquipmentType.OTHER
}
