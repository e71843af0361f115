/*
 * Maps equipment stock records to and from their sync transfer objects, writing enums as constant
 * names and parsing them back with valueOf. The caller supplies the organization in both
 * directions, as a uri outbound and as an id inbound.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.converter.ActivationMethod
import com.lanvilin.datastore.converter.EquipmentLifecycleStage
import com.lanvilin.datastore.converter.EquipmentType
import com.lanvilin.datastore.model.EquipmentStock
import mobi.lanvilin.sync.data.EquipmentStockSync

/**
 * A null lifecycle stage is sent as null, while equipment type and activation method are written
 * by name.
 */
internal fun EquipmentStock.toEquipmentStockSync(orgUri: String): EquipmentStockSync =
    EquipmentStockSync().apply {
        // The record uri is sent as syncUri, and this.orgUri is qualified because the parameter
        // shadows the property.
        syncUri = this@toEquipmentStockSync.uri
        name = this@toEquipmentStockSync.name
        this.orgUri = orgUri
        equipmentType = this@toEquipmentStockSync.equipmentType.name
        batchNumber = this@toEquipmentStockSync.batchNumber
        serialNumber = this@toEquipmentStockSync.serialNumber
        firmwareNumber = this@toEquipmentStockSync.firmwareNumber
        hardwareNumber = this@toEquipmentStockSync.hardwareNumber
        lifecycleStage = this@toEquipmentStockSync.lifecycleStage?.name
        ownerId = this@toEquipmentStockSync.ownerId
        dealerId = this@toEquipmentStockSync.dealerId
        orderNumber = this@toEquipmentStockSync.orderNumber
        orderExternalNumber = this@toEquipmentStockSync.orderExternalNumber
        activationMethod = this@toEquipmentStockSync.activationMethod.name
    }

/**
 * An unknown equipment type name throws IllegalArgumentException. A null lifecycle stage stays
 * null, while a missing activation method defaults to CUSTOMER.
 */
internal fun EquipmentStockSync.toEquipmentStockDb(orgId: Int): EquipmentStock =
    EquipmentStock(
        uri = uri,
        name = name,
        orgId = orgId,
        equipmentType = EquipmentType.valueOf(equipmentType),
        batchNumber = batchNumber,
        serialNumber = serialNumber,
        firmwareNumber = firmwareNumber,
        hardwareNumber = hardwareNumber,
        lifecycleStage = lifecycleStage?.let(EquipmentLifecycleStage::valueOf),
        ownerId = ownerId,
        dealerId = dealerId,
        orderNumber = orderNumber,
        orderExternalNumber = orderExternalNumber,
        activationMethod = activationMethod?.let(ActivationMethod::valueOf) ?: ActivationMethod.CUSTOMER
    )
