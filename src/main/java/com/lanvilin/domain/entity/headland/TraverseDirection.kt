/*
 * Two-constant enum; the annotation suppresses unused warnings for its declarations.
 */
package com.lanvilin.domain.entity.headland

@Suppress("unused")
enum class TraverseDirection {
    ASCENDING, DESCENDING;
}
