/*
 * Maps REST API version path strings to enum entries by exact match.
 */
package com.selrivel.model

import com.selrivel.exception.UnknownDeviceException
import java.io.Serializable

enum class VersionRest(val versionPath: String) : Serializable {
    V1_0("v1.0"),
    V2_0("v2.0");

    companion object {
        /**
         * Any string matching no versionPath, such as "v3.0", throws UnknownDeviceException.
         */
        fun valueOfString(value: String): VersionRest = entries
            .find { it.versionPath == value }
            ?: throw UnknownDeviceException(value)
    }
}
