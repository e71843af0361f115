/*
 * Loads an NTRIP caster's sourcetable on the IO dispatcher, using a new client per call.
 */
package com.selrivel.data.ntrip_client

import com.selrivel.ntrip_client.NtripClient
import com.selrivel.ntrip_client.record.StreamSpecificationRecord

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SourcetableNtripDataSource {
    suspend fun getSourcetableList(host: String, port: Int): List<StreamSpecificationRecord> =
        withContext(Dispatchers.IO) {
            val ntripClient = NtripClient(host, port)
            // Rethrows load errors to the caller of getSourcetableList.
            ntripClient.loadSourceTable { e -> throw e }
            ntripClient.streamRecords
        }
}
