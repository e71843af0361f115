/*
 * Splits an NTRIP host into the ip or url field using the IP pattern; getAddressByType returns
 * whichever field type selects.
 */
package com.selrivel.model

import com.selrivel.SelrivelRegEx

data class NtripAddress(
    val ip: String,
    val url: String,
    val type: AddressType
) {
    companion object {
        fun parse(host: String) = if (host.matches(SelrivelRegEx.IP_PATTERN))
            NtripAddress(host, "", AddressType.IP)
        else
            NtripAddress("", host, AddressType.URL)
    }

    fun getAddressByType() = when (type) {
        AddressType.IP -> ip
        AddressType.URL -> url
    }
}
