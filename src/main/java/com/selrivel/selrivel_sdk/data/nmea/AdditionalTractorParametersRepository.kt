/*
 * Bridges AdditionalTractorParametersProvider callbacks over the given reader into a cold flow:
 * each collection builds its own provider, starts it, registers a forwarding listener and, once
 * the collector cancels, stops reading and unregisters.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.AdditionalTractorParametersProvider
import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class AdditionalTractorParametersRepository {

    suspend fun invoke(reader: SentenceReader): Flow<AdditionalTractorParametersEvent> = callbackFlow {
        val provider = AdditionalTractorParametersProvider(reader)
        val providerListener = ProviderListener<AdditionalTractorParametersEvent> {
            // trySend never suspends, and its result is ignored, so an event arriving while the
            // flow's buffer is full is dropped.
            trySend(it)
        }

        provider.readingStarted()
        provider.addListener(providerListener)

        awaitClose {
            provider.readingStopped()
            provider.removeListener(providerListener)
        }
    }

}
