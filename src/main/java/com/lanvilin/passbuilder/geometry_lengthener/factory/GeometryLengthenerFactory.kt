/*
 * Picks a line lengthener from the pass at lengthenPassIndex: a line with more than two
 * coordinates gets ComplexLineLengthener, anything else SimpleLineLengthener.
 */
package com.lanvilin.passbuilder.geometry_lengthener.factory

import com.lanvilin.passbuilder.geometry_lengthener.ComplexLineLengthener
import com.lanvilin.passbuilder.geometry_lengthener.LengthenParameters
import com.lanvilin.passbuilder.geometry_lengthener.LineLengthener
import com.lanvilin.passbuilder.geometry_lengthener.SimpleLineLengthener
import com.vividsolutions.jts.geom.LineString

object GeometryLengthenerFactory {

    @JvmStatic
    fun getGeometryLengthener(parameters: LengthenParameters): LineLengthener {
        val string = parameters.passes[parameters.lengthenPassIndex] as LineString?
        return if ((string?.coordinates?.size ?: 0) > 2) {
            ComplexLineLengthener()
        } else {
            SimpleLineLengthener()
        }
    }

}
