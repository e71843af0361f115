/*
 * Clips a line with the straightforward mapper and, when that yields nothing, retries with copies
 * shifted to the left and right. If a shifted copy clips to a non-empty line, that result is
 * shifted back by the same distance toward the opposite side and returned. The left copy is
 * preferred when both succeed. When neither succeeds, the shared empty line is returned.
 */
package com.lanvilin.passbuilder.boundary_mapper

import com.lanvilin.passbuilder.geometry_displace.DisplacementParameters
import com.lanvilin.passbuilder.geometry_displace.factory.GeometryDisplacerFactory
import com.lanvilin.passbuilder.pass_builder.builder.PassBuilder
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Polygon

class ValidGeometryLineMapper(private val baseGeometry: Polygon) : LineMapper {
    private val straightforwardLineMapper = StraightforwardValidGeometryLineMapper(baseGeometry)

    override fun map(line: LineString): LineString {
        return straightforwardLineMapper.map(line).let { intersectionResult ->
            line.makeValidResult(intersectionResult)
        }
    }

    /**
     * As an extension on the input line, the fallback shifts the original line, not the empty
     * clipped result.
     */
    private fun LineString.makeValidResult(intersectionResult: LineString): LineString {
        if (!intersectionResult.isEmpty) {
            return intersectionResult
        }

        // Sides -1 and 1 with a bearing of 0.0 define the two candidate shifts; the displacer
        // obtained for the left parameters is reused for every displace call.
        val displacementParametersToLeftSide = DisplacementParameters(
            geometry = this,
            bearing = 0.0,
            side = -1,
            distance = BASE_DISPLACEMENT_DEGREES
        )

        val displacementParametersToRightSide = DisplacementParameters(
            geometry = this,
            bearing = 0.0,
            side = 1,
            distance = BASE_DISPLACEMENT_DEGREES
        )

        val geometryDisplacer = GeometryDisplacerFactory
            .getGeometryDisplacer(displacementParametersToLeftSide)

        val lineDisplacedToLeftSide = geometryDisplacer
                .displace(displacementParametersToLeftSide) as LineString

        val lineDisplacedToRightSide = geometryDisplacer
            .displace(displacementParametersToRightSide) as LineString

        val intersectionResultLineDisplacedToLeftSide = straightforwardLineMapper.map(lineDisplacedToLeftSide)
        val intersectionResultLineDisplacedToRightSide = straightforwardLineMapper.map(lineDisplacedToRightSide)

        // When both shifted copies also clip to nothing, the line is treated as lying outside the
        // area.
        return if (intersectionResultLineDisplacedToLeftSide.isEmpty && intersectionResultLineDisplacedToRightSide.isEmpty) {
            PassBuilder.EMPTY_LINE
        } else {
            when {
                !intersectionResultLineDisplacedToLeftSide.isEmpty -> {
                    // Displace back towards the opposite side
                    val displacementParametersToLeftSideWithInvertedHeading = DisplacementParameters(
                        geometry = intersectionResultLineDisplacedToLeftSide,
                        bearing = 0.0,
                        side = 1,
                        distance = BASE_DISPLACEMENT_DEGREES
                    )

                    return geometryDisplacer
                        .displace(displacementParametersToLeftSideWithInvertedHeading) as LineString
                }
                !intersectionResultLineDisplacedToRightSide.isEmpty -> {
                    // Displace back towards the opposite side
                    val displacementParametersToRightSideWithInvertedHeading = DisplacementParameters(
                        geometry = intersectionResultLineDisplacedToRightSide,
                        bearing = 0.0,
                        side = -1,
                        distance = BASE_DISPLACEMENT_DEGREES
                    )

                    return geometryDisplacer
                        .displace(displacementParametersToRightSideWithInvertedHeading) as LineString
                }
                else -> PassBuilder.EMPTY_LINE
            }
        }
    }

    companion object {
        /**
         * The same distance is used for the outward and the back shift, so a clipped result is
         * moved back by the amount its copy was moved out.
         */
        private const val BASE_DISPLACEMENT_DEGREES = 0.01
    }
}
