package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.SteeringStateProvider
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<SteeringStateEvent>.steeringStateEvents(
    reader: SentenceReader
) {
    val provider = SteeringStateProvider(reader)

    val listener = ProviderListener<SteeringStateEvent> { event ->
        trySend(event)
    }

    provider.readingStarted()
    provider.addListener(listener)

    // Suspends until the channel closes; teardown then stops reading before the listener is
    // removed.
    awaitClose {
        provider.readingStopped()
        provider.removeListener(listener)
    }
}
