package com.lanvilin.gps_guidance.ui.map.glmap.screens

import com.lanvilin.gps_guidance.nav.NavPattern

/** Returns the key of the pattern at [index]. */
class PatternGridItemKey(
    private val key: (NavPattern) -> Any,
    private val items: List<NavPattern>,
) : Function1<Int, Any> {
    /**
     * The key comes from the pattern at index. An index outside items throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
