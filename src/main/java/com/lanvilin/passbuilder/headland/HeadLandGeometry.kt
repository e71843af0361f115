/*
 * Builds a headland by choosing one of three builders from HeadlandParams.type and passing the
 * request to its buildHeadland. Each builder is created lazily on first use and then reused by
 * this instance. Any exception thrown while choosing or building is caught and returned as a
 * HeadlandAreaData flagged as an error instead of being rethrown.
 */
package com.lanvilin.passbuilder.headland

import com.lanvilin.passbuilder.headland.builders.HeadlandBuilder
import com.lanvilin.passbuilder.headland.builders.RingHeadlandBuilder
import com.lanvilin.passbuilder.headland.builders.SegmentHeadlandBuilder
import com.lanvilin.passbuilder.headland.builders.SideSegmentHeadlandBuilder
import com.vividsolutions.jts.geom.LineString

class HeadLandGeometry {

    private val ringHeadlandBuilder: HeadlandBuilder by lazy {
        RingHeadlandBuilder()
    }

    private val segmentHeadLandBuilder: HeadlandBuilder by lazy {
        SegmentHeadlandBuilder()
    }

    private val sideHeadLandBuilder: HeadlandBuilder by lazy {
        SideSegmentHeadlandBuilder()
    }

    fun getHeadlandArea(params: HeadlandParams): HeadlandAreaData {
        return runCatching {
            val builder = getBuilderByParams(params)
            builder.buildHeadland(params)
        }.getOrElse {
            HeadlandAreaData(
                emptyList(),
                Direction.ASCENDING,
                params.perimeter,
                params.perimeter,
                null,
                error = true,
                exception = it
            )
        }
    }

    /**
     * The when covers every HeadlandType, so a new type needs a branch here before the code
     * compiles.
     */
    private fun getBuilderByParams(params: HeadlandParams): HeadlandBuilder {
        return when (params.type) {
            HeadlandType.RING -> ringHeadlandBuilder
            HeadlandType.SEGMENT -> segmentHeadLandBuilder
            HeadlandType.FIELD_SIDE -> sideHeadLandBuilder
        }
    }

    fun checkHeadLandValidity(
        perimeter: LineString,
        headlandOnPerimeter: LineString,
        headland: LineString
    ): Boolean {
        return headland.isSimple
    }

}
