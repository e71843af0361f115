/*
 * Contract for turning a perimeter, an offset distance and points into HeadlandAreaData.
 */
package com.lanvilin.passbuilder.headland.builders

import com.lanvilin.passbuilder.headland.HeadlandAreaData
import com.lanvilin.passbuilder.headland.HeadlandParams

interface HeadlandBuilder {
    fun buildHeadland(params: HeadlandParams): HeadlandAreaData
}
