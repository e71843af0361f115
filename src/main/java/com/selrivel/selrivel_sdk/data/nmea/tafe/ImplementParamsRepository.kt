/*
 * Wraps an ImplementParamsProvider reading the given SentenceReader as a cold Flow of
 * ImplementParamsEvent, so every collector gets its own provider and listener.
 */
package com.selrivel.selrivel_sdk.data.nmea.tafe

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.ImplementParamsEvent
import com.selrivel.nmea_parser.provider.event.tf.provider.ImplementParamsProvider
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class ImplementParamsRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<ImplementParamsEvent> = callbackFlow {
        val provider = ImplementParamsProvider(reader)
        // trySend is used because this callback cannot suspend.
        val listener = ProviderListener<ImplementParamsEvent> { event ->
            trySend(event)
        }

        provider.readingStarted()
        provider.addListener(listener)

        // Keeps the producer running until the collector cancels; only then are reading stopped
        // and the listener removed.
        awaitClose {
            provider.readingStopped()
            provider.removeListener(listener)
        }
    }
}
