/*
 * Wraps onClick so that each call is routed through the EventProcessor registered for id, which
 * gates repeated clicks.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view.debouncer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.util.UUID

@Composable
fun debouncedClick(
    id: String = UUID.randomUUID().toString(),
    onClick: () -> Unit
): () -> Unit {
    // remember runs the lookup only once, so later recompositions keep this processor even though
    // the default id is regenerated.
    val eventProcessor = remember { EventProcessor[id] }
    return remember(eventProcessor, onClick) {
        {
            eventProcessor.processEvent {
                onClick.invoke()
            }
        }
    }
}
