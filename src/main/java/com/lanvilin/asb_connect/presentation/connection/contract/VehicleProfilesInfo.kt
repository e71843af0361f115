/*
 * Serializable pair of optional ids, both null by default.
 */
package com.lanvilin.asb_connect.presentation.connection.contract

import java.io.Serializable

data class VehicleProfilesInfo(
    val vehicleId: Int? = null,
    val asbInstallationId: Int? = null,
) : Serializable
