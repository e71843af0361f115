package com.selrivel.selrivel_sdk.data.repository

import com.selrivel.model.NtripConfig

/**
 * The device's NTRIP settings: as a client (rover) the caster it takes corrections from, as a
 * server (base) the caster it feeds.
 */
interface NtripRepository : DeviceRepository {
    suspend fun getNtripConfig(): Result<NtripConfig>
    suspend fun setNtripConfig(ntripConfig: NtripConfig): Result<NtripConfig>
}
