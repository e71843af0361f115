/*
 * Turns each positioning-accuracy event from the receiver connector into one horizontal accuracy
 * figure and wraps it as a successful Result. Each event is first held for two seconds, and
 * because the delay runs inside map, an event is handled only after the previous one's delay has
 * finished.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.usecase.base.FlowUseCase
import kotlin.Result
import kotlin.Unit
import kotlin.math.pow
import kotlin.math.sqrt
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ObservePositionAccuracyUseCase(
    private val connector: AsbReceiverConnector
) : FlowUseCase<Double, Unit>() {

    /**
     * Milliseconds passed to delay before each event's value is computed.
     */
    private val delayForAccuracyUpdate = 2000L

    override fun createFlow(params: Unit): Flow<Result<Double>> {
        return connector.observePositioningAccuracyEventFlow()
            .map { event ->
                delay(delayForAccuracyUpdate)
                // twice the RMS of the latitude and longitude errors
                val distance = 2.0 * sqrt((event.latitudeError.pow(2) + event.longitudeError.pow(2)) / 2.0)

                // For example, latitudeError 3 and longitudeError 4 give (9 + 16) / 2 = 12.5,
                // whose square root is about 3.536, so about 7.07 is emitted.
                success(distance)
            }
    }
}
