/*
 * Converts an ImplementPosition to a GeoPoint, parsing its text coordinates and passing latitude
 * before longitude.
 */
@file:JvmName("ImplementPositionKt")

package com.selrivel.section_control.model

import com.lanvilin.passbuilder.util.GeodeticUtils.GeoPoint

private const val DEFAULT_LATITUDE = "0.0"
private const val DEFAULT_LONGITUDE = "0.0"
private const val DEFAULT_BEARING = 0f

fun ImplementPosition.toGeoPoint(): GeoPoint = GeoPoint(latitude.toDouble(), longitude.toDouble())
