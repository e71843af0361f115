/*
 * Wraps the single SSID string of an ECU.
 */
package com.lanvilin.domain.entity

data class EcuData(
    val ssid: String,
)
