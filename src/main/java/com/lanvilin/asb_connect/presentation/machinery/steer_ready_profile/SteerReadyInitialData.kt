/*
 * Holds two optional IDs, both null by default, as a Serializable value.
 */
package com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile

import java.io.Serializable

data class SteerReadyInitialData(
    val vehicleId: Int? = null,
    val asbInstallationID: Int? = null
) : Serializable
