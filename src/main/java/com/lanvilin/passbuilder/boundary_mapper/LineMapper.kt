/*
 * Single-method contract that turns one line string into another, so a lambda can implement it.
 */
package com.lanvilin.passbuilder.boundary_mapper

import com.vividsolutions.jts.geom.LineString

/**
 * Line mapper interface.
 */
fun interface LineMapper {
    fun map(line: LineString): LineString
}
