/*
 * Groups an organization, a vehicle entity, an equipment stock and a DocumentChange into one
 * immutable value carried together.
 */
package com.lanvilin.gps_guidance.data.repository

import com.lanvilin.datastore.model.EquipmentStock
import com.alvorix.lanvilin.db.entity.vehicle.RbVehicleEntity
import com.alvorix.lanvilin.objects.response.OrganizationEntity
import mobi.lanvilin.sync.document.DocumentChange

internal data class UpdateInstallationContainer(
    val org: OrganizationEntity,
    val rbVehicle: RbVehicleEntity,
    val stock: EquipmentStock,
    val documentChange: DocumentChange
)
