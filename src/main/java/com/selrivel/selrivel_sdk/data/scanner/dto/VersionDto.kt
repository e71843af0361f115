/*
 * Holds the version block of a scan reply as raw strings, with defaults used when fields are
 * missing.
 */
package com.selrivel.selrivel_sdk.data.scanner.dto

import com.selrivel.model.VersionRest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.selrivel.model.ApiVersion
import com.selrivel.model.FirmwareVersion
import com.selrivel.model.VersionWebSocket

@Serializable
class VersionDto constructor(
    @SerialName("fw")
    val firmware: String = "unknown",
    @SerialName("rest")
    val rest: String = VersionRest.V1_0.versionPath,
    @SerialName("ws")
    val webSocket: String? = null,
)

/**
 * Parses each string into its model type. webSocket is null when the reply has no ws field, and
 * that null is passed straight to VersionWebSocket.valueOfString.
 */
internal fun VersionDto.asExternalModel() = ApiVersion(
    rest = VersionRest.valueOfString(rest),
    firmware = FirmwareVersion.parse(firmware),
    webSocket = VersionWebSocket.valueOfString(webSocket)
)
