/*
 * Reports whether an NTRIP mountpoint delivers correction data, using the host and port fixed at
 * construction plus the credentials and mountpoint given on each call; each status from the
 * repository's check becomes its RTCM stream availability.
 */
package com.lanvilin.data.reposiotry

import com.lanvilin.domain.repository.BaseStationManager
import com.selrivel.data.repository.NtripMountpointRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class BaseStationManagerImpl(
    private val ntripMountpointRepository: NtripMountpointRepository,
    private val host: String,
    private val port: Int
) : BaseStationManager {

    override fun isDeviceConnected(login: String, password: String, mountPoint: String): Flow<Boolean> {
        return ntripMountpointRepository
            .checkCorrectionStream(host, port, mountPoint, login, password)
            .map { status ->
                status.rtcmStreamAvailable
            }
    }

}
