/*
 * A mountpoint check is one connection that reports status updates as a flow until disconnect ends
 * it.
 */
package com.selrivel.data.repository

import com.selrivel.data.model.MountpointStatus
import kotlinx.coroutines.flow.Flow

/**
 * Checks that a caster's mountpoint sends correction data.
 */
interface NtripMountpointRepository : SelrivelDataRepository {
    fun checkCorrectionStream(
        host: String,
        port: Int,
        mountpoint: String,
        login: String,
        password: String,
    ): Flow<MountpointStatus>

    /**
     * Ends the check started by checkCorrectionStream.
     */
    fun disconnect()
}
