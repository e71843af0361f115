/*
 * Turns each field headland into a JTS polygon and merges overlapping ones into a single
 * MultiPolygon. The result is written into the supplied ObjectRef, so the caller reads
 * multiPolygon.element after invoke returns. The headlands list must be non-empty, because the
 * geometry factory is taken from the first polygon.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.passbuilder.util.mergeOverlappingPolygons
import com.vividsolutions.jts.geom.GeometryFactory
import com.vividsolutions.jts.geom.MultiPolygon
import com.vividsolutions.jts.geom.Polygon

import kotlin.jvm.internal.Ref

class HeadlandsFieldMultiPolygon(
    private val headlands: List<FieldHeadLand>,
    private val multiPolygon: Ref.ObjectRef<MultiPolygon>,
) {
    operator fun invoke() {
        // Converting and merging HL polygons
        val polygons = arrayOfNulls<Polygon>(headlands.size)
        headlands.forEachIndexed { index, headland ->
            if (headland.headLandType != HeadLandType.RING) {
                polygons[index] = headland.headLandLine.factory.createPolygon(
                    headland.headLandOnPerimeterSegment.coordinates + headland.headLandLine.coordinates
                )
            } else {
                // For a ring headland, the perimeter segment is the outer shell and the headland
                // line is cut out as a hole.
                val shell = headland.headLandLine.factory
                    .createLinearRing(headland.headLandOnPerimeterSegment.coordinates)
                val hole = headland.headLandLine.factory
                    .createLinearRing(headland.headLandLine.coordinates)
                polygons[index] = headland.headLandLine.factory
                    .createPolygon(shell, arrayOf(hole))
            }
        }
        // Every index is assigned in the loop above, so requireNoNulls passes for any non-empty
        // list.
        multiPolygon.element = MultiPolygon(
            polygons.requireNoNulls().mergeOverlappingPolygons(), polygons[0]?.factory as GeometryFactory
        )
    }
}
