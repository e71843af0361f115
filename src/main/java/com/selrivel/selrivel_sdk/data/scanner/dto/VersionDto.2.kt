package com.selrivel.selrivel_sdk.data.scanner.dto

import com.selrivel.model.ApiVersion
import com.selrivel.model.FirmwareVersion
import com.selrivel.model.VersionRest
import com.selrivel.model.VersionWebSocket

/**
 * Converts each raw version string into its parsed model value, field by field.
 */
internal fun VersionDto.asExternalModel() = ApiVersion(
    rest = VersionRest.valueOfString(rest),
    firmware = FirmwareVersion.parse(firmware),
    webSocket = VersionWebSocket.valueOfString(webSocket)
)
