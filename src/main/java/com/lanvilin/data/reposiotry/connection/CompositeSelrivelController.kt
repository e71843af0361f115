/*
 * Exposes one GNSS receiver, or a moving-base and moving-rover pair, as a set of coroutine flows
 * plus connect and disconnect calls. Each public observe method branches on the sealed subtype.
 * Single-receiver data passes through unchanged. Dual-kit data comes from the base, from the
 * rover, or from both. Connection and steering states are merged by explicit precedence rules, and
 * the shared helper observeSingleAntennaState turns each receiver's SDK state and sampled position
 * into one SteeringControllerState. Errors and parsed sentences from both receivers are combined
 * so that the rover's latest value wins.
 */
package com.lanvilin.data.reposiotry.connection

import com.lanvilin.domain.common.extention.nullFirstFlow
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.ControllerEntity
import com.lanvilin.domain.entity.device.DeviceEntity
import com.selrivel.selrivel_sdk.SelrivelController
import com.selrivel.selrivel_sdk.engine.ConnectionState
import net.sf.lorvorio.nmea.event.SentenceEvent
import net.sf.lorvorio.nmea.util.GpsFixQuality
import com.selrivel.nmea_parser.provider.event.PositionEvent
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import com.selrivel.nmea_parser.provider.event.efr.PositioningAccuracyEvent
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringAbCurveEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.sample

/**
 * Wraps one or two SelrivelController instances behind one API. Each observe method picks the
 * source receiver for its data, and the dual-kit case either routes to one receiver or merges
 * both.
 */
sealed class CompositeSelrivelController(open val deviceEntity: DeviceEntity.Receiver) {

    /**
     * Every flow comes straight from the one controller. Its deviceEntity.controllerEntity is
     * passed to connectOrReconnect and is named in any Disconnected state.
     */
    data class SingleController(
        override val deviceEntity: DeviceEntity.Receiver.SelriVelReceiver,
        val selrivelController: SelrivelController
    ) : CompositeSelrivelController(deviceEntity) {

        override fun observeConnectionStateFlow(): Flow<ConnectionStateEntity> {
            return selrivelController.state.map { connectionState -> connectionState.toDomain() }
        }

        override fun observeSteeringControllerState(): Flow<SteeringControllerState> {
            // The result never lists more than this receiver's own controller entity when it is
            // disconnected.
            return observeSingleAntennaState(deviceEntity.controllerEntity, selrivelController)
        }
    }

