/*
 * Adapts a DrivingFaultProvider over the given SentenceReader into a cold Flow of
 * DrivingFaultEvent, creating the provider when collection starts and stopping it on cancellation.
 */
package com.selrivel.selrivel_sdk.data.nmea.tafe

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.DrivingFaultEvent
import com.selrivel.nmea_parser.provider.event.tf.provider.DrivingFaultProvider
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class DrivingFaultRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<DrivingFaultEvent> = callbackFlow {
        val provider = DrivingFaultProvider(reader)
        // trySend never suspends, so a slow collector does not block the provider callback.
        val listener = ProviderListener<DrivingFaultEvent> { event ->
            trySend(event)
        }

        provider.readingStarted()
        provider.addListener(listener)

        // Suspends until collection ends, then runs this cleanup.
        awaitClose {
            provider.readingStopped()
            provider.removeListener(listener)
        }
    }
}
