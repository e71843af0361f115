/*
 * Narrows the return type so line displacers yield a LineString without casting.
 */
package com.lanvilin.passbuilder.geometry_displace

import com.vividsolutions.jts.geom.LineString

interface LineDisplacer : GeometryDisplacer {
    override fun displace(parameters: DisplacementParameters): LineString
}
