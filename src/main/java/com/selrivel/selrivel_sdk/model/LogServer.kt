/*
 * Holds the IP address and port of a log server.
 */
package com.selrivel.selrivel_sdk.model

data class LogServer(
    val ip: String,
    val port: Int
)