    /**
     * Each controller is paired with the matching entity of deviceEntity: the base with
     * movingBaseController and the rover with movingRoverController. connect relies on this
     * pairing.
     */
    data class DualKitController(
        override val deviceEntity: DeviceEntity.Receiver.DualKitReceiver,
        val movingBaseSelrivelController: SelrivelController,
        val movingRoverSelrivelController: SelrivelController,
    ) : CompositeSelrivelController(deviceEntity) {

        override fun observeConnectionStateFlow(): Flow<ConnectionStateEntity> {
            // combine emits nothing until both mapped state flows have emitted once. After that it
            // recomputes whenever either side emits. Example: rover CONNECTED and base not
            // connected gives the base's state; rover not connected and base CONNECTED gives the
            // rover's state.
            return combine(
                movingRoverSelrivelController.state.map { it.toDomain() },
                movingBaseSelrivelController.state.map { it.toDomain() },
            ) { movingRoverState, movingBaseState ->
                // Connected only when both are connected, otherwise the state of the one that is not
                when (movingRoverState) {
                    ConnectionStateEntity.CONNECTED -> movingBaseState
                    else -> {
                        // When neither receiver is connected, the base's state is reported and the
                        // rover's is dropped.
                        if (movingBaseState == ConnectionStateEntity.CONNECTED) {
                            movingRoverState
                        } else {
                            movingBaseState
                        }
                    }
                }
            }
        }

        override fun observeSteeringControllerState(): Flow<SteeringControllerState> {
            // The lambda's parameters are in base, rover order, which is the reverse of
            // observeConnectionStateFlow. The base's state is examined first.
            return combine(
                observeSingleAntennaState(
                    controllerEntity = deviceEntity.movingBaseController,
                    selrivelController = movingBaseSelrivelController,
                ),
                observeSingleAntennaState(
                    controllerEntity = deviceEntity.movingRoverController,
                    selrivelController = movingRoverSelrivelController,
                ),
            ) { movingBaseState, movingRoverState ->
                when (movingBaseState) {
                    is SteeringControllerState.Idle -> movingRoverState
                    is SteeringControllerState.Connecting -> {
                        // A Disconnected rover outranks a connecting base. An Idle, Connecting or
                        // Connected rover leaves the base's Connecting as the result.
                        if (movingRoverState is SteeringControllerState.Disconnected) {
                            movingRoverState
                        } else {
                            movingBaseState
                        }
                    }

                    is SteeringControllerState.Connected -> {
                        // When both are Connected, the base's value is kept, so the reported
                        // gpsFixQuality is the base's and the rover's is discarded.
                        when (movingRoverState) {
                            is SteeringControllerState.Idle -> movingBaseState
                            is SteeringControllerState.Connecting -> movingRoverState
                            is SteeringControllerState.Connected -> movingBaseState
                            is SteeringControllerState.Disconnected -> movingRoverState
                        }
                    }

                    is SteeringControllerState.Disconnected -> {
                        // With the moving base Disconnected, a Connected, Connecting or Idle
                        // rover still reports the base as Disconnected. When both are
                        // Disconnected, the result lists the controller
                        // entities of both so each failing receiver can be named.
                        when (movingRoverState) {
                            is SteeringControllerState.Idle -> movingBaseState
                            is SteeringControllerState.Connecting -> movingBaseState
                            is SteeringControllerState.Connected -> movingBaseState
                            is SteeringControllerState.Disconnected -> {
                                // The base's entities come before the rover's, so a double failure
                                // yields a list of two entities.
                                SteeringControllerState.Disconnected(
                                    movingBaseState.controllerEntities + movingRoverState.controllerEntities,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    abstract fun observeConnectionStateFlow(): Flow<ConnectionStateEntity>

    abstract fun observeSteeringControllerState(): Flow<SteeringControllerState>

    /**
     * Builds one receiver's steering state. combine waits for the SDK state and the position flow
     * to each emit once, then recomputes on either. sample(2_000L) passes at most the latest
     * position every two seconds, so fix quality can lag by up to that long. This helper yields
     * only Connecting, Connected or Disconnected, never Idle.
     */
    protected fun observeSingleAntennaState(
        controllerEntity: ControllerEntity,
        selrivelController: SelrivelController,
    ): Flow<SteeringControllerState> {
        return combine(
            selrivelController.state,
            selrivelController.positionFlow.sample(2_000L).nullFirstFlow(),
        ) { controllerState, positionEvent ->
            when (controllerState) {
                // The SDK's idle and reconnecting states are treated as Connecting, not as the
                // domain Idle state.
                ConnectionState.IDLE,
                ConnectionState.CONNECTING,
                ConnectionState.RECONNECTING,
                -> SteeringControllerState.Connecting

                // positionEvent is nullable here. With no position, the fix is reported as
                // GpsFixQuality.INVALID even though the link is up.
                ConnectionState.CONNECTED, -> SteeringControllerState.Connected(
                    gpsFixQuality = positionEvent?.fixQuality ?: GpsFixQuality.INVALID,
                )

                // The list holds only the entity passed in. DualKitController concatenates two
                // such lists.
                ConnectionState.DISCONNECTED,
                ConnectionState.DISCONNECTING,
                -> SteeringControllerState.Disconnected(listOf(controllerEntity))
            }
        }
    }

    /**
     * The rover's serial comes first and the base's second, which is the opposite of the order
     * used by connect and disconnect.
     */
    val serialNumbers: List<String>
        get() = when (this) {
            is SingleController -> listOf(selrivelController.deviceId)
            is DualKitController -> listOf(
                movingRoverSelrivelController.deviceId,
                movingBaseSelrivelController.deviceId
            )
        }

    /**
     * In the dual kit, general health comes from the rover, while
     * observeSteeringHealthStateForRadioFlow reads the base.
     */
    fun observeSteeringHealthStateEventFlow(): Flow<SteeringHealthStateEvent> {
        return when (this) {
            is SingleController -> selrivelController.steeringHealthStateFlow
            is DualKitController -> movingRoverSelrivelController.steeringHealthStateFlow
        }
    }

    fun observeSteeringHealthStateForRadioFlow(): Flow<SteeringHealthStateEvent> {
        return when (this) {
            is SingleController -> selrivelController.steeringHealthStateFlow
            is DualKitController -> movingBaseSelrivelController.steeringHealthStateFlow
        }
    }

    /**
     * Heading is taken from the base receiver's course, but observePositionEvent reads the rover.
     */
    fun observeHeadingFlow(): Flow<Result<Double>> {
        val positionFlow = when (this) {
            is SingleController -> selrivelController.positionFlow
            is DualKitController -> movingBaseSelrivelController.positionFlow
        }

        // Every value is wrapped in Result.success. An exception thrown upstream ends the flow
        // instead of becoming a failure Result.
        return positionFlow.map { positionEvent ->
            Result.success(positionEvent.course)
        }
    }

    /**
     * The dual kit's accuracy comes from the base.
     */
    fun observePositioningAccuracyFlow(): Flow<PositioningAccuracyEvent> {
        return when (this) {
            is SingleController -> selrivelController.positioningAccuracyFlow
            is DualKitController -> movingBaseSelrivelController.positioningAccuracyFlow
        }
    }

    /**
     * The dual kit's positions come from the rover only.
     */
    fun observePositionEvent(): Flow<PositionEvent> {
        return when (this) {
            is SingleController -> selrivelController.positionFlow
            is DualKitController -> movingRoverSelrivelController.positionFlow
        }
    }

    fun observeNmeaRawFlow(): Flow<String> {
        return when (this) {
            is SingleController -> selrivelController.nmeaRawFlow
            is DualKitController -> {
                // Lines from both receivers are interleaved in arrival order with no source tag.
                // Use observeBaseNmeaRawFlow or observeRoverNmeaRawFlow when the source matters.
                merge(
                    movingRoverSelrivelController.nmeaRawFlow,
                    movingBaseSelrivelController.nmeaRawFlow,
                )
            }
        }
    }

    fun observeBaseNmeaRawFlow(): Flow<String> {
        return when (this) {
            is SingleController -> selrivelController.nmeaRawFlow
            is DualKitController -> movingBaseSelrivelController.nmeaRawFlow
        }
    }

    fun observeRoverNmeaRawFlow(): Flow<String> {
        return when (this) {
            is SingleController -> selrivelController.nmeaRawFlow
            is DualKitController -> movingRoverSelrivelController.nmeaRawFlow
        }
    }

    /**
     * Combining recomputes on every emission from either side. Once the rover has emitted a
     * throwable, each later base error re-emits the rover's last throwable instead of the base's.
     */
    fun observeErrorEvent(): Flow<Throwable> {
        return when (this) {
            is SingleController -> selrivelController.throwable
            is DualKitController -> combine(
                movingRoverSelrivelController.throwable.nullFirstFlow(), // moving rover have more priority
                movingBaseSelrivelController.throwable.nullFirstFlow(), // movingBase less priority
            ) { movingRoverThrowable, movingBaseThrowable ->
                if (movingRoverThrowable == null && movingBaseThrowable == null) {
                    // This null appears only while neither receiver has a throwable, and
                    // filterNotNull drops it.
                    null
                } else if (movingRoverThrowable == null && movingBaseThrowable != null) {
                    // The base's throwable is surfaced only while the rover has none.
                    movingBaseThrowable
                } else {
                    movingRoverThrowable
                }
            }.filterNotNull()
        }
    }

    /**
     * Steering state, pure pursuit, AB curve, switch panel, steer-ready, tractor parameters and
     * tilt compensation are read from the rover alone in the dual kit. No base event reaches these
     * flows.
     */
    fun observeSteeringStateEvent(): Flow<SteeringStateEvent> {
        return when (this) {
            is SingleController -> selrivelController.steeringStateFlow
            is DualKitController -> movingRoverSelrivelController.steeringStateFlow
        }
    }

    fun observePurePursuitEvent(): Flow<PurePursuitEvent> {
        return when (this) {
            is SingleController -> selrivelController.purePursuitFlow
            is DualKitController -> movingRoverSelrivelController.purePursuitFlow
        }
    }

    fun observeSteeringABCurveEvent(): Flow<SteeringAbCurveEvent> {
        return when (this) {
            is SingleController -> selrivelController.steeringABCurveEventsFlow
            is DualKitController -> movingRoverSelrivelController.steeringABCurveEventsFlow
        }
    }

    /**
     * The precedence matches observeErrorEvent. After the rover's first sentence, base sentences
     * only trigger a re-emission of the rover's latest sentence, so base data is visible only
     * before the rover sends anything.
     */
    fun observeNmeaSentenceEventFlow(): Flow<SentenceEvent> {
        return when (this) {
            is SingleController -> selrivelController.nmeaSentenceFlow
            is DualKitController -> combine(
                movingRoverSelrivelController.nmeaSentenceFlow.nullFirstFlow(), // moving rover have more priority
                movingBaseSelrivelController.nmeaSentenceFlow.nullFirstFlow(), // movingBase less priority
            ) { movingRoverStatusesEvent, movingBaseStatusesEvent ->
                if (movingRoverStatusesEvent == null && movingBaseStatusesEvent == null) {
                    // An early null is dropped by filterNotNull, so subscribers never receive it.
                    return@combine null
                } else if (movingRoverStatusesEvent == null && movingBaseStatusesEvent != null) {
                    return@combine movingBaseStatusesEvent
                } else {
                    return@combine movingRoverStatusesEvent
                }
            }.filterNotNull()
        }
    }

    /**
     * Gives the rover's sentences unmixed, as a counterpart to the prioritised combination above.
     */
    fun observeRoverNmeaSentenceEventFlow(): Flow<SentenceEvent> {
        return when (this) {
            is SingleController -> selrivelController.nmeaSentenceFlow
            is DualKitController -> movingRoverSelrivelController.nmeaSentenceFlow
        }
    }

    /**
     * Gives the base's sentences unmixed. For a single receiver, this flow, the rover flow and the
     * combined flow are the same source.
     */
    fun observeBaseNmeaSentenceEventFlow(): Flow<SentenceEvent> {
        return when (this) {
            is SingleController -> selrivelController.nmeaSentenceFlow
            is DualKitController -> movingBaseSelrivelController.nmeaSentenceFlow
        }
    }

    /**
     * Switch panel events come only from the rover in a dual kit.
     */
    fun observeControlSwitchPanelEvent(): Flow<ControlSwitchPanelEvent> {
        return when (this) {
            is SingleController -> selrivelController.controlSwitchPanelFlow
            is DualKitController -> movingRoverSelrivelController.controlSwitchPanelFlow
        }
    }

    fun observeSteerReadyStatusesEvent(): Flow<SteerReadyStatusesEvent> {
        return when (this) {
            is SingleController -> selrivelController.steerReadyStatusesFlow
            is DualKitController -> movingRoverSelrivelController.steerReadyStatusesFlow
        }
    }

    fun observeTractorParametersEvent(): Flow<TractorParametersEvent> {
        return when (this) {
            is SingleController -> selrivelController.tractorParametersFlow
            is DualKitController -> movingRoverSelrivelController.tractorParametersFlow
        }
    }

    fun observeAdditionalTractorParametersEvent(): Flow<AdditionalTractorParametersEvent> {
        return when (this) {
            is SingleController -> selrivelController.additionalTractorParametersFlow
            is DualKitController -> movingRoverSelrivelController.additionalTractorParametersFlow
        }
    }

    /**
     * Tilt compensation is the rover's in a dual kit, like the other steering-related events
     * above.
     */
    fun observeTiltCompensationEvent(): Flow<TiltCompensationEvent> {
        return when (this) {
            is SingleController -> selrivelController.tiltCompensationFlow
            is DualKitController -> movingRoverSelrivelController.tiltCompensationFlow
        }
    }

    /**
     * The dual kit disconnects the base before the rover. If the base call throws, the rover call
     * is never made.
     */
    fun disconnect() {
        return when (this) {
            is SingleController -> {
                selrivelController.disconnect()
            }

            is DualKitController -> {
                movingBaseSelrivelController.disconnect()
                movingRoverSelrivelController.disconnect()
            }
        }
    }

    /**
     * Each controller gets its own entity. The base is started before the rover, and if the base
     * call throws, the rover is not started.
     */
    fun connect() {
        return when (this) {
            is SingleController -> {
                selrivelController.connectOrReconnect(deviceEntity.controllerEntity)
            }

            is DualKitController -> {
                // The base must receive movingBaseController and the rover movingRoverController.
                // Swapping them would pair each receiver with the other's entity.
                movingBaseSelrivelController.connectOrReconnect(deviceEntity.movingBaseController)
                movingRoverSelrivelController.connectOrReconnect(deviceEntity.movingRoverController)
            }
        }
    }
}
