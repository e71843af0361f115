package com.lanvilin.passbuilder.line_fit.factory

import com.lanvilin.passbuilder.line_fit.BaseEnvelopeProjectionLineToAreaFit
import com.lanvilin.passbuilder.line_fit.EnvelopeProjectionCurveLineToAreaFit
import com.lanvilin.passbuilder.line_fit.EnvelopeProjectionSegmentLineToAreaFit

/**
 * Factory object that provides [BaseEnvelopeProjectionLineToAreaFit] instances.
 */
object LineToAreaFitFactory {
    /**
     * Constructs [BaseEnvelopeProjectionLineToAreaFit] instance.
     * Returns [EnvelopeProjectionSegmentLineToAreaFit] for a line of exactly two coordinates
     * and [EnvelopeProjectionCurveLineToAreaFit] otherwise.
     */
    fun instantiateLineToAreaFit(parameters: LineToAreaFitFactoryParameters):
            BaseEnvelopeProjectionLineToAreaFit {
        return parameters.run {
            // Only exactly two coordinates select the segment fit, which reads just the first and
            // last. Zero, one, or three or more coordinates all go to the curve fit.
            when (line.coordinates.size) {
                2 -> EnvelopeProjectionSegmentLineToAreaFit(line, areaGeometry, projector)
                else -> EnvelopeProjectionCurveLineToAreaFit(line, areaGeometry, projector)
            }
        }
    }
}
