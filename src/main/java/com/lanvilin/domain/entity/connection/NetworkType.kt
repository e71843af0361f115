/*
 * Closed set of network kinds, each carrying a name and Serializable.
 */
package com.lanvilin.domain.entity.connection

import java.io.Serializable

sealed class NetworkType(
    open val name: String
) : Serializable {
    data class Hotspot(override val name: String) : NetworkType(name)
    data class Wifi(override val name: String) : NetworkType(name)
    data class Ethernet(override val name: String) : NetworkType(name)
    /**
     * Unknown uses a fixed name instead of a supplied one.
     */
    object Unknown : NetworkType("Unknown")
}
