/*
 * Delivers tractor parameter events as a cold Flow; each collection starts a provider on the
 * reader and cancelling tears it down.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.TractorParametersProvider
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class TractorParametersRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<TractorParametersEvent> =
        callbackFlow {
            val provider = TractorParametersProvider(reader)
            val listener = ProviderListener<TractorParametersEvent> { trySend(it) }

            provider.readingStarted()
            provider.addListener(listener)

            // callbackFlow requires this suspension; it holds the flow open until cancellation,
            // then stops reading and removes the listener.
            awaitClose {
                provider.readingStopped()
                provider.removeListener(listener)
            }
        }
}
