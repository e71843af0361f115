package com.lanvilin.gps_guidance.ui.map.glmap.view.debouncer

private class EventProcessorImpl : EventProcessor {
    private var lastEventTimeMs: Long = 0

    private fun getNow() = System.currentTimeMillis()

    // Drops an event that comes less than 500 ms after the previous one
    override fun processEvent(event: () -> Unit) {
        if (getNow() - lastEventTimeMs >= 500) {
            event.invoke()
        }
        // Dropped events also reset the time. Clicks at 0, 400 and 800 ms run only once, because
        // 800 comes 400 ms after 400.
        lastEventTimeMs = getNow()
    }
}

operator fun EventProcessor.Companion.get(id: String): EventProcessor =
    buttonClickMap.getOrPut(id) { EventProcessorImpl() }
