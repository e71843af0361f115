package com.lanvilin.passbuilder.line_fit

import com.vividsolutions.jts.geom.LineString

/**
 * Interface for LineToAreaFit strategies.
 * Fit strategy is used to adjust (fit) a [LineString] so it covers
 * some specific [Geometry].
 */
interface LineToAreaFit {
    /**
     * Performs actual fit of the line.
     */
    fun fit(): LineString
}
