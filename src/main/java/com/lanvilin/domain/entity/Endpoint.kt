/*
 * Serializable IP address and port pair, with the port defaulting to 5555.
 */
package com.lanvilin.domain.entity

import java.io.Serializable

data class Endpoint(
    val ipAddress: String,
    val port: Int = DEFAULT_PORT,
) : Serializable {
    companion object {
        const val DEFAULT_PORT = 5555
    }
}
