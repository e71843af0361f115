/*
 * Delivers SteeringHealthStateProvider events as a cold Flow. The repository's callbackFlow block
 * calls an extension on its ProducerScope, which creates and starts a provider and forwards events
 * through a listener. The extension stays suspended until collection stops, then stops the
 * provider and unregisters the listener.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.SteeringHealthStateProvider
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal suspend fun ProducerScope<SteeringHealthStateEvent>.steeringHealthStateEvents(
    reader: SentenceReader
) {
    val provider = SteeringHealthStateProvider(reader)

    val listener = ProviderListener<SteeringHealthStateEvent> { event ->
        trySend(event)
    }

    // The provider and listener created in this call are the ones released in awaitClose, so each
    // collection cleans up only its own instance.
    provider.readingStarted()
    provider.addListener(listener)

    awaitClose {
        provider.readingStopped()
        provider.removeListener(listener)
    }
}

/**
 * Each call builds a flow of SteeringHealthStateEvents from the reader's sentences; nothing is read until it is
 * collected.
 */
class SteeringHealthStateRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<SteeringHealthStateEvent> = callbackFlow {
        steeringHealthStateEvents(reader)
    }
}
