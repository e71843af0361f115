/*
 * Adapts SteeringAbCurveProvider callbacks into a cold Flow. The repository's callbackFlow block
 * delegates to an extension on its ProducerScope, which starts a new provider per collection and
 * pushes each event into the channel. When the collector cancels, awaitClose stops the provider
 * and removes the listener.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.SteeringAbCurveProvider
import com.selrivel.nmea_parser.provider.event.efr.SteeringAbCurveEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Needs the ProducerScope receiver for trySend and awaitClose; it returns only after the flow's
 * channel has closed and the cleanup block has run.
 */
internal suspend fun ProducerScope<SteeringAbCurveEvent>.steeringAbCurveEvents(
    reader: SentenceReader
) {
    val provider = SteeringAbCurveProvider(reader)

    val listener = ProviderListener<SteeringAbCurveEvent> { event ->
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
 * Each call builds a flow of SteeringAbCurveEvents from the reader's sentences; nothing is read until it is
 * collected.
 */
class SteeringABCurveRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<SteeringAbCurveEvent> = callbackFlow {
        steeringAbCurveEvents(reader)
    }
}
