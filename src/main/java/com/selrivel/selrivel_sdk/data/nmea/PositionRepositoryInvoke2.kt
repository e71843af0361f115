/*
 * Streams PositionEvents from the reader: invoke creates a callbackFlow and delegates its producer
 * body to a private extension that owns one PositionProvider per collection from start until the
 * collector cancels.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.PositionProvider
import com.selrivel.nmea_parser.provider.event.PositionEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

private suspend fun ProducerScope<PositionEvent>.positionRepositoryInvoke2(reader: SentenceReader) {
  val provider = PositionProvider(reader)
  val providerListener = ProviderListener<PositionEvent> {
    // Non-suspending send, since the callback is not a coroutine; a failed send, such as on a full
    // buffer, is ignored and the event lost.
    trySend(it)
  }

  provider.readingStarted()
  provider.addListener(providerListener)

  // Without this suspension the producer would finish at once and callbackFlow would throw.
  awaitClose {
    provider.readingStopped()
    provider.removeListener(providerListener)
  }
}

/**
 * Each call builds a flow of PositionEvents from the reader's sentences; nothing is read until it is
 * collected.
 */
class PositionRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<PositionEvent> = callbackFlow {
        positionRepositoryInvoke2(reader)
    }
}
