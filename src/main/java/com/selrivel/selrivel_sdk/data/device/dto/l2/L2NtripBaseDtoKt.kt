/*
 * Converts between the serialized NTRIP server record and the NtripConfig model in both
 * directions, keeping field names aligned one to one.
 */
@file:JvmName("L2NtripBaseDtoKt")

package com.selrivel.selrivel_sdk.data.device.dto.l2

import com.selrivel.selrivel_sdk.utils.getIpFromUrlIfNeeded
import com.selrivel.model.AddressType
import com.selrivel.model.NtripAddress
import com.selrivel.model.NtripAuth
import com.selrivel.model.NtripConfig

/**
 * The address type is always set to AddressType.IP, whatever the record held, and the
 * authentication text is turned into an NtripAuth through NtripAuth.parse.
 */
fun L2NtripBaseDto.asExternalModel() = NtripConfig(
    address = NtripAddress(
        ip = serverIp,
        url = serverUrl,
        type = AddressType.IP
    ),
    port = serverPort,
    mountpoint = serverMountpoint,
    auth = NtripAuth.parse(serverAuthentication)
)

/**
 * Declared suspend so serverIp can come from getIpFromUrlIfNeeded; the authentication is written
 * as its toString() text, and the address type is not stored.
 */
suspend fun NtripConfig.asL2NtripBaseDto() = L2NtripBaseDto(
    serverIp = address.getIpFromUrlIfNeeded(),
    serverUrl = address.url,
    serverPort = port,
    serverMountpoint = mountpoint,
    serverAuthentication = auth.toString(),
)
