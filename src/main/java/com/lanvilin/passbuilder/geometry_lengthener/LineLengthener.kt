/*
 * Contract for lengthening passes, emitting each lengthened pass as an index-and-line pair.
 */
package com.lanvilin.passbuilder.geometry_lengthener

import com.vividsolutions.jts.geom.LineString
import io.reactivex.Flowable

interface LineLengthener {
    fun lengthen(parameters: LengthenParameters): Flowable<Pair<Int, LineString>>
}
