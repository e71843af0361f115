/*
 * Keeps one coefficient per implement–vehicle pair in the local database and mirrors each create
 * or change of it to document sync. It also reads and writes the coefficient on the active
 * receiver device. `saveOrUpdateCoefficient` first settles whether a row for the pair exists. It
 * then either offers a creation document and inserts the row, or offers a modification from the
 * stored values and updates only the coefficient column. On both paths `DocumentSync.offer` comes
 * before the database write and `DocumentSync.runSync` after it. The device calls first resolve
 * the active device, accept only receivers, and build a `SteeringAdjustmentRepository` from that
 * receiver's controller address and type.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.util.Log

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.track.ImplementVehicleCoefficient
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.track.ImplementVehicleCoefficientEntity
import com.lanvilin.domain.mapper.toDeviceType
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.ReadSpecification
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.gps_guidance.data.mapper.toImplementVehicleCoefficientDb
import com.lanvilin.gps_guidance.data.mapper.toImplementVehicleCoefficientEntity
import com.lanvilin.gps_guidance.data.mapper.toImplementVehicleCoefficientSync
import com.selrivel.selrivel_sdk.data.repository.SteeringAdjustmentRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

import kotlinx.coroutines.Dispatchers

import mobi.lanvilin.sync.document.DocumentChange

class ImplementVehicleCoefficientRepositoryImpl(
    val context: Context,
    private val database: SelriVelSpatiaDatabase,
    private val selrivelDevicesRepository: SelrivelDevicesRepository
) : ImplementVehicleCoefficientRepository {
    /**
     * Coefficient placed in the fallback entity that `getCoefficient` returns when no row exists
     * for the pair.
     */
    private var DEFAULT_COEFFICIENT = 0

    override suspend fun getCoefficient(
        implementId: Int,
        vehicleId: Int
    ): ImplementVehicleCoefficientEntity {

        val implementVehicleCoefficientEntity =
            database.implementVehicleCoefficientDao()
                .getImplementVehicleCoefficient(
                    implementId = implementId, vehicleId = vehicleId
                )

        return if (implementVehicleCoefficientEntity != null) {
            implementVehicleCoefficientEntity.toImplementVehicleCoefficientEntity()
        } else {
            // With no stored row, the first three constructor arguments are all -1; for example,
            // `getCoefficient(3, 7)` on an empty table yields (-1, -1, -1, 0).
            ImplementVehicleCoefficientEntity(
                -1, -1, -1, DEFAULT_COEFFICIENT
            )
        }
    }

    override suspend fun saveOrUpdateCoefficient(implementVehicleCoefficientEntity: ImplementVehicleCoefficientEntity): Boolean {
        var db = implementVehicleCoefficientEntity.toImplementVehicleCoefficientDb()

        // An id of 0 means the caller does not know the row. Looking it up by implement and
        // vehicle stops a second row being inserted for the same pair. If a row is found, `db`
        // takes its nonzero id and the update branch runs.
        if (implementVehicleCoefficientEntity.id == 0) {
            val check = database.implementVehicleCoefficientDao()
                .getImplementVehicleCoefficient(
                    implementVehicleCoefficientEntity.implementId,
                    implementVehicleCoefficientEntity.vehicleId
                )

            db = check ?: implementVehicleCoefficientEntity.toImplementVehicleCoefficientDb()
        }
        // These URIs come from the caller's ids. They feed the creation document and also the new
        // side of a modification. The `!!` uses throw `NullPointerException` when a lookup returns
        // null.
        val uriVehicle = SynchronizeDBHelper.getUriEntityByFoId(
            context.contentResolver, TABLES.RB_VEHICLES, implementVehicleCoefficientEntity.vehicleId
        )

        val uriImplement = SynchronizeDBHelper.getUriEntityByFoId(
            context.contentResolver, TABLES.RB_VEHICLES, implementVehicleCoefficientEntity.implementId
        )

        Log.d("Coefficient", db.toString())

        // The id is still 0 only when neither the caller nor the pair lookup found a row.
        if (db.id == 0) {
            val dbSync = implementVehicleCoefficientEntity
                .toImplementVehicleCoefficientSync(
                    implementUri = uriImplement!!,
                    vehicleUri = uriVehicle!!
                )

            val change = DocumentChange.creation(dbSync)

            DocumentSync.offer(change)
            // The inserted row carries the creation document's `syncUri`, so the local row and the
            // offered document refer to the same entry.
            val dbNew = implementVehicleCoefficientEntity.toImplementVehicleCoefficientDb(dbSync.syncUri)
            val output = database.implementVehicleCoefficientDao().insert(dbNew)
            DocumentSync.runSync(context)

            // `insert` returns a `Long`, and any nonzero value counts as success.
            return (output != 0.toLong())
        } else {

            // `?: false` makes `check` non-null, so the `is` test below both filters out a missing
            // row and smart-casts it. When no row has this id, nothing is synced and the method
            // returns false.
            val check = database.implementVehicleCoefficientDao()
                .getImplementVehicleCoefficient(db.id) ?: false

            if (check is ImplementVehicleCoefficient) {

                // These URIs come from the stored row's ids, so they describe the document as it
                // was before the change.
                val uriVehicleUpdate =
                    SynchronizeDBHelper.getUriEntityByFoId(
                        context.contentResolver, TABLES.RB_VEHICLES, check.vehicleId
                    )
                val uriImplementUpdate =
                    SynchronizeDBHelper.getUriEntityByFoId(
                        context.contentResolver, TABLES.RB_VEHICLES, check.implementId
                    )
                // The modification starts from the stored row's document under its existing `uri`.
                // It ends at a copy where only the two URIs and the coefficient differ.
                check.toImplementVehicleCoefficientEntity()
                    .toImplementVehicleCoefficientSync(
                        check.uri,
                        uriImplementUpdate!!,
                        uriVehicleUpdate!!
                    )
                    .also {
                        DocumentSync.offer(
                            DocumentChange
                                .startModification(it)
                                .endModification(it.copy(
                                    implementUri = uriImplement!!,
                                    vehicleUri = uriVehicle!!,
                                    coefficient = implementVehicleCoefficientEntity.coefficient
                                )
                            )
                        )
                    }

                // Only the coefficient column is written, keyed by the stored row's id. A nonzero
                // row count counts as success.
                val dbUpdate = database.implementVehicleCoefficientDao()
                    .updateImplementVehicleCoefficient(
                        check.id, implementVehicleCoefficientEntity.coefficient
                    )
                DocumentSync.runSync(context)
                return dbUpdate != 0
            }
        }

        return false
    }

    /**
     * A failed device call becomes null. A failure to find a usable device throws from the helper
     * instead.
     */
    override suspend fun getCoefficientFromAsb(): Int? {
        Log.d("CoefficientFromAsb", "GET")
        return getSteeringAdjustmentRepositoryForActiveDevice()
            .getImplementCoefficient()
            .getOrNull()
            ?.toInt()
    }

    /**
     * Returns the value the device reports back, or null if the call fails.
     */
    override suspend fun setCoefficientToAsb(coefficient: Double): Double? {
        Log.d("CoefficientFromAsb", "PUT = $coefficient")
        return getSteeringAdjustmentRepositoryForActiveDevice()
            .setImplementCoefficient(coefficient)
            .getOrNull()
    }

    /**
     * `getOrThrow` rethrows a failed read, and `first()` throws on an empty list. Any non-receiver
     * device raises `IllegalStateException`. All of these propagate out of the coefficient calls
     * instead of turning into null.
     */
    private suspend fun getSteeringAdjustmentRepositoryForActiveDevice():
            SteeringAdjustmentRepository {
        val device = selrivelDevicesRepository
            .read(ReadSpecification.ActiveDevice)
            .getOrThrow()
            .first()
            .let { entity ->
                if (entity is DeviceEntity.Receiver) {
                    return@let entity
                } else {
                    throw IllegalStateException("$entity is not supported")
                }
            }

        // A new repository is built on every call, aimed at the receiver's controller with REST
        // version 1.0 and the IO dispatcher.
        return RepositoryFactory.create(
            deviceIp = device.getIpAddress(),
            deviceType = device.getDeviceType(),
            versionRest = VersionRest.V1_0,
            modelClass = SteeringAdjustmentRepository::class.java,
            ioDispatcher = Dispatchers.IO
        )
    }

    /**
     * A dual-kit receiver is reached through its moving rover controller, a SelriVel receiver
     * through its own controller.
     */
    private fun DeviceEntity.Receiver.getIpAddress(): String {
        return when (this) {
            is DeviceEntity.Receiver.DualKitReceiver -> movingRoverController.endpoint.ipAddress
            is DeviceEntity.Receiver.SelriVelReceiver -> controllerEntity.endpoint.ipAddress
        }
    }

    /**
     * The type comes from the same controller as the IP address, so both describe one endpoint.
     * Because this `when` has no `else`, any further `Receiver` subtype needs a branch here.
     */
    private fun DeviceEntity.Receiver.getDeviceType(): DeviceType {
        return when (this) {
            is DeviceEntity.Receiver.DualKitReceiver -> movingRoverController.providerType.toDeviceType()
            is DeviceEntity.Receiver.SelriVelReceiver -> controllerEntity.providerType.toDeviceType()
        }
    }

}
