/*
 * Pairs an SSID with its password; equality compares both.
 */
package com.selrivel.selrivel_sdk.model

data class WifiCredentials(
    val ssid: String,
    val password: String
)
