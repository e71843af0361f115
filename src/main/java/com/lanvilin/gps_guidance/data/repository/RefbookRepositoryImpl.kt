/*
 * Keeps a local vehicle reference book in the database and fills it from a remote list of
 * steer-ready tractors. The read methods map DAO rows to domain entities. syncRefbookVehicle
 * fetches a JSON array and parses each element into a VehicleRefbookSync. It then updates or
 * inserts the row depending on whether its id matches a row from getBrands, and logs and reports
 * errors instead of throwing. firstSyncRefbookVehicle inserts every element without any lookup and
 * lets exceptions reach the caller. Both get their client from getSyncClient and link rows to the
 * refbook of type "STEER_READY_TRACTOR".
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.util.Log
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.entity.vehicle.VehicleRefbookEntity
import com.lanvilin.domain.repository.RefbookRepository
import com.lanvilin.gps_guidance.data.mapper.toVehicleRefbookDb
import com.lanvilin.gps_guidance.data.mapper.toVehicleRefbookEntity
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.auth.OAuthHelper
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.maximchuk.rest.api.client.http.HttpException
import java.io.IOException
import mobi.lanvilin.sync.exception.DocumentProccessException
import mobi.lanvilin.sync.steer_ready.SteerReadyTractorsAPI
import mobi.lanvilin.sync.steer_ready.VehicleRefbookSync

class RefbookRepositoryImpl(
    private val database: SelriVelSpatiaDatabase,
    private val context: Context
) : RefbookRepository {

    override suspend fun getRefbookVehicleBrand(): List<VehicleRefbookEntity> {
        return database.vehicleRefbookDao().getBrands().map { it.toVehicleRefbookEntity() }
    }

    override suspend fun getRefbookVehicleModel(brand: String): List<VehicleRefbookEntity> {
        return database.vehicleRefbookDao().getModelsByBrand(brand).map { it.toVehicleRefbookEntity() }
    }

    override suspend fun getRefbookVehicleById(refbookVehicleId: Int): VehicleRefbookEntity {
        return database.vehicleRefbookDao()
            .getVehicleRefbookById(refbookVehicleId).toVehicleRefbookEntity()
    }

    /**
     * Any exception, from the network, JSON parsing or the DAO, is caught here, so callers get no
     * signal of failure. Rows written before the failing element stay written.
     */
    override suspend fun syncRefbookVehicle(isOnlyHasHandshake: Boolean) {
        try {
            val syncData = getSyncClient().getSteerReadyTractors(isOnlyHasHandshake)
            val vehicleRefbookDao = database.vehicleRefbookDao()
            // Loaded once before the loop, so every element is matched against this snapshot, not
            // against rows inserted during this run.
            val vehicleRefbooksFromDb = vehicleRefbookDao.getBrands()
            // Falls back to -1 when no refbook of that type exists, and every written row then
            // carries -1 as its refbookId.
            val refbookVehicleTypeID =
                database.refbookDao().getRefbookByType("STEER_READY_TRACTOR")?.id
                    ?: -1
            Log.d("syncRefbookVehicle_", syncData.toString())
            // Indices run from 0 to length-1, so an empty array writes nothing.
            for (i in 0 until syncData.length()) {
                val vr = VehicleRefbookSync()
                val objectElement = syncData.getJSONObject(i)
                vr.updateFromJson(objectElement)
                val entityVehicle = vehicleRefbooksFromDb.firstOrNull {
                    it.id == vr.id
                }
                // Known entries are updated, new ones are inserted
                entityVehicle?.let {
                    vehicleRefbookDao.update(
                        vr.toVehicleRefbookDb(
                            refbookId = refbookVehicleTypeID
                        )
                    )
                } ?: vehicleRefbookDao.insert(
                    vr.toVehicleRefbookDb(
                        refbookId = refbookVehicleTypeID
                    )
                )
            }
        } catch (e: Exception) {
            Log.e("syncRefbookVehicle", e.toString())
            CrashlyticsUtils.logThrowable(e)
        }
    }

    @Throws(HttpException::class, IOException::class, DocumentProccessException::class)
    override fun firstSyncRefbookVehicle(isOnlyHasHandshake: Boolean) {
        val syncData = getSyncClient().getSteerReadyTractors(isOnlyHasHandshake)
        val vehicleRefbookDao = database.vehicleRefbookDao()
        val refbookVehicleTypeID =
            database.refbookDao().getRefbookByType("STEER_READY_TRACTOR")?.id
                ?: -1
        (0 until syncData.length()).forEach { index ->
            val vr = VehicleRefbookSync()
            vr.updateFromJson(syncData.getJSONObject(index))
            vehicleRefbookDao.insert(vr.toVehicleRefbookDb(refbookId = refbookVehicleTypeID))
        }
    }

    @Throws(HttpException::class, IOException::class)
    private fun getSyncClient(): SteerReadyTractorsAPI {
        val oauth = OAuthHelper.getInstance(context)
        Log.e(
            "syncRefbookVehicle",
            oauth.serverUrl.toString()
        )
        return SteerReadyTractorsAPI(
            BuildConfig.DOCUMENT_SYNC_URL[0],
            oauth.credentials
        ).apply {
            Log.e(
                "syncRefbookVehicle",
                this.toString()
            )
        }
    }
}
