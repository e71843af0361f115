/*
 * Reads the NTRIP configuration held by a device at a given IP and turns it into provider data.
 * Each call builds a fresh device repository on the IO dispatcher. The active device's RTCM source
 * sets the radio-mode flag in the result. A failed config read gives null.
 */
package com.lanvilin.data.ntrip_providers

import com.lanvilin.data.model.NtripProviderData
import com.lanvilin.domain.repository.RtcmSourceRepositoryProvider
import com.selrivel.selrivel_sdk.data.repository.NtripRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.model.RtcmSource
import com.selrivel.model.DeviceType
import com.selrivel.model.NtripConfig
import com.selrivel.model.VersionRest
import kotlinx.coroutines.Dispatchers

class AntennaNtripProvidersDataSource(
    private val rtcmSourceRepositoryProvider: RtcmSourceRepositoryProvider
) : NtripProvidersDataSource {

    override suspend fun getNtripProviderByAntennaIp(deviceIp: String): NtripProviderData? {
        val deviceRepository: NtripRepository = RepositoryFactory.create(
            deviceIp,
            DeviceType.POWERSTEER,
            VersionRest.V1_0,
            NtripRepository::class.java,
            Dispatchers.IO
        )

        // With no active-device repository the flag is false, and a failed source read falls back
        // to NTRIP, so only an actual RADIO source gives 1 and anything else gives 0.
        val isRtcmRadio = rtcmSourceRepositoryProvider.getRtcmSourceRepositoryForActiveDevice()
            ?.getRtcmSource()
            ?.getOrDefault(RtcmSource.NTRIP) == RtcmSource.RADIO
        return deviceRepository.getNtripConfig()
            .getOrNull()
            ?.asNtripProviderData(if (isRtcmRadio) 1 else 0)
    }

    private fun NtripConfig.asNtripProviderData(
        typeRtkProviders: Int
    ): NtripProviderData {
        return NtripProviderData(
            id = -1,
            serverIp = address.ip,
            port = port.toString(),
            isRadioMode = typeRtkProviders,
            mountPoint = mountpoint,
            authorization = auth.toString()
        )
    }
}
