/*
 * Adapts the listener-based survey state provider to a cold Flow; each collection creates a fresh
 * provider over the reader and emits its events until cancelled.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.SurveyStateProvider
import com.selrivel.nmea_parser.provider.event.efr.SurveyStateEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class SurveyStateRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<SurveyStateEvent> =
        callbackFlow {
            val provider = SurveyStateProvider(reader)
            // trySend never suspends the provider's callback; when the flow buffer is full, the
            // event is simply not delivered.
            val listener = ProviderListener<SurveyStateEvent> { trySend(it) }

            provider.readingStarted()
            provider.addListener(listener)

            awaitClose {
                provider.readingStopped()
                provider.removeListener(listener)
            }
        }
}
