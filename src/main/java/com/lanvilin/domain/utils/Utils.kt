/*
 * Resolves a host name to its first IPv4 address on the IO dispatcher, giving null if lookup fails
 * or none exists.
 */
package com.lanvilin.domain.utils

import java.net.Inet4Address
import java.net.InetAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Utils {
    suspend fun convertUrlToIp(url: String) = runCatching {
        withContext(Dispatchers.IO) {
            InetAddress.getAllByName(url).filterIsInstance(Inet4Address::class.java).firstOrNull()?.hostAddress
        }
    }.getOrNull()
}
