/*
 * Event-gating contract plus a shared, insertion-ordered registry of processors keyed by id.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view.debouncer

interface EventProcessor {
    fun processEvent(event: () -> Unit)

    companion object {
        val buttonClickMap: MutableMap<String, EventProcessor> = LinkedHashMap()
    }
}
