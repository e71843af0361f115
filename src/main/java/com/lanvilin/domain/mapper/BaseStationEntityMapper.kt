/*
 * Turns a base station into a local NTRIP provider entry that points at the given server endpoint.
 */
package com.lanvilin.domain.mapper

import com.lanvilin.domain.entity.BaseStationEntity
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.NtripProviderEntity
import com.lanvilin.domain.entity.NtripProvidersSource

const val AUTH_DELIMITER = ":"

fun BaseStationEntity.toLocalNtripProviderEntity(
    serverEndpoint: Endpoint, isRadioMode: Boolean = false
) = NtripProviderEntity(
    name = id,
    mountPoint = mountPoint,
    serverIp = serverEndpoint.ipAddress,
    port = serverEndpoint.port.toString(),
    authorization = login + AUTH_DELIMITER + password,
    source = NtripProvidersSource.Local(isBaseStation = true),
    isRadioMode = isRadioMode
)
