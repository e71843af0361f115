package com.selrivel.selrivel_sdk.data.scanner.dto

import com.selrivel.model.VersionRest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys take defaults: rest falls back to V1_0's path, ws stays null.
 */
@Serializable
class VersionDto constructor(
    @SerialName("fw")
    val firmware: String = "unknown",
    @SerialName("rest")
    val rest: String = VersionRest.V1_0.versionPath,
    @SerialName("ws")
    val webSocket: String? = null,
)
