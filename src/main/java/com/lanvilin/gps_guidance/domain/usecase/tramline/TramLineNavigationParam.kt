/*
 * Bundles a tram line load type with an id for navigation.
 */
package com.lanvilin.gps_guidance.domain.usecase.tramline

data class TramLineNavigationParam(
    val tramLineLoadType: TramLineLoadType,
    val id: Int
)
