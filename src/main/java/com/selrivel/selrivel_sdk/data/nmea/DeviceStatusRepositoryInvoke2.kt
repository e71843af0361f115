package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.DeviceStatusProvider
import com.selrivel.nmea_parser.provider.event.efr.DeviceStatusEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Events reach the channel through trySend, which drops them instead of waiting when the buffer is
 * full.
 */
private suspend fun ProducerScope<DeviceStatusEvent>.deviceStatusRepositoryInvoke2(reader: SentenceReader) {
    val provider = DeviceStatusProvider(reader)
    val providerListener = ProviderListener<DeviceStatusEvent> {
        trySend(it)
    }

    provider.readingStarted()
    provider.addListener(providerListener)

    // This suspends until the consumer cancels or the channel closes.
    awaitClose {
        provider.readingStopped()
        provider.removeListener(providerListener)
    }
}
