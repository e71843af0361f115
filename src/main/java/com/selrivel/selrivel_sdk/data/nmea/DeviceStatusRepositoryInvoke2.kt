/*
 * Turns DeviceStatusProvider callbacks into a flow of DeviceStatusEvents: the class's invoke
 * builds a callbackFlow whose body is a private ProducerScope extension that starts one provider
 * per collection, forwards events and cleans up on close.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.DeviceStatusProvider
import com.selrivel.nmea_parser.provider.event.efr.DeviceStatusEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Suspends until the flow's collector cancels, then stops the provider and removes the listener;
 * trySend drops an event when the buffer is full.
 */
private suspend fun ProducerScope<DeviceStatusEvent>.deviceStatusRepositoryInvoke2(reader: SentenceReader) {
    val provider = DeviceStatusProvider(reader)
    val providerListener = ProviderListener<DeviceStatusEvent> {
        trySend(it)
    }

    provider.readingStarted()
    provider.addListener(providerListener)

    awaitClose {
        provider.readingStopped()
        provider.removeListener(providerListener)
    }
}

/**
 * Each call builds a flow of DeviceStatusEvents from the reader's sentences; nothing is read until it is
 * collected.
 */
class DeviceStatusRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<DeviceStatusEvent> = callbackFlow {
        deviceStatusRepositoryInvoke2(reader)
    }
}
