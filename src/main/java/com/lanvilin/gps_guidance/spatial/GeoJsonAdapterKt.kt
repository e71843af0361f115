/*
 * Turns any Geometry into GeoJSON text and back, through one shared Gson instance that applies
 * GeoJsonAdapter to the whole Geometry hierarchy.
 */
@file:JvmName("GeoJsonAdapterKt")

package com.lanvilin.gps_guidance.spatial

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.vividsolutions.jts.geom.Geometry

private val GEOJSON_GSON: Gson = GsonBuilder()
    .registerTypeHierarchyAdapter(Geometry::class.java, GeoJsonAdapter)
    .create()

internal fun Geometry.toGeoJson(): String = GEOJSON_GSON.toJson(this)

internal fun String.fromGeoJson(): Geometry = GEOJSON_GSON.fromJson<Geometry>(this, Geometry::class.java)
