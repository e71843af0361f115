/*
 * Contract for turning ArchParameters into arc geometry, either as a JTS LineString or as its
 * plain coordinate list; both may throw ArchBuilderException.
 */
package com.lanvilin.passbuilder.u_turn.arch_builder

import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString

interface ArchBuilder {

    /**
     * @throws ArchBuilderException
     */
    @Throws(ArchBuilderException::class)
    fun buildArch(archParameters: ArchParameters): LineString

    /**
     * @throws ArchBuilderException
     */
    @Throws(ArchBuilderException::class)
    fun buildArchCoordinates(archParameters: ArchParameters): List<Coordinate>
}
