package com.lanvilin.passbuilder.pass_builder

import com.vividsolutions.jts.geom.LineString

/**
 * Headland parameters.
 *
 * <p>Description. Keeps the perimeter and the width of the headland pass.</p>
 */
data class HeadlandParameters(val perimeter: LineString, val headlandWidth: Double)
