/*
 * Streams MissionPlannerEvent values from a MissionPlannerProvider on the given SentenceReader
 * through a cold callbackFlow, starting the provider per collection and shutting it down when
 * collection stops.
 */
package com.selrivel.selrivel_sdk.data.nmea.tafe

import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.tf.MissionPlannerEvent
import com.selrivel.nmea_parser.provider.event.tf.provider.MissionPlannerProvider
import com.selrivel.nmea_parser.provider.listener.ProviderListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class MissionPlannerRepository {
    /**
     * Only builds the flow; nothing reads sentences until it is collected.
     */
    suspend operator fun invoke(reader: SentenceReader): Flow<MissionPlannerEvent> = callbackFlow {
        val provider = MissionPlannerProvider(reader)
        // Non-suspending trySend lets the provider callback push events into the flow's channel.
        val listener = ProviderListener<MissionPlannerEvent> { event ->
            trySend(event)
        }

        provider.readingStarted()
        provider.addListener(listener)

        // Suspends until cancellation and then releases the provider.
        awaitClose {
            provider.readingStopped()
            provider.removeListener(listener)
        }
    }
}
