/*
 * Lists the mount point names offered at a given endpoint by delegating to the mount point
 * provider; its Result, including any failure, passes through unchanged.
 */
package com.lanvilin.domain.usecase.ntrip_provider

import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.repository.ntrip.MountPointProvider
import com.lanvilin.domain.usecase.base.UseCase

class GetMountPointListUseCase(
    private val mountPointProvider: MountPointProvider
) : UseCase<List<String>, Endpoint>() {

    override suspend fun run(params: Endpoint): Result<List<String>> {
        return mountPointProvider.getMountPointList(params)
    }
}
