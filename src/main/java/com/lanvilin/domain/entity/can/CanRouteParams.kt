/*
 * Immutable data record pairing a pass index with an xte value.
 */
package com.lanvilin.domain.entity.can

data class CanRouteParams(val passIndex: Int, val xte: Double)
