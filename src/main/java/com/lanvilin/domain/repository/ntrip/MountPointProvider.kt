/*
 * Fetches mount point names for one endpoint, reporting failure as a Result value.
 */
package com.lanvilin.domain.repository.ntrip

import com.lanvilin.domain.entity.Endpoint

interface MountPointProvider {
    suspend fun getMountPointList(endpoint: Endpoint): Result<List<String>>
}
