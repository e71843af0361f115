/*
 * Sets the contract for checking a coordinate list's ends; it takes a MutableList so an
 * implementation can edit it in place.
 */
package com.lanvilin.passbuilder.curve_line_ends_validator

import com.vividsolutions.jts.geom.Coordinate

interface CurveLineEndsValidator {

    fun validate(coordinates: MutableList<Coordinate>)

}
