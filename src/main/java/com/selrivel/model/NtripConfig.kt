/*
 * Bundles an NTRIP server address, port, mountpoint and credentials, with factories that build one
 * from a raw address string, from an already parsed NtripAddress, or from a device identifier
 * alone.
 */
package com.selrivel.model

class NtripConfig(
    val address: NtripAddress,
    val port: Int,
    val mountpoint: String,
    val auth: NtripAuth
) {
    companion object {
        fun create(
            address: String,
            port: Int,
            mountpoint: String,
            login: String,
            password: String
        ): NtripConfig = NtripConfig(NtripAddress.parse(address), port, mountpoint, NtripAuth(login, password))

        fun create(
            address: NtripAddress,
            port: Int,
            mountpoint: String,
            login: String,
            password: String
        ): NtripConfig = NtripConfig(address, port, mountpoint, NtripAuth(login, password))

        /**
         * Builds the address as AddressType.IP from ip and uses deviceId twice, as the mountpoint
         * and as the input to NtripAuth.parseSerialNumber for the credentials.
         */
        fun createBySerialNumber(
            ip: String,
            port: Int,
            deviceId: String
        ): NtripConfig = NtripConfig(
            address = NtripAddress(ip, "", AddressType.IP),
            port = port,
            mountpoint = deviceId,
            auth = NtripAuth.parseSerialNumber(deviceId)
        )
    }
}
