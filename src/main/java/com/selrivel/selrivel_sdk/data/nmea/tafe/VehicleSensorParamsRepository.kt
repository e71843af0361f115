/*
 * Turns a SentenceReader's callback-driven VehicleSensorParamsEvent stream into a cold Flow. Each
 * collection builds its own provider and listener, starts reading, and undoes both steps once the
 * collector stops.
 */
package com.selrivel.selrivel_sdk.data.nmea.tafe

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.VehicleSensorParamsEvent
import com.selrivel.nmea_parser.provider.event.tf.provider.VehicleSensorParamsProvider
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class VehicleSensorParamsRepository {

    suspend operator fun invoke(reader: SentenceReader): Flow<VehicleSensorParamsEvent> {
        return callbackFlow {
            val provider = VehicleSensorParamsProvider(reader)
            // trySend does not suspend, and its result is ignored, so an event is dropped if the
            // channel's buffer is full or the channel is closed.
            val listener = ProviderListener<VehicleSensorParamsEvent> { trySend(it) }
            provider.readingStarted()
            provider.addListener(listener)
            // callbackFlow requires awaitClose to keep the producer open until cancellation. The
            // block runs on close to stop reading and unregister the listener.
            awaitClose {
                provider.readingStopped()
                provider.removeListener(listener)
            }
        }
    }
}
