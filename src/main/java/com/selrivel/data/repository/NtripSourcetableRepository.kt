package com.selrivel.data.repository

import com.selrivel.data.model.Sourcetable

/**
 * The streams (mountpoints) a caster offers.
 */
interface NtripSourcetableRepository : SelrivelDataRepository {
    suspend fun getSourcetableList(serverIp: String, serverPort: Int): Result<List<Sourcetable>>
}
