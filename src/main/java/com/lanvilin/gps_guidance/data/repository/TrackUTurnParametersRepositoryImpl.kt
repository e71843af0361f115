/*
 * Stores U-turn parameters for each track in the local database and queues matching sync
 * documents. Domain entities pass through a private pair of mappers on their way to and from
 * database rows. Each write looks up the main organization and the track's URI to build a sync
 * document, offers a creation or deletion change, and then writes the row. Deletes are soft and
 * set status to 1 instead of removing rows. Only upsert calls runSync after it writes.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.util.Log

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.TrackUTurnParameters
import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.track.TrackUTurnParametersEntity
import com.lanvilin.domain.repository.track.TrackUTurnParametersRepository
import com.lanvilin.gps_guidance.data.mapper.toTrackUTurnParametersSync
import com.alvorix.lanvilin.db.helper.SynchronizeDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

import mobi.lanvilin.sync.document.DocumentChange

/**
 * The context supplies the content resolver for organization and track URI lookups, and the
 * database supplies the U-turn parameters DAO.
 */
class TrackUTurnParametersRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase,
) : TrackUTurnParametersRepository {
    /**
     * Looks up any row for the entity's trackId to choose between update and insert. The update
     * path returns the DAO's update count, and the insert path returns the new row id converted to
     * Int.
     */
    override suspend fun upsert(trackUTurnParametersEntity: TrackUTurnParametersEntity): Result<Int> {
        val mainOrganization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val existingEntity = database.trackUTurnParametersDao().getByTrackId(trackUTurnParametersEntity.trackId)
        val toInsertOrUpdate = mapTrackUTurnParameters(trackUTurnParametersEntity)
        // A found row counts as existing only when its id is positive, so a row with id 0 leads to
        // a fresh insert instead of an update.
        return if (existingEntity != null && existingEntity.id > 0) {
            // The track's URI is resolved from its foreign id so that the sync document can refer
            // to the track.
            val trackUri = SynchronizeDBHelper.getUriEntityByFoId(context.contentResolver, TABLES.TRACKS, trackUTurnParametersEntity.trackId)
            val trackUTurnParametersSync = toInsertOrUpdate.toTrackUTurnParametersSync(
                orgUri = mainOrganization?.orgUri ?: "",
                trackUri = trackUri,
            )
            val documentChange = DocumentChange.creation(trackUTurnParametersSync)
            DocumentSync.offer(documentChange)
            // The row keeps the sync document's URI, and the id is taken from the existing row so
            // the update hits that row. For example, an incoming id of 0 with an existing id of 7
            // updates row 7.
            val preparedUpdate = toInsertOrUpdate.copy(uri = trackUTurnParametersSync.syncUri).copy(id = existingEntity.id)
            val updated = database.trackUTurnParametersDao().update(preparedUpdate)
            // The sync run starts only after the local update, so it sees both the queued change
            // and the stored row.
            DocumentSync.runSync(context)
            updated.success()
        } else {
            // The insert path stores the mapped entity without offering a document change.
            val id = database.trackUTurnParametersDao().insert(toInsertOrUpdate)
            DocumentSync.runSync(context)
            id.toInt().success()
        }
    }

    /**
     * Returns a failure that wraps an IllegalStateException naming the trackId when no row exists.
     */
    override suspend fun read(trackId: Int): Result<TrackUTurnParametersEntity> {
        val trackUTurnParameters = database.trackUTurnParametersDao().getByTrackId(trackId)
        return if (trackUTurnParameters != null) {
            mapTrackUTurnParameters(trackUTurnParameters).success()
        } else {
            Result.failure(IllegalStateException("Failed to fetch TrackUTurnParametersEntity for trackId: $trackId"))
        }
    }

    /**
     * Builds the sync document from the entity passed in, not from a stored row, but marks every
     * stored row for its trackId.
     */
    override suspend fun delete(trackUTurnParametersEntity: TrackUTurnParametersEntity): Result<Int> {
        val mainOrganization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
        val toDelete = mapTrackUTurnParameters(trackUTurnParametersEntity)
        Log.i("DELETE_U_TURN_", trackUTurnParametersEntity.toString())
        val trackUTurnParametersSync = toDelete.toTrackUTurnParametersSync(
            orgUri = mainOrganization?.orgUri ?: "",
            trackUri = SynchronizeDBHelper.getUriEntityByFoId(context.contentResolver, TABLES.TRACKS, trackUTurnParametersEntity.trackId),
        )
        Log.e("DELETE_U_TURN", trackUTurnParametersSync.toString())
        // A sync document with an empty sync URI produces no deletion change, although the rows
        // are still marked below.
        if (trackUTurnParametersSync.syncUri.isNotEmpty()) {
            val documentDeletion = DocumentChange.deletion(trackUTurnParametersSync)
            DocumentSync.offer(documentDeletion)
        }
        // Mark every record of the track as deleted (status = 1)
        val affectedRows = database.trackUTurnParametersDao().getAllByTrackId(trackUTurnParametersEntity.trackId)
            .map { it.copy(status = 1) }
            .sumOf { database.trackUTurnParametersDao().update(it).also { i -> Log.v("DELETE_U_TURN_", i.toString()) } }
        // The result is the sum of the update counts. For example, two rows that update one each
        // return 2, and a track with no rows returns 0.
        return affectedRows.success()
    }

    override suspend fun deleteByTrackId(trackId: Int): Result<Int> {
        // Only the single row returned by getByTrackId is handled here, and the method returns 0
        // when there is none.
        val affectedRows = database.trackUTurnParametersDao().getByTrackId(trackId)?.let { toDelete ->
            val trackUri = SynchronizeDBHelper.getUriEntityByFoId(context.contentResolver, TABLES.TRACKS, trackId)
            val mainOrganization = OrganizationDBHelper.getMainOrganization(context.contentResolver)
            val trackUTurnParametersSync = toDelete.toTrackUTurnParametersSync(
                orgUri = mainOrganization?.orgUri ?: "",
                trackUri = trackUri,
            )
            Log.e("DELETE_U_TURN", trackUTurnParametersSync.toString())
            if (trackUTurnParametersSync.syncUri.isNotEmpty()) {
                val documentDeletion = DocumentChange.deletion(trackUTurnParametersSync)
                DocumentSync.offer(documentDeletion)
            }
            val preparedUpdate = toDelete.copy(status = 1)
            database.trackUTurnParametersDao().update(preparedUpdate)
        } ?: 0

        return affectedRows.success()
    }

    /**
     * Copies the fields one by one, and the mapper below must stay symmetric with it. A new field
     * added to only one of them would be lost on a read or write round trip.
     */
    private fun mapTrackUTurnParameters(trackUTurnParametersEntity: TrackUTurnParametersEntity): TrackUTurnParameters =
        TrackUTurnParameters(
            id = trackUTurnParametersEntity.id,
            uri = trackUTurnParametersEntity.uri,
            orgId = trackUTurnParametersEntity.orgId,
            trackId = trackUTurnParametersEntity.trackId,
            status = trackUTurnParametersEntity.status,
            isEnabled = trackUTurnParametersEntity.isEnabled,
            vehicleTurnRadius = trackUTurnParametersEntity.vehicleTurnRadius,
            minWheelTurnTime = trackUTurnParametersEntity.minWheelTurnTime,
            maxTurnSpeed = trackUTurnParametersEntity.maxTurnSpeed,
            initialPassIndex = trackUTurnParametersEntity.initialPassIndex,
            initialTurnSide = trackUTurnParametersEntity.initialTurnSide,
            skipPasses = trackUTurnParametersEntity.skipPasses,
            isUTurnOnField = trackUTurnParametersEntity.isUTurnOnField,
        )

    private fun mapTrackUTurnParameters(trackUTurnParameters: TrackUTurnParameters): TrackUTurnParametersEntity =
        TrackUTurnParametersEntity(
            id = trackUTurnParameters.id,
            uri = trackUTurnParameters.uri,
            orgId = trackUTurnParameters.orgId,
            trackId = trackUTurnParameters.trackId,
            status = trackUTurnParameters.status,
            isEnabled = trackUTurnParameters.isEnabled,
            vehicleTurnRadius = trackUTurnParameters.vehicleTurnRadius,
            minWheelTurnTime = trackUTurnParameters.minWheelTurnTime,
            maxTurnSpeed = trackUTurnParameters.maxTurnSpeed,
            initialPassIndex = trackUTurnParameters.initialPassIndex,
            initialTurnSide = trackUTurnParameters.initialTurnSide,
            skipPasses = trackUTurnParameters.skipPasses,
            isUTurnOnField = trackUTurnParameters.isUTurnOnField,
        )
}
