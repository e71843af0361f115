/*
 * Builds the mapper for an area: the polygon is passed through makeValid first, then wrapped in a
 * ValidGeometryLineMapper.
 */
package com.lanvilin.passbuilder.boundary_mapper

import com.lanvilin.passbuilder.util.PolygonValid
import com.vividsolutions.jts.geom.Polygon

object LineMapperFactory {
    fun instantiateLineMapper(areaGeometry: Polygon): LineMapper {
        val validAreaGeometry = PolygonValid().makeValid(areaGeometry)

        return ValidGeometryLineMapper(validAreaGeometry)
    }
}
