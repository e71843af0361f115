/*
 * Streams tilted position events as a cold Flow, building a new provider over the given sentence
 * reader for every collector.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.TiltedPositionProvider
import com.selrivel.nmea_parser.provider.event.efr.TiltedPositionEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class TiltedPositionRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<TiltedPositionEvent> =
        callbackFlow {
            val provider = TiltedPositionProvider(reader)
            val listener = ProviderListener<TiltedPositionEvent> { trySend(it) }

            // Reading starts and the listener is attached only inside the flow builder, so nothing
            // runs until the flow is actually collected.
            provider.readingStarted()
            provider.addListener(listener)

            awaitClose {
                provider.readingStopped()
                provider.removeListener(listener)
            }
        }
}
