/*
 * Closed set of provider origins: Firebase, Antenna, or Local, which records whether it is a base
 * station.
 */
package com.lanvilin.domain.entity

import java.io.Serializable

sealed class NtripProvidersSource : Serializable {
    object Firebase : NtripProvidersSource()
    object Antenna : NtripProvidersSource()

    data class Local(val isBaseStation: Boolean) : NtripProvidersSource()
}
