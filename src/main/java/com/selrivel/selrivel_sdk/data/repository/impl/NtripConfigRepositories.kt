/*
 * Maps NtripConfig to and from the NTRIP settings of L2 receivers and of the steering, in four
 * repositories that run every call inside deviceResult and return what the device reports. The L2
 * rover keeps the IP, URL and address type. The steering takes only an IP, which
 * getIpFromUrlIfNeeded derives from the address, so its results come back through ntripConfig as
 * IP addresses with no URL. Authentication is written with NtripAuth.toString and read with
 * NtripAuth.parse.
 */
package com.selrivel.selrivel_sdk.data.repository.impl

import com.selrivel.model.AddressType
import com.selrivel.model.NtripAddress
import com.selrivel.model.NtripAuth
import com.selrivel.model.NtripConfig
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbNtripBaseDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbNtripRoverDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.L2NtripRoverDto
import com.selrivel.selrivel_sdk.data.device.dto.l2.asExternalModel
import com.selrivel.selrivel_sdk.data.device.dto.l2.asL2NtripBaseDto
import com.selrivel.selrivel_sdk.data.device.source.asb.AsbNtripDeviceDataSource
import com.selrivel.selrivel_sdk.data.device.source.l2.L2NtripDeviceDataSource
import com.selrivel.selrivel_sdk.data.repository.NtripRepository
import com.selrivel.selrivel_sdk.utils.getIpFromUrlIfNeeded

/**
 * NTRIP server settings of an L2 base receiver: the caster it feeds.
 */
internal class L2NtripBaseConfigRepository(
    private val deviceSource: L2NtripDeviceDataSource
) : NtripRepository {

    override suspend fun getNtripConfig(): Result<NtripConfig> = deviceResult {
        deviceSource.getBaseNtrip().asExternalModel()
    }

    override suspend fun setNtripConfig(ntripConfig: NtripConfig): Result<NtripConfig> = deviceResult {
        // The conversion both ways uses extension functions, and the result is the receiver's
        // reply mapped back.
        deviceSource.setBaseNtrip(ntripConfig.asL2NtripBaseDto()).asExternalModel()
    }
}

/**
 * NTRIP client settings of an L2 rover receiver: the caster it takes corrections from, by IP
 * address or by URL.
 */
internal class L2NtripRoverConfigRepository(
    private val deviceSource: L2NtripDeviceDataSource
) : NtripRepository {

    override suspend fun getNtripConfig(): Result<NtripConfig> = deviceResult {
        deviceSource.getRoverNtrip().toNtripConfig()
    }

    override suspend fun setNtripConfig(ntripConfig: NtripConfig): Result<NtripConfig> = deviceResult {
        // The IP, URL and address type are all sent, so the receiver gets both forms of address
        // whichever type is chosen.
        val dto = L2NtripRoverDto(
            clientIp = ntripConfig.address.ip,
            clientUrl = ntripConfig.address.url,
            clientAddressType = ntripConfig.address.type.value,
            clientPort = ntripConfig.port,
            clientMountpoint = ntripConfig.mountpoint,
            clientAuthentication = ntripConfig.auth.toString(),
        )
        deviceSource.setRoverNtrip(dto).toNtripConfig()
    }

    private fun L2NtripRoverDto.toNtripConfig() = NtripConfig(
        address = NtripAddress(
            ip = clientIp,
            url = clientUrl,
            type = AddressType.valueOf(clientAddressType),
        ),
        port = clientPort,
        mountpoint = clientMountpoint,
        auth = NtripAuth.parse(clientAuthentication),
    )
}

/**
 * NTRIP client settings of the steering: the caster it takes corrections from. The steering
 * takes an IP address only, so a URL is resolved first.
 */
internal class AsbNtripRoverConfigRepository(
    private val deviceSource: AsbNtripDeviceDataSource
) : NtripRepository {

    override suspend fun getNtripConfig(): Result<NtripConfig> = deviceResult {
        val dto = deviceSource.getRoverNtrip()
        ntripConfig(dto.clientIp, dto.clientPort, dto.clientMountpoint, dto.clientAuthentication)
    }

    override suspend fun setNtripConfig(ntripConfig: NtripConfig): Result<NtripConfig> = deviceResult {
        val dto = AsbNtripRoverDto(
            clientIp = ntripConfig.address.getIpFromUrlIfNeeded(),
            clientPort = ntripConfig.port,
            clientMountpoint = ntripConfig.mountpoint,
            clientAuthentication = ntripConfig.auth.toString(),
        )
        val result = deviceSource.setRoverNtrip(EcuDto(dto)).nesting
        // The reply holds only an IP, so a config set by URL comes back as an IP address and can
        // differ from the argument.
        ntripConfig(result.clientIp, result.clientPort, result.clientMountpoint, result.clientAuthentication)
    }
}

/**
 * NTRIP server settings of the steering acting as a moving base: the caster it feeds.
 */
internal class AsbNtripBaseConfigRepository(
    private val deviceSource: AsbNtripDeviceDataSource
) : NtripRepository {

    override suspend fun getNtripConfig(): Result<NtripConfig> = deviceResult {
        val dto = deviceSource.getBaseNtrip()
        // The server fields fill the same helper that the rover repository uses for its client
        // fields.
        ntripConfig(dto.serverIp, dto.serverPort, dto.serverMountpoint, dto.serverAuthentication)
    }

    override suspend fun setNtripConfig(ntripConfig: NtripConfig): Result<NtripConfig> = deviceResult {
        val dto = AsbNtripBaseDto(
            serverIp = ntripConfig.address.getIpFromUrlIfNeeded(),
            serverPort = ntripConfig.port,
            serverMountpoint = ntripConfig.mountpoint,
            serverAuthentication = ntripConfig.auth.toString(),
        )
        val result = deviceSource.setBaseNtrip(EcuDto(dto)).nesting
        ntripConfig(result.serverIp, result.serverPort, result.serverMountpoint, result.serverAuthentication)
    }
}

/**
 * Builds configs from steering replies, which hold no URL or address type, so the type is always
 * IP.
 */
private fun ntripConfig(ip: String, port: Int, mountpoint: String, auth: String) = NtripConfig(
    address = NtripAddress(ip = ip, url = "", type = AddressType.IP),
    port = port,
    mountpoint = mountpoint,
    auth = NtripAuth.parse(auth),
)
