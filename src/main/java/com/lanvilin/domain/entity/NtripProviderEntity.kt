/*
 * Serializable NTRIP provider record whose equality depends only on mount point, port, server IP
 * and authorization, so records differing just in id, name, source or other metadata compare
 * equal, for example in sets or list lookups.
 */
package com.lanvilin.domain.entity

import java.io.Serializable

data class NtripProviderEntity(
    val id: Int = 0,
    val name: String = "",
    val createTime: Long = 0L,
    val country: String = "",
    val email: String = "",
    val mountPoint: String = "",
    val registrationLink: String = "",
    val serverIp: String = "",
    val serverUrl: String = "",
    val port: String = "",
    val authorization: String = "",
    val source: NtripProvidersSource,
    val isRadioMode: Boolean = false,
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NtripProviderEntity

        if (mountPoint != other.mountPoint) return false
        if (port != other.port) return false
        if (serverIp != other.serverIp) return false
        return authorization == other.authorization
    }

    /**
     * Combines the same four fields as equals with the usual 31 multiplier, so equal records
     * always share a hash.
     */
    override fun hashCode(): Int {
        var result = mountPoint.hashCode()
        result = 31 * result + port.hashCode()
        result = 31 * result + serverIp.hashCode()
        result = 31 * result + authorization.hashCode()
        return result
    }
}
