/*
 * Combines NTRIP connection state with RTCM stream availability, defaulting to idle and no stream.
 */
package com.selrivel.data.model

data class MountpointStatus(
    val ntripConnectionStatus: NtripConnectionStatus = NtripConnectionStatus.IDLE,
    val rtcmStreamAvailable: Boolean = false,
)
