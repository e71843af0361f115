/*
 * Holds the zero-coordinate LatLng that EMPTY_STATE uses as its center.
 */
@file:JvmName("ManualRouteCreationStateKt")

package com.lanvilin.task_manager.fields.field_side

import com.google.android.gms.maps.model.LatLng

val nullIslandLatLng = LatLng(0.0, 0.0)
