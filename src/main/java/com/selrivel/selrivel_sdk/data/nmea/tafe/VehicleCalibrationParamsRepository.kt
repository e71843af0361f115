/*
 * Bridges a VehicleCalibrationParamsProvider on the given SentenceReader to a cold Flow of
 * VehicleCalibrationParamsEvent, building a fresh provider and listener for each collection and
 * releasing both once that collection is cancelled.
 */
package com.selrivel.selrivel_sdk.data.nmea.tafe

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.VehicleCalibrationParamsEvent
import com.selrivel.nmea_parser.provider.event.tf.provider.VehicleCalibrationParamsProvider
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class VehicleCalibrationParamsRepository {
    /**
     * Calling this starts no reading; that begins when the returned flow is collected.
     */
    suspend operator fun invoke(reader: SentenceReader): Flow<VehicleCalibrationParamsEvent> = callbackFlow {
        val provider = VehicleCalibrationParamsProvider(reader)
        // Uses trySend because the listener runs outside any coroutine and cannot suspend.
        val listener = ProviderListener<VehicleCalibrationParamsEvent> { event ->
            trySend(event)
        }

        provider.readingStarted()
        provider.addListener(listener)

        // Without this suspension the producer block would end at once; cleanup runs on
        // cancellation.
        awaitClose {
            provider.readingStopped()
            provider.removeListener(listener)
        }
    }
}
