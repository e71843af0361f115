/*
 * Wraps SectionControlProvider callbacks in a cold Flow. The repository's callbackFlow block hands
 * its ProducerScope to an extension, which builds one provider per collection, starts it and
 * forwards events through a listener. It releases both when the channel closes.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.SectionControlProvider
import com.selrivel.nmea_parser.provider.event.efr.SectionControlEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal suspend fun ProducerScope<SectionControlEvent>.sectionControlEvents(
    reader: SentenceReader
) {
    val provider = SectionControlProvider(reader)

    val listener = ProviderListener<SectionControlEvent> { event ->
        trySend(event)
    }

    provider.readingStarted()
    provider.addListener(listener)

    // awaitClose keeps this function suspended for as long as the flow is collected; callbackFlow
    // fails with IllegalStateException if its block returns without it.
    awaitClose {
        provider.readingStopped()
        provider.removeListener(listener)
    }
}

/**
 * Each call builds a flow of SectionControlEvents from the reader's sentences; nothing is read until it is
 * collected.
 */
class SectionControlRepository {
    suspend operator fun invoke(reader: SentenceReader): Flow<SectionControlEvent> = callbackFlow {
        sectionControlEvents(reader)
    }
}
