/*
 * Exposes ControlSwitchPanelEvents parsed from the reader as a cold flow, with a fresh provider
 * per collection that stays started and listened to until the collector cancels.
 */
package com.selrivel.selrivel_sdk.data.nmea

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.ControlSwitchPanelProvider
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

internal class ControlSwitchPanelRepository {

    suspend fun invoke(reader: SentenceReader): Flow<ControlSwitchPanelEvent> = callbackFlow {
        val provider = ControlSwitchPanelProvider(reader)
        val providerListener = ProviderListener<ControlSwitchPanelEvent> {
            trySend(it)
        }

        provider.readingStarted()
        provider.addListener(providerListener)

        // awaitClose keeps the producer suspended until cancellation, because callbackFlow fails
        // with IllegalStateException if its block returns without it; this block is where the
        // provider is stopped and detached.
        awaitClose {
            provider.readingStopped()
            provider.removeListener(providerListener)
        }
    }

}
