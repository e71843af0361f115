/*
 * Exposes PurePursuitProvider events as a cold Flow built inline with callbackFlow. Each
 * collection creates its own provider, starts it and registers a listener that forwards events
 * with trySend. The flow is held open in awaitClose until the collector cancels, then the provider
 * is stopped and the listener removed.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.PurePursuitProvider
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class PurePursuitRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<PurePursuitEvent> = callbackFlow {
        val provider = PurePursuitProvider(reader)

        val listener = ProviderListener<PurePursuitEvent> { event ->
            trySend(event)
        }

        provider.readingStarted()
        provider.addListener(listener)

        awaitClose {
            provider.readingStopped()
            provider.removeListener(listener)
        }
    }
}
