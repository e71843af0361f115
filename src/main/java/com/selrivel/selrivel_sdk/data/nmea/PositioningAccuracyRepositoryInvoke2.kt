/*
 * Turns PositioningAccuracyProvider callbacks into a cold Flow. The repository's callbackFlow
 * block delegates to an extension on its ProducerScope. That extension starts a fresh provider and
 * forwards each event into the flow's channel. It then suspends until collection ends, when it
 * stops the provider and drops its listener.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.PositioningAccuracyProvider
import com.selrivel.nmea_parser.provider.event.efr.PositioningAccuracyEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal suspend fun ProducerScope<PositioningAccuracyEvent>.positioningAccuracyEvents(
    reader: SentenceReader
) {
    val provider = PositioningAccuracyProvider(reader)

    // trySend never suspends inside the callback: if the channel is closed or its buffer full, the
    // event is not delivered and the failed result is ignored.
    val listener = ProviderListener<PositioningAccuracyEvent> { event ->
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
 * Each call builds a flow of PositioningAccuracyEvents from the reader's sentences; nothing is read until it is
 * collected.
 */
class PositioningAccuracyRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<PositioningAccuracyEvent> = callbackFlow {
        positioningAccuracyEvents(reader)
    }
}
