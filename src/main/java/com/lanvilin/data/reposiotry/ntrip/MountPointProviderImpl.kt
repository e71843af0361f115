/*
 * Adapts the NTRIP sourcetable repository into a mount point provider. It queries the endpoint's
 * IP address and port and keeps only each entry's mountpoint name, passing a failed Result through
 * unchanged.
 */
package com.lanvilin.data.reposiotry.ntrip

import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.repository.ntrip.MountPointProvider
import com.selrivel.data.repository.NtripSourcetableRepository

class MountPointProviderImpl(
    private val repository: NtripSourcetableRepository,
) : MountPointProvider {
    override suspend fun getMountPointList(endpoint: Endpoint): Result<List<String>> {
        return repository.getSourcetableList(
            serverIp = endpoint.ipAddress,
            serverPort = endpoint.port,
        ).map {
            it.map { item -> item.mountpoint }
        }
    }
}
