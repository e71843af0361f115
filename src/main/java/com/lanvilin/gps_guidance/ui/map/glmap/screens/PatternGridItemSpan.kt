/*
 * Adapts a span lambda written for a pattern into the index-based form the lazy grid expects, by
 * looking the pattern up in items.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import com.lanvilin.gps_guidance.nav.NavPattern

/** Returns the grid item span for the pattern at [index]. */
class PatternGridItemSpan(
    private val span: LazyGridItemSpanScope.(NavPattern) -> GridItemSpan,
    private val items: List<NavPattern>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * Throws if index is outside items.
     */
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, items[index])
}
