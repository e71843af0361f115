/*
 * Accepts the field boundary geometry and pairs with FieldBoundaryDataObserver.
 */
package com.lanvilin.gps_guidance.data_mediators

import com.vividsolutions.jts.geom.Geometry

@Suppress("unused")
interface FieldBoundaryDataReceiver {
    fun receiveFieldBoundary(fieldBoundary: Geometry)
}
