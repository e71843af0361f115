/*
 * Serves NTRIP presets from the local database and keeps document sync in step with writes. Reads
 * treat an empty id list as "all presets". `observeNtripProviders` returns a `Flow`, while
 * `getNtripProviders` returns a single list. Put and delete resolve the main organization's URI,
 * map the preset to a sync document, and offer the change before touching the database.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context

import com.lanvilin.data.ntrip_providers.SpatiaDbNtripProvidersDataSource
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.NTRIPPresets
import com.lanvilin.gps_guidance.utils.mapToNtripPresetSync
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync

import kotlinx.coroutines.flow.Flow

import mobi.lanvilin.sync.document.DocumentChange
import mobi.lanvilin.sync.exception.DocumentProccessException

class NtripProvidersSpatiaDataSourceImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase
) : SpatiaDbNtripProvidersDataSource {

    override fun observeNtripProviders(vararg id: Int): Flow<List<NTRIPPresets>> {

        // With no ids passed, every preset is observed; otherwise only the listed ids are
        // observed.
        return if (id.isEmpty()) database.ntripProvidersDao().observeAll()
        else database.ntripProvidersDao().observeById(*id)
    }

    override suspend fun getNtripProviders(id: IntArray): List<NTRIPPresets> {

        return if (id.isEmpty()) database.ntripProvidersDao().getAll()
        else database.ntripProvidersDao().getById(*id)
    }

    @Throws(DocumentProccessException::class)
    override suspend fun putNtripProvider(presets: NTRIPPresets): Long {

        val organizationUri =
            OrganizationDBHelper.getMainOrganization(context.contentResolver).uri

        // The sync document is tied to the main organization. Its `uri` is then copied into the
        // stored row so the row and the document share one identity.
        val sync = presets.mapToNtripPresetSync(organizationUri)
        val change = DocumentChange.creation(sync)
        DocumentSync.offer(change)
        val new = presets.copy(uri = sync.uri)

        return database.ntripProvidersDao().insert(new)
    }

    @Throws(DocumentProccessException::class)
    override suspend fun deleteNtripProvider(presets: NTRIPPresets): Int {

        val organizationUri =
            OrganizationDBHelper.getMainOrganization(context.contentResolver).uri

        // The deletion is offered before the row is removed, so if the offer throws
        // `DocumentProccessException` the row stays. The method returns the number of rows
        // deleted.
        presets.mapToNtripPresetSync(organizationUri).let { sync ->
            val change = DocumentChange.deletion(sync)
            DocumentSync.offer(change)
        }

        return database.ntripProvidersDao().delete(presets)
    }
}
