/*
 * Serializable holder grouping the REST, firmware and WebSocket version objects.
 */
package com.selrivel.model

import java.io.Serializable

class ApiVersion (
    val rest: VersionRest,
    val firmware: FirmwareVersion,
    val webSocket: VersionWebSocket
) : Serializable
