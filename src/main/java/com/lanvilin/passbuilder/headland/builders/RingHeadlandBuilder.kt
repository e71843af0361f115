/*
 * Builds a headland around the whole perimeter: the offset line from HeadlandUtils becomes both
 * the stroke and the headland line, with headlandPoints left null and a fixed ascending direction.
 */
package com.lanvilin.passbuilder.headland.builders

import com.lanvilin.passbuilder.headland.Direction
import com.lanvilin.passbuilder.headland.HeadlandAreaData
import com.lanvilin.passbuilder.headland.HeadlandParams
import com.lanvilin.passbuilder.headland.HeadlandUtils

class RingHeadlandBuilder : HeadlandBuilder {
    override fun buildHeadland(params: HeadlandParams): HeadlandAreaData {
        val headLandLineString = HeadlandUtils.buildHeadLandLineString(params.perimeter, params.distance)
        // error is true exactly when the offset line came back empty, and the perimeter is passed
        // through unchanged.
        return HeadlandAreaData(
            headlandStrokeCoordinates = headLandLineString.coordinates.toList(),
            traverseDirection = Direction.ASCENDING,
            perimeterLine = params.perimeter,
            headlandLineString = params.perimeter.factory.createLineString(
                headLandLineString.coordinates.toList()
                    .toTypedArray()
            ),
            headlandPoints = null,
            error = headLandLineString.isEmpty
        )
    }
}
