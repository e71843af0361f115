/*
 * Splits a base station id into a four-character login and the following four-character password.
 */
package com.lanvilin.domain.entity

import java.io.Serializable

data class BaseStationEntity(
    val id: String,
    val isRadioMode: Boolean = false,
) : Serializable {
    val login: String = if (id.length >= 4) id.substring(0, 4) else ""
    val password: String = if (id.length >= 8) id.substring(4, 8) else ""

    val mountPoint: String
        get() = id

    /**
     * Example: "ABCD1234" is valid because it rebuilds exactly; lengths 1-3, 5-7 and over 8 are
     * not.
     */
    val isValid: Boolean = id == login+password
}
