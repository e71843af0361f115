/*
 * Chooses which builder HeadLandGeometry.getBuilderByParams returns for a request.
 */
package com.lanvilin.passbuilder.headland

enum class HeadlandType {
    RING,
    SEGMENT,
    FIELD_SIDE
}
