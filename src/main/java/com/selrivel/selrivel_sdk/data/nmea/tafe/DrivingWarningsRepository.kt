/*
 * Exposes DrivingWarningsEvent values from a DrivingWarningsProvider on the given SentenceReader
 * as a cold Flow, setting the provider up on each collection and tearing it down when that
 * collection ends.
 */
package com.selrivel.selrivel_sdk.data.nmea.tafe

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.DrivingWarningsEvent
import com.selrivel.nmea_parser.provider.event.tf.provider.DrivingWarningsProvider
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class DrivingWarningsRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<DrivingWarningsEvent> = callbackFlow {
        val provider = DrivingWarningsProvider(reader)
        // Forwards each event with the non-suspending trySend, since the callback is not a
        // coroutine.
        val listener = ProviderListener<DrivingWarningsEvent> { event ->
            trySend(event)
        }

        provider.readingStarted()
        provider.addListener(listener)

        // Holds the flow open until the collector cancels, then stops reading and detaches the
        // listener.
        awaitClose {
            provider.readingStopped()
            provider.removeListener(listener)
        }
    }
}
