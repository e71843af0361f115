/*
 * Contract for fetching a device's NTRIP provider data by IP, possibly null.
 */
package com.lanvilin.data.ntrip_providers

import com.lanvilin.data.model.NtripProviderData

interface NtripProvidersDataSource {

    suspend fun getNtripProviderByAntennaIp(deviceIp: String): NtripProviderData?
}
