/*
 * Holds a named route's AB point pair, its coordinate list and the id of its field.
 */
package com.lanvilin.gps_guidance.domain.usecase.domain_entity

import com.google.android.gms.maps.model.LatLng

data class RouteDomainEntity(
    val routeId: Int = -1,
    val routeName: String,
    val abPoints: Pair<LatLng, LatLng>,
    val routeCoordinates: List<LatLng>,
    val fieldId: Long
)
