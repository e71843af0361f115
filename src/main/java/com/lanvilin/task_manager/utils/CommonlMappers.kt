/*
 * Converts point lists between Google Maps LatLng and JTS Coordinate, mapping longitude to x and
 * latitude to y in both directions.
 */
package com.lanvilin.task_manager.utils

import com.google.android.gms.maps.model.LatLng
import com.vividsolutions.jts.geom.Coordinate

/**
 * Coordinate takes x first, so LatLng(10.0, 20.0) becomes Coordinate(20.0, 10.0).
 */
fun List<LatLng>.toCoordinatesList(): List<Coordinate> = map { latLng -> Coordinate(latLng.longitude, latLng.latitude) }

fun List<Coordinate>.toLatLongList(): List<LatLng> = map { coordinate -> LatLng(coordinate.y, coordinate.x) }

fun Array<Coordinate>.toLatLongList(): List<LatLng> = map { coordinate ->
    LatLng(coordinate.y, coordinate.x)
}
