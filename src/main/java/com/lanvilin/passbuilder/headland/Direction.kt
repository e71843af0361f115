/*
 * The two traverse directions that HeadlandAreaData reports as traverseDirection.
 */
package com.lanvilin.passbuilder.headland

enum class Direction {
    DESCENDING,
    ASCENDING
}
