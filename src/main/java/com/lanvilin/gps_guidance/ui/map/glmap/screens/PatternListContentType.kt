package com.lanvilin.gps_guidance.ui.map.glmap.screens

import com.lanvilin.gps_guidance.nav.NavPattern

/** Returns the content type for the pattern at [index]. */
class PatternListContentType(
    private val contentType: (NavPattern) -> Any,
    private val items: List<NavPattern>,
) : Function1<Int, Any> {
    /**
     * The content type comes from the pattern at index, and index must be within items.
     */
    override fun invoke(index: Int): Any = contentType(items[index])
}
