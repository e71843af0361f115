package com.lanvilin.task_manager.fields.field_side

import com.google.android.gms.maps.model.LatLng

/**
 * Data class, so two actions with equal point lists compare equal.
 */
data class ManualRouteCreationMapAction(
    /** List of LatLons for shaping polyline  */
    val routeLatLng: List<LatLng>
)
