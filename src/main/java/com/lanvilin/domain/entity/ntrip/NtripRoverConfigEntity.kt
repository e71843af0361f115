/*
 * Holds four required strings for an NTRIP client connection; the port is kept as text.
 */
package com.lanvilin.domain.entity.ntrip

data class NtripRoverConfigEntity(
    val ntripClIp: String,
    val ntripClPort: String,
    val ntripClMp: String,
    val ntripClAut: String
)
