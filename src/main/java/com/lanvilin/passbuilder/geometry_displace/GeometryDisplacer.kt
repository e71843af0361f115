/*
 * Common contract for moving a geometry according to DisplacementParameters.
 */
package com.lanvilin.passbuilder.geometry_displace

import com.vividsolutions.jts.geom.Geometry

interface GeometryDisplacer {
    fun displace(parameters: DisplacementParameters): Geometry
}
