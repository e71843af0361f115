/*
 * Streams SteerReadyStatusesProvider events as a cold Flow. Every collection gets its own provider
 * and listener: the provider is started, events are forwarded with trySend, and on cancellation
 * awaitClose stops it and unregisters the listener.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.SteerReadyStatusesProvider
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class SteerReadyStatusesRepository {
    /**
     * The suspend modifier adds nothing here: the call only builds the flow and returns without
     * suspending or reading.
     */
    suspend operator fun invoke(
        reader: SentenceReader
    ): Flow<SteerReadyStatusesEvent> = callbackFlow {
        val provider = SteerReadyStatusesProvider(reader)

        val listener = ProviderListener<SteerReadyStatusesEvent> { event ->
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
