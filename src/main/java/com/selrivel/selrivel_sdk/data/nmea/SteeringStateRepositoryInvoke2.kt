/*
 * Provides SteeringStateProvider events as a cold Flow. The repository's callbackFlow block runs
 * an extension on its ProducerScope that builds a provider per collection, starts it and forwards
 * events with trySend. When the collector cancels, awaitClose stops the provider and removes the
 * listener.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.SteeringStateProvider
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal suspend fun ProducerScope<SteeringStateEvent>.steeringStateEvents(
    reader: SentenceReader
) {
    val provider = SteeringStateProvider(reader)

    // Events arriving after the channel closes, or while its buffer is full, are not delivered by
    // trySend.
    val listener = ProviderListener<SteeringStateEvent> { event ->
        trySend(event)
    }

    provider.readingStarted()
    provider.addListener(listener)

    awaitClose {
        provider.readingStopped()
        provider.removeListener(listener)
    }
}

/**
 * Each call builds a flow of SteeringStateEvents from the reader's sentences; nothing is read until it is
 * collected.
 */
class SteeringStateRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<SteeringStateEvent> = callbackFlow {
        steeringStateEvents(reader)
    }
}
