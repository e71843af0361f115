/*
 * Serializable wrapper for one version string, encoded under the key nmea.
 */
package com.selrivel.selrivel_sdk.heartbeat.dto

import kotlinx.serialization.Serializable

@Serializable
internal class ApiVersionDto(val nmea: String)
