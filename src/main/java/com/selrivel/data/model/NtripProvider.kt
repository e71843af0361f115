/*
 * Holds one named, dated NTRIP connection entry, with its address, port, mountpoint and
 * authentication, keyed by an integer id.
 */
package com.selrivel.data.model

import com.selrivel.model.NtripAddress
import com.selrivel.model.NtripAuth

import java.util.Date

data class NtripProvider(
    val id: Int,
    val name: String,
    val date: Date,
    val address: NtripAddress,
    val port: Int,
    val mountpoint: String,
    val auth: NtripAuth,
)
