/*
 * Converts listener callbacks from a VehicleParamsProvider reading the given SentenceReader into a
 * cold Flow of VehicleParamsEvent, with provider setup on collection and teardown on cancellation.
 */
package com.selrivel.selrivel_sdk.data.nmea.tafe

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.VehicleParamsEvent
import com.selrivel.nmea_parser.provider.event.tf.provider.VehicleParamsProvider
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class VehicleParamsRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<VehicleParamsEvent> = callbackFlow {
        val provider = VehicleParamsProvider(reader)
        // Each event goes in through trySend, which never blocks the provider's callback.
        val listener = ProviderListener<VehicleParamsEvent> { event ->
            trySend(event)
        }

        provider.readingStarted()
        provider.addListener(listener)

        // Waits until the collector cancels, then stops reading and removes the listener.
        awaitClose {
            provider.readingStopped()
            provider.removeListener(listener)
        }
    }
}
