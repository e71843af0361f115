/*
 * Exposes the field boundary as a stream of JTS geometries.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.vividsolutions.jts.geom.Geometry

import io.reactivex.Observable

@Suppress("unused")
interface FieldBoundaryDataObserver {
    fun observeFieldBoundary(): Observable<Geometry>
}
