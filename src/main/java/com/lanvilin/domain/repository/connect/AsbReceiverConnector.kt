package com.lanvilin.domain.repository.connect

import com.lanvilin.domain.entity.device.DeviceEntity
import net.sf.lorvorio.nmea.event.SentenceEvent
import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus
import com.selrivel.nmea_parser.provider.event.PositionEvent
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import com.selrivel.nmea_parser.provider.event.efr.PositioningAccuracyEvent
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringAbCurveEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent

import kotlinx.coroutines.flow.Flow

/**
 * Adds receiver telemetry streams on top of the generic connect, disconnect and state contract.
 */
interface AsbReceiverConnector : SelrivelDeviceConnector<DeviceEntity.Receiver> {

    /**
     * The only observer here with a nullable return, so callers must handle null before
     * collecting.
     */
    fun observeDeviceFlow(): Flow<DeviceEntity.Receiver>?

    fun observeImuStatus(): Flow<Boolean>
    fun observeRadioModeStatus(): Flow<Boolean>
    fun observePowerWheelStatusFlow(): Flow<Boolean>
    fun observeRadioRssiSignal(): Flow<Int>

    /**
     * Heading values come wrapped in Result, so a failed reading can arrive as a value.
     */
    fun observeHeadingFlow(): Flow<Result<Double>>

    /**
     * Parsed sentences come as combined, base and rover streams; the raw String streams below
     * split the same way.
     */
    fun observeNmeaSentenceEvent(): Flow<SentenceEvent>
    fun observeBaseNmeaSentenceEvent(): Flow<SentenceEvent>
    fun observeRoverNmeaSentenceEvent(): Flow<SentenceEvent>

    fun observeNmeaRawEvent(): Flow<String>
    fun observeBaseNmeaRawEvent(): Flow<String>
    fun observeRoverNmeaRawEvent(): Flow<String>

    fun observePositionEvent(): Flow<PositionEvent>

    fun observeSteeringABCurveEvent(): Flow<SteeringAbCurveEvent>

    fun observeSteeringStateEvent(): Flow<SteeringStateEvent>

    fun observePurePursuitEvent(): Flow<PurePursuitEvent>
    fun observePositioningAccuracyEventFlow(): Flow<PositioningAccuracyEvent>
    fun observeTractorParametersEventFlow(): Flow<TractorParametersEvent>
    fun observeAdditionalTractorParametersEventFlow(): Flow<AdditionalTractorParametersEvent>
    fun observeSteerReadyStatusesEventFlow(): Flow<SteerReadyStatusesEvent>
    fun observeControlSwitchPanelEventFlow(): Flow<ControlSwitchPanelEvent>
    fun observeTiltCompensationEvent(): Flow<TiltCompensationEvent>


    /**
     * General failures arrive as Throwables, while NTRIP problems come separately as lists of
     * AsbStatus.
     */
    fun observeErrors(): Flow<Throwable>
    fun observeNtripErrorsFlow(): Flow<List<AsbStatus>>

    companion object {
        // A Long of 2000; Flow.debounce reads a Long as milliseconds, so 2 seconds.
        const val DEBOUNCE = 2000L
    }
}
