/*
 * Exposes tilt compensation events as a cold Flow: each collector gets its own provider over the
 * reader, started on collection and stopped on cancellation.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.TiltCompensationProvider
import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class TiltCompensationRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<TiltCompensationEvent> =
        callbackFlow {
            val provider = TiltCompensationProvider(reader)
            val listener = ProviderListener<TiltCompensationEvent> { trySend(it) }

            provider.readingStarted()
            provider.addListener(listener)

            // Runs when the collector cancels or the channel closes; stops reading and detaches
            // the listener so nothing more is sent.
            awaitClose {
                provider.readingStopped()
                provider.removeListener(listener)
            }
        }
}
