/*
 * Wraps a DeviceImuProvider in a flow: invoke opens a callbackFlow and hands its producer scope to
 * a private extension, which creates and starts the provider, forwards each event into the
 * channel, and on cancellation stops and detaches it.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.DeviceImuProvider
import com.selrivel.nmea_parser.provider.event.efr.DeviceImuEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Only callable on a producer scope because trySend and awaitClose act on that scope's channel; it
 * returns only after the collector cancels.
 */
private suspend fun ProducerScope<DeviceImuEvent>.deviceImuRepositoryInvoke2(reader: SentenceReader) {
  val provider = DeviceImuProvider(reader)
  val providerListener = ProviderListener<DeviceImuEvent> {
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
 * Each call builds a flow of DeviceImuEvents from the reader's sentences; nothing is read until it is
 * collected.
 */
class DeviceImuRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<DeviceImuEvent> = callbackFlow {
        deviceImuRepositoryInvoke2(reader)
    }
}
