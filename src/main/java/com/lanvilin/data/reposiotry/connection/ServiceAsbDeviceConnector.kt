/*
 * Connects the app to one receiver at a time through SelrivelControllerService and republishes
 * that receiver's data as flows. A call to connect decides whether a new connection is needed.
 * startDeviceConnection then tears down the previous forwarders and devices, waits for the service
 * binding, records firmware versions in the database and settings, and publishes a
 * CompositeSelrivelController. The init collector reacts to each published controller by starting
 * one forwarder per stream, scanning for a changed address, and then calling connect on the
 * controller. Stateful values use StateFlow with null meaning unknown, while event streams use
 * SharedFlow without replay, so an event emitted with no collector is dropped.
 */
package com.lanvilin.data.reposiotry.connection

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log

import com.lanvilin.data.api.SelrivelApiFactory
import com.lanvilin.data.reposiotry.mapper.toAsbStatusList
import com.lanvilin.data.reposiotry.mapper.toIMUAvailable
import com.lanvilin.data.reposiotry.mapper.toIsConnected
import com.lanvilin.data.reposiotry.mapper.toRadioModeAvailable
import com.lanvilin.data.reposiotry.mapper.toRadioRssiSignal
import com.lanvilin.data.settings.LanvilinSettings
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.common.OnConnectionChangeListener
import com.lanvilin.domain.entity.connection.ConnectionStateEntity
import com.lanvilin.domain.entity.connection.SteeringControllerState
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.selrivel.device.controller.SelrivelControllerService
import com.selrivel.selrivel_sdk.data.repository.FirmwareEcuRepository
import com.selrivel.selrivel_sdk.data.repository.FirmwareImuRepository
import net.sf.lorvorio.nmea.event.SentenceEvent
import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus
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

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Exposes one receiver connection at a time, bridging a bound SelrivelControllerService to the
 * app's flows. Per-connection forwarders run in connectionScope; the controller collector and
 * service-state updates run in _internalScope, so they survive reconnects.
 */
class ServiceAsbDeviceConnector(
    private val context: Context,
    private val scanDeviceManager: ScanDeviceManager,
    private val onConnectionChangeListener: OnConnectionChangeListener,
    private val selrivelApiFactory: SelrivelApiFactory,
    private val database: SelriVelSpatiaDatabase,
    private val dynamicLogger: DynamicLogger,
    private val lanvilinSettings: LanvilinSettings
) : AsbReceiverConnector,
    ServiceConnection {
    companion object {
        const val TAG = "ServiceAsbDeviceConnector"
        const val ASB_NTRIP = "ASB_NTRIP"
        const val ASB_NTRIP_VALUE = "0"
    }

    /**
     * Cancelled through cancelChildren rather than cancel, so the job stays active and
     * connectionScope can launch the next connection's forwarders. Because it is a SupervisorJob,
     * one failing forwarder does not cancel its siblings.
     */
    private val connectionSupervisorJob = SupervisorJob()
    private val connectionScope = CoroutineScope(Dispatchers.IO + connectionSupervisorJob)

    // internal
    private val _internalScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Holds the bound service instance. It is null before binding and after onServiceDisconnected
     * or disconnect, and getOrConnectSelrivelService suspends on it.
     */
    private val _internalServiceStateFlow =
        MutableStateFlow<SelrivelControllerService?>(null)
    /**
     * The current controller. Each non-null value set here triggers the init collector, and
     * connect and disconnectControllers read it to decide whether to reconnect or what to remove.
     */
    private val _internalCompositeSelrivelControllerFlow =
        MutableStateFlow<CompositeSelrivelController?>(null)

    /**
     * Null means no steering health event has arrived for the current connection; filterNotNull in
     * observePowerWheelStatusFlow hides that state from callers.
     */
    private val _powerWheelFlow = MutableStateFlow<Boolean?>(null)
    /**
     * This and the other SharedFlows are created with no replay and no buffer. emit waits for
     * every current collector, and a value is lost when nobody is collecting.
     */
    private val _ntripStatusesStateFlow = MutableSharedFlow<List<AsbStatus>>()
    private val _steeringControllerStateFlow = MutableStateFlow<SteeringControllerState?>(null)
    private val _positionEventFlow = MutableSharedFlow<PositionEvent>()
    private val _nmeaRawFlow = MutableSharedFlow<String>()
    private val _sentenceEventFlow = MutableSharedFlow<SentenceEvent>()
    private val _sentenceRoverEventFlow = MutableSharedFlow<SentenceEvent>()
    private val _sentenceBaseEventFlow = MutableSharedFlow<SentenceEvent>()
    private val _nmeaRoverRawFlow = MutableSharedFlow<String>()
    private val _nmeaBaseRawFlow = MutableSharedFlow<String>()
    private val _errorFlow = MutableSharedFlow<Throwable>()
    private val _tiltCompensationEventFlow = MutableSharedFlow<TiltCompensationEvent>()
    private val _steeringStateEventFlow = MutableSharedFlow<SteeringStateEvent>()
    private val _purePursuitEventFlow = MutableSharedFlow<PurePursuitEvent>()
    private val _steeringABCurveEventsFlow = MutableSharedFlow<SteeringAbCurveEvent>()
    private val _positionAccuracyEventsFlow = MutableSharedFlow<PositioningAccuracyEvent>()

    /**
     * Starts at IDLE and is reset to IDLE on each new connection. connect compares it with
     * DISCONNECTED to detect a failed connection to the same device.
     */
    private val _connectionStateFlow = MutableStateFlow<ConnectionStateEntity>(ConnectionStateEntity.IDLE)
    /**
     * Heading failures travel as Result values, so an error does not end the flow for collectors.
     */
    private val _steeringHeadingFlow = MutableSharedFlow<Result<Double>>()
    /**
     * Radio mode and RSSI are StateFlows, so a late collector gets the latest value. Both are
     * reset to null between connections.
     */
    private val _radioModeStatusFlow = MutableStateFlow<Boolean?>(null)
    /**
     * Unlike radio mode, IMU status is a SharedFlow, so a late collector waits for the next health
     * event.
     */
    private val _imuStatusFlow = MutableSharedFlow<Boolean>()
    private val _radioRssiSignalFlow = MutableStateFlow<Int?>(null)
    private val _controlSwitchPanelEvent = MutableSharedFlow<ControlSwitchPanelEvent>()
    private val _steerReadyStatusesEvent = MutableSharedFlow<SteerReadyStatusesEvent>()
    private val _tractorParametersEvent = MutableSharedFlow<TractorParametersEvent>()
    private val _additionalTractorParametersEvent =
        MutableSharedFlow<AdditionalTractorParametersEvent>()

    init {
        // Launched in _internalScope, so this collector outlives cancelObserving and reacts to
        // every controller published by startDeviceConnection.
        _internalCompositeSelrivelControllerFlow
            .onEach { controller ->
                controller ?: return@onEach

                // Starts a background scan for the same device. If its address has changed, the
                // whole connection is restarted with the updated entity.
                searchDeviceAndReconnectIfChanged(controller.deviceEntity)
                internalConnectionState(controller.observeConnectionStateFlow())
                internalObserveSteeringControllerState(controller.observeSteeringControllerState())
                // Power wheel and NTRIP statuses both read the steering health stream, each
                // through its own mapper in a separate collection.
                internalObservePowerWheel(controller.observeSteeringHealthStateEventFlow())
                internalObserveNtrip(controller.observeSteeringHealthStateEventFlow())
                internalObservePositionEvent(controller.observePositionEvent())
                internalObserveDataEvent(controller.observeNmeaRawFlow())
                internalObserveErrorEvent(controller.observeErrorEvent())

                internalObserveSteeringStateEvent(controller.observeSteeringStateEvent())
                internalObservePurePursuitEvent(controller.observePurePursuitEvent())
                internalObserveSteeringABCurveEvent(controller.observeSteeringABCurveEvent())
                internalObserveTiltCompensationEvent(controller.observeTiltCompensationEvent())
                internalObserveHeading(controller.observeHeadingFlow())
                internalObserveAccuracyEvent(controller.observePositioningAccuracyFlow())
                // Radio mode, IMU and RSSI all map the same radio health stream, each in its own
                // forwarder.
                internalObserverRadioModeAvailable(controller.observeSteeringHealthStateForRadioFlow())
                internalObserverIMUAvailable(controller.observeSteeringHealthStateForRadioFlow())
                internalObserveRadioRssiSignal(controller.observeSteeringHealthStateForRadioFlow())
                internalObserveControlSwitchPanelEvent(controller.observeControlSwitchPanelEvent())
                internalObserveSteerReadyStatusesEvent(controller.observeSteerReadyStatusesEvent())
                internalObserveTractorParametersEvent(controller.observeTractorParametersEvent())
                internalObserveAdditionalTractorParametersEvent(controller.observeAdditionalTractorParametersEvent())

                // Parsed sentence events are forwarded only for a single receiver.
                if (controller.deviceEntity is DeviceEntity.Receiver.SelriVelReceiver) {
                    internalObserveSentenceEvent(controller.observeNmeaSentenceEventFlow())
                }

                // For a dual kit, rover and base raw NMEA are forwarded separately, in addition to
                // the combined raw stream above.
                if (controller.deviceEntity is DeviceEntity.Receiver.DualKitReceiver) {
                    roverObserveDataEvent(controller.observeRoverNmeaRawFlow())
                    baseObserveDataEvent(controller.observeBaseNmeaRawFlow())
                }

                // The controller is started only after every forwarder for it has been launched in
                // connectionScope.
                controller.connect()
            }
            .launchIn(_internalScope)
    }

    /**
     * Because the source is a StateFlow, a new subscriber immediately gets the current device. The
     * null published at the start of a reconnect is skipped, so collectors see only the next
     * device.
     */
    override fun observeDeviceFlow(): Flow<DeviceEntity.Receiver> =
        _internalCompositeSelrivelControllerFlow
            .filterNotNull()
            .map { controller -> controller.deviceEntity }

    /**
     * The previous value is cleared to null between connections, so this emits again only once the
     * new connection reports a steering state.
     */
    override fun observeSteeringControllerState(): Flow<SteeringControllerState> =
        _steeringControllerStateFlow.filterNotNull()

    override fun observePowerWheelStatusFlow(): Flow<Boolean> =
        _powerWheelFlow.filterNotNull()

    override fun observeNtripErrorsFlow(): Flow<List<AsbStatus>> =
        _ntripStatusesStateFlow

    override fun observePositionEvent(): Flow<PositionEvent> =
        _positionEventFlow

    /**
     * Fed for every device type, whereas the rover and base raw flows below are fed only for a
     * dual kit.
     */
    override fun observeNmeaRawEvent(): Flow<String> =
        _nmeaRawFlow

    /**
     * Fed only while the current device is a SelriVelReceiver.
     */
    override fun observeNmeaSentenceEvent(): Flow<SentenceEvent> =
        _sentenceEventFlow

    override fun observeRoverNmeaSentenceEvent(): Flow<SentenceEvent> =
        _sentenceRoverEventFlow

    override fun observeBaseNmeaSentenceEvent(): Flow<SentenceEvent> =
        _sentenceBaseEventFlow

    override fun observeRoverNmeaRawEvent(): Flow<String> =
        _nmeaRoverRawFlow

    override fun observeBaseNmeaRawEvent(): Flow<String> =
        _nmeaBaseRawFlow

    override fun observeSteeringStateEvent(): Flow<SteeringStateEvent> =
        _steeringStateEventFlow

    override fun observePurePursuitEvent(): Flow<PurePursuitEvent> =
        _purePursuitEventFlow

    override fun observeSteeringABCurveEvent(): Flow<SteeringAbCurveEvent> =
        _steeringABCurveEventsFlow

    override fun observeControlSwitchPanelEventFlow(): Flow<ControlSwitchPanelEvent> =
        _controlSwitchPanelEvent

    override fun observeSteerReadyStatusesEventFlow(): Flow<SteerReadyStatusesEvent> =
        _steerReadyStatusesEvent

    override fun observeTractorParametersEventFlow(): Flow<TractorParametersEvent> =
        _tractorParametersEvent

    override fun observeAdditionalTractorParametersEventFlow(): Flow<AdditionalTractorParametersEvent> =
        _additionalTractorParametersEvent

    override fun observeErrors(): Flow<Throwable> = _errorFlow

    override fun observeHeadingFlow(): Flow<Result<Double>> = _steeringHeadingFlow

    override fun observePositioningAccuracyEventFlow(): Flow<PositioningAccuracyEvent> =
        _positionAccuracyEventsFlow

    override fun observeTiltCompensationEvent(): Flow<TiltCompensationEvent> =
        _tiltCompensationEventFlow

    override fun observeConnectionState(): Flow<ConnectionStateEntity> =
        _connectionStateFlow.filterNotNull()

    override fun observeRadioModeStatus(): Flow<Boolean> =
        _radioModeStatusFlow.filterNotNull()

    override fun observeImuStatus(): Flow<Boolean> =
        _imuStatusFlow.filterNotNull()

    override fun observeRadioRssiSignal(): Flow<Int> =
        _radioRssiSignalFlow.filterNotNull()

    /**
     * Starts a new connection when forced, or when the requested entity differs from the current
     * one (which includes having no controller yet). It also reconnects when reconnectOnError is
     * set and the same device has reached DISCONNECTED. Otherwise the call does nothing.
     */
    override fun connect(
        deviceEntity: DeviceEntity.Receiver,
        force: Boolean,
        reconnectOnError: Boolean,
        attempts: Int
    ) {
        val compositeController = getCompositeSelrivelController()

        // With no current controller, null != deviceEntity makes this true, so the first call
        // always connects.
        val isNewDevice = compositeController?.deviceEntity != deviceEntity
        val hasInternalError =
            compositeController?.deviceEntity == deviceEntity && _connectionStateFlow.value == ConnectionStateEntity.DISCONNECTED

        // && binds tighter than ||. For example, with force=false, the same device, state
        // DISCONNECTED and reconnectOnError=true, the condition is false || false || (true &&
        // true) = true; with any other state it is false.
        if (force || isNewDevice || reconnectOnError && hasInternalError) {
            startDeviceConnection(
                deviceEntity = deviceEntity,
                force = force,
            )
        }
    }

    /**
     * Runs inside connectionScope, so it is cancelled together with the forwarders when the next
     * connection starts.
     */
    private fun searchDeviceAndReconnectIfChanged(deviceEntity: DeviceEntity.Receiver) {
        connectionScope.launch {
            scanDeviceManager.findAndUpdate(deviceEntity)
                .onSuccess { updateDeviceEntity ->
                    if (isIpAddressChanged(deviceEntity, updateDeviceEntity)) {
                        // yield throws if this job was already cancelled by another reconnect, so
                        // a stale scan result cannot restart the connection.
                        yield()
                        // force=true also makes startDeviceConnection notify the connection-change
                        // listener.
                        startDeviceConnection(
                            deviceEntity = updateDeviceEntity,
                            force = true,
                        )
                    }
                }
                .onFailure { throwable ->
                    Log.e(TAG, throwable.message, throwable)
                }
        }
    }

    /**
     * Returns false whenever the serial numbers differ or the two entities are different receiver
     * types. For a dual kit, a change in either the rover or the base address counts.
     */
    private fun isIpAddressChanged(
        currentEntity: DeviceEntity.Receiver,
        updateDeviceEntity: DeviceEntity.Receiver
    ): Boolean {

        // For example, with the same serial on both and addresses A and B on two
        // SelriVelReceivers, the result is true; with a different serial, the result is false
        // whatever the addresses are.
        val isIdEquals = currentEntity.serialNumber == updateDeviceEntity.serialNumber
        if (!isIdEquals) return false

        return when {
            currentEntity is DeviceEntity.Receiver.SelriVelReceiver
                    && updateDeviceEntity is DeviceEntity.Receiver.SelriVelReceiver
                    && currentEntity.controllerEntity.ipAddress != updateDeviceEntity.controllerEntity.ipAddress -> {
                true
            }

            currentEntity is DeviceEntity.Receiver.DualKitReceiver
                    && updateDeviceEntity is DeviceEntity.Receiver.DualKitReceiver
                    && (currentEntity.movingRoverController.ipAddress != updateDeviceEntity.movingRoverController.ipAddress
                    || currentEntity.movingBaseController.ipAddress != updateDeviceEntity.movingBaseController.ipAddress) -> {
                true
            }

            else -> false
        }
    }

    /**
     * Order matters here. cancelObserving stops the old forwarders, then disconnectControllers
     * reads the old controller to remove its devices, before the launch below replaces that
     * controller.
     */
    private fun startDeviceConnection(
        deviceEntity: DeviceEntity.Receiver,
        force: Boolean,
    ) {
        cancelObserving()
        disconnectControllers()

        // Runs asynchronously on connectionScope, so this function returns before the controller
        // exists. A later cancelObserving from another connect call also cancels this build.
        connectionScope.launch {
            clearConnectionStateFlows()

            // Suspends until the service is bound and firmware info has been read; only then is
            // the controller published.
            val compositeController = createCompositeSelrivelController(deviceEntity)
            // Publishing the controller is what starts the init collector's forwarders and the
            // controller's connect call.
            _internalCompositeSelrivelControllerFlow.emit(compositeController)

            // Only forced connections notify the listener here, whereas disconnect always
            // notifies.
            if (force) {
                onConnectionChangeListener.notifyConnectionChanged()
            }
        }
    }

    /**
     * Passes this connector as the ServiceConnection, so onServiceConnected and
     * onServiceDisconnected below receive the binding results.
     */
    private fun startAndBindService() {
        SelrivelControllerService.startAndBindService(
            context,
            this,
            "selrivel"
        )
    }

    private fun unbindService() {
        // runCatching absorbs the exception Context.unbindService throws when this connection is
        // not bound, so disconnect can be called repeatedly. stopService then stops the started
        // service.
        runCatching {
            context.unbindService(this)
            context.stopService(Intent(context, SelrivelControllerService::class.java))
        }
    }

    /**
     * Order matters here. Forwarders stop first, then devices are removed while the service
     * reference is still set, then the service is unbound and state is cleared. The clearing runs
     * asynchronously in _internalScope, so the listener may be notified before the flows read
     * null.
     */
    override fun disconnect() {
        cancelObserving()
        disconnectControllers()
        unbindService()
        clearAllStateFlows()

        onConnectionChangeListener.notifyConnectionChanged()
    }

    private suspend fun clearConnectionStateFlows() {
        // Null makes the init collector ignore the emission and lets
        // getCompositeSelrivelController report no connection.
        _internalCompositeSelrivelControllerFlow.emit(null)
        // Resetting the state flows to null makes their filterNotNull views wait for fresh values
        // from the new connection instead of replaying the old device's values.
        _powerWheelFlow.emit(null)
        _radioModeStatusFlow.emit(null)
        _radioRssiSignalFlow.emit(null)
        _steeringControllerStateFlow.emit(null)
        _connectionStateFlow.emit(ConnectionStateEntity.IDLE)
    }

    private fun cancelObserving() {
        // Cancels every forwarder, and any pending controller build or address scan, launched in
        // connectionScope. The init collector in _internalScope keeps running.
        connectionSupervisorJob.cancelChildren()
    }

    /**
     * Removes each serial number of the current controller from the service. Nothing is removed
     * when there is no controller or the service is not bound.
     */
    private fun disconnectControllers() {
        val compositeController = getCompositeSelrivelController()
        val serialId = compositeController?.serialNumbers
        val selrivelService = getSelrivelService()

        if (serialId != null && selrivelService != null) {
            for (id in serialId) {
                selrivelService.removeDevice(id)
            }
        }
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
        // Other binder types are ignored, which leaves getOrConnectSelrivelService waiting.
        if (binder is SelrivelControllerService.ControllerBinder) {
            // Emits through _internalScope because this callback is not a suspend function. The
            // non-null service releases any getOrConnectSelrivelService waiting in first.
            _internalScope.launch {
                _internalServiceStateFlow.emit(binder.getService())
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Drops the service reference and the connection flows, so the next connection attempt
        // binds again.
        clearAllStateFlows()
    }

    private fun clearAllStateFlows() {
        _internalScope.launch {
            _internalServiceStateFlow.emit(null)
            clearConnectionStateFlows()
        }
    }

    /**
     * Returns at once when the service is already bound. Otherwise it starts and binds the service
     * and suspends, with no timeout, until onServiceConnected publishes one.
     */
    private suspend fun getOrConnectSelrivelService(): SelrivelControllerService {
        var service: SelrivelControllerService? = null

        // Waits for a bound service, starting and binding it while none is available
        val finalValue = _internalServiceStateFlow.first { value ->
            service = value
            // The StateFlow delivers its current value first, so a null current value triggers one
            // bind request, and any further null seen while waiting triggers another.
            if (service == null) {
                startAndBindService()
            }
            value != null
        }

        finalValue ?: throw IllegalStateException("Service is not bound")

        return finalValue
    }

    /**
     * Firmware info is read and stored before the controllers are fetched from the service. A
     * firmware failure is logged inside the update functions and does not stop the controller from
     * being created.
     */
    private suspend fun createCompositeSelrivelController(
        deviceEntity: DeviceEntity.Receiver
    ): CompositeSelrivelController {
        val selrivelControllerService = getOrConnectSelrivelService()

        return when (deviceEntity) {
            is DeviceEntity.Receiver.DualKitReceiver -> {
                updateFirmwareForDualKit(deviceEntity)

                // The composite keeps the entity, so observeDeviceFlow, connect and
                // isIpAddressChanged can later compare against it.
                CompositeSelrivelController.DualKitController(
                    deviceEntity = deviceEntity,
                    movingBaseSelrivelController = selrivelControllerService.getOrCreateController(deviceEntity.movingBaseController),
                    movingRoverSelrivelController = selrivelControllerService.getOrCreateController(deviceEntity.movingRoverController),
                )
            }

            is DeviceEntity.Receiver.SelriVelReceiver -> {
                updateFirmwareForSelriVelReceiver(deviceEntity)
                val controller = selrivelControllerService.getOrCreateController(deviceEntity.controllerEntity)

                CompositeSelrivelController.SingleController(
                    deviceEntity = deviceEntity,
                    selrivelController = controller
                )
            }
        }
    }

    private fun getCompositeSelrivelController(): CompositeSelrivelController? =
        _internalCompositeSelrivelControllerFlow.value

    private fun getSelrivelService(): SelrivelControllerService? = _internalServiceStateFlow.value

    /**
     * Each forwarder like this launches one coroutine in connectionScope. It copies the controller
     * stream into the matching connector flow with emitAll until the source ends or
     * cancelObserving cancels it.
     */
    private fun internalObserveSteeringControllerState(steeringControllerStateFlow: Flow<SteeringControllerState>) {
        connectionScope.launch {
            _steeringControllerStateFlow.emitAll(steeringControllerStateFlow)
        }
    }

    /**
     * toIsConnected turns each health event into the power wheel status; the StateFlow drops a
     * value equal to the current one.
     */
    private fun internalObservePowerWheel(
        steeringHealthStateFlow: Flow<SteeringHealthStateEvent>
    ) {
        connectionScope.launch {
            _powerWheelFlow.emitAll(
                steeringHealthStateFlow.map { event -> event.toIsConnected() }
            )
        }
    }

    /**
     * Each health event produces a whole list of statuses. Since this flow has no replay, a
     * collector that subscribes late waits for the next health event.
     */
    private fun internalObserveNtrip(
        steeringHealthStateFlow: Flow<SteeringHealthStateEvent>
    ) {
        connectionScope.launch {
            _ntripStatusesStateFlow.emitAll(
                steeringHealthStateFlow.map { event -> event.toAsbStatusList() }
            )
        }
    }

    private fun internalObservePositionEvent(positionEventFlow: Flow<PositionEvent>) {
        connectionScope.launch {
            _positionEventFlow.emitAll(positionEventFlow)
        }
    }

    private fun internalObserveDataEvent(nmeaRawFlow: Flow<String>) {
        connectionScope.launch {
            _nmeaRawFlow.emitAll(nmeaRawFlow)
        }
    }

    private fun roverObserveDataEvent(nmeaRawFlow: Flow<String>) {
        connectionScope.launch {
            _nmeaRoverRawFlow.emitAll(nmeaRawFlow)
        }
    }

    private fun baseObserveDataEvent(nmeaRawFlow: Flow<String>) {
        connectionScope.launch {
            _nmeaBaseRawFlow.emitAll(nmeaRawFlow)
        }
    }

    private fun internalObserveErrorEvent(errorFlow: Flow<Throwable>) {
        connectionScope.launch {
            _errorFlow.emitAll(errorFlow)
        }
    }

    private fun internalObserveSteeringStateEvent(steeringStateEvent: Flow<SteeringStateEvent>) {
        connectionScope.launch {
            _steeringStateEventFlow.emitAll(steeringStateEvent)
        }
    }

    private fun internalObservePurePursuitEvent(purePursuitEvent: Flow<PurePursuitEvent>) {
        connectionScope.launch {
            _purePursuitEventFlow.emitAll(purePursuitEvent)
        }
    }

    private fun internalObserveSteeringABCurveEvent(steeringABCurveEvent: Flow<SteeringAbCurveEvent>) {
        connectionScope.launch {
            _steeringABCurveEventsFlow.emitAll(steeringABCurveEvent)
        }
    }

    private fun internalObserveControlSwitchPanelEvent(controlSwitchPanelEvent: Flow<ControlSwitchPanelEvent>) {
        connectionScope.launch {
            _controlSwitchPanelEvent.emitAll(controlSwitchPanelEvent)
        }
    }

    private fun internalObserveSteerReadyStatusesEvent(steerReadyStatusesEvent: Flow<SteerReadyStatusesEvent>) {
        connectionScope.launch {
            _steerReadyStatusesEvent.emitAll(steerReadyStatusesEvent)
        }
    }

    private fun internalObserveTractorParametersEvent(tractorParametersEvent: Flow<TractorParametersEvent>) {
        connectionScope.launch {
            _tractorParametersEvent.emitAll(tractorParametersEvent)
        }
    }

    private fun internalObserveAdditionalTractorParametersEvent(additionalTractorParametersEvent: Flow<AdditionalTractorParametersEvent>) {
        connectionScope.launch {
            _additionalTractorParametersEvent.emitAll(additionalTractorParametersEvent)
        }
    }

    private fun internalObserveAccuracyEvent(accuracyEvent: Flow<PositioningAccuracyEvent>) {
        connectionScope.launch {
            _positionAccuracyEventsFlow.emitAll(accuracyEvent)
        }
    }

    private fun internalObserveSentenceEvent(sentence: Flow<SentenceEvent>) {
        connectionScope.launch {
            _sentenceEventFlow.emitAll(sentence)
        }
    }

    private fun roverObserveSentenceEvent(sentence: Flow<SentenceEvent>) {
        connectionScope.launch {
            _sentenceRoverEventFlow.emitAll(sentence)
        }
    }

    private fun baseObserveSentenceEvent(sentence: Flow<SentenceEvent>) {
        connectionScope.launch {
            _sentenceBaseEventFlow.emitAll(sentence)
        }
    }

    /**
     * Replaces the IDLE set by clearConnectionStateFlows with the controller's own states, which
     * connect later checks for DISCONNECTED.
     */
    private fun internalConnectionState(connectionState: Flow<ConnectionStateEntity>) {
        connectionScope.launch {
            _connectionStateFlow.emitAll(connectionState)
        }
    }

    private fun internalObserveTiltCompensationEvent(tiltCompensationEventFlow: Flow<TiltCompensationEvent>) {
        connectionScope.launch {
            _tiltCompensationEventFlow.emitAll(tiltCompensationEventFlow)
        }
    }

    private fun internalObserveHeading(headingFlow: Flow<Result<Double>>) {
        connectionScope.launch {
            _steeringHeadingFlow.emitAll(headingFlow)
        }
    }

    /**
     * The StateFlow keeps the latest radio mode for late subscribers and skips repeats of the same
     * value.
     */
    private fun internalObserverRadioModeAvailable(
        steeringHealthStateFlow: Flow<SteeringHealthStateEvent>
    ) {
        connectionScope.launch {
            _radioModeStatusFlow.emitAll(
                steeringHealthStateFlow.map { event -> event.toRadioModeAvailable() }
            )
        }
    }

    /**
     * Being a SharedFlow, this delivers every mapped value, including repeats, but keeps nothing
     * for late subscribers.
     */
    private fun internalObserverIMUAvailable(
        steeringHealthStateFlow: Flow<SteeringHealthStateEvent>
    ) {
        connectionScope.launch {
            _imuStatusFlow.emitAll(
                steeringHealthStateFlow.map { event -> event.toIMUAvailable() }
            )
        }
    }

    /**
     * Reads ECU and IMU firmware from the rover and then from the base, and stores each version in
     * the matching equipment settings row if one exists. It also sets the simulation mode flag
     * from the rover ECU and logs both devices. Each getOrThrow throws on failure, which skips
     * every later step; for example, a failing base ECU read leaves the rover row updated but
     * simulation mode unchanged.
     */
    private suspend fun updateFirmwareForDualKit(dualKitReceiver: DeviceEntity.Receiver.DualKitReceiver) {
        try {
            val moving_rover_firmwareEcuVersion =
                this.selrivelApiFactory.provideApi(
                    FirmwareEcuRepository::class.java,
                    dualKitReceiver.movingRoverController
                )
                    .getFirmwareInfo().getOrThrow().version
            val moving_rover_firmwareImuVersion =
                this.selrivelApiFactory.provideApi(
                    FirmwareImuRepository::class.java,
                    dualKitReceiver.movingRoverController
                )
                    .getFirmwareInfo().getOrThrow()

            // The rover row is looked up by the rover's own serial number and provider type,
            // separately from the base row below.
            val equipmentSettings =
                this.database.equipmentSettingsDao()
                    .getBySerialNumberAndProviderType(
                        deviceSerial = dualKitReceiver.movingRoverController.serialNumber,
                        providerType = dualKitReceiver.movingRoverController.providerType
                    )

            // If no settings row exists for this serial number and provider type, the database
            // update is skipped without error.
            equipmentSettings?.let {
                val equipmentsSettingsNew = it.copy(
                    espFirmwareVersion = moving_rover_firmwareEcuVersion.versionName,
                    imuFirmwareVersion = moving_rover_firmwareImuVersion?.versionName
                )
                this.database.equipmentSettingsDao().update(equipmentsSettingsNew)
            }

            val moving_base_firmwareEcuVersion =
                this.selrivelApiFactory.provideApi(
                    FirmwareEcuRepository::class.java,
                    dualKitReceiver.movingBaseController
                )
                    .getFirmwareInfo().getOrThrow().version
            val moving_base_firmwareImuVersion =
                this.selrivelApiFactory.provideApi(
                    FirmwareImuRepository::class.java,
                    dualKitReceiver.movingBaseController
                )
                    .getFirmwareInfo().getOrThrow()


            // Simulation mode follows the rover ECU value.
            this.lanvilinSettings.updateDeviceSimulationModeStatus(
                moving_rover_firmwareEcuVersion.isSimulationMode
            )

            val movingBaseEquipmentSettings =
                this.database.equipmentSettingsDao()
                    .getBySerialNumberAndProviderType(
                        deviceSerial = dualKitReceiver.movingBaseController.serialNumber,
                        providerType = dualKitReceiver.movingBaseController.providerType
                    )

            movingBaseEquipmentSettings?.let {
                val equipmentsSettingsNew = it.copy(
                    espFirmwareVersion = moving_base_firmwareEcuVersion.versionName,
                    imuFirmwareVersion = moving_base_firmwareImuVersion?.versionName
                )
                this.database.equipmentSettingsDao().update(equipmentsSettingsNew)
            }

            // Rover and base values are joined with a slash. A missing IMU version becomes the
            // text null because a nullable string is concatenated; for example, a missing rover
            // IMU and a base IMU code of 12 give null/12.
            dynamicLogger.logDynamicEvent(
                DynamicLoggerData.LogFirmwareVersion(
                    receiverID = dualKitReceiver.movingRoverController.serialNumber +
                            "/" + dualKitReceiver.movingBaseController.serialNumber,
                    espVersion = moving_rover_firmwareEcuVersion.versionCode +
                            "/" + moving_base_firmwareEcuVersion.versionCode,
                    imuVersion = moving_rover_firmwareImuVersion?.versionCode +
                            "/" + moving_base_firmwareImuVersion?.versionCode
                )
            )

            Log.d(
                "FirmwareVersionFrom",
                "movingRover $moving_rover_firmwareEcuVersion, $moving_rover_firmwareImuVersion and movingBase $moving_base_firmwareEcuVersion, $moving_base_firmwareImuVersion"
            )
        } catch (e: Exception) {
            // Catching Exception would otherwise absorb coroutine cancellation. Rethrowing it lets
            // a cancelled connection stop here instead of going on to build a controller.
            if (e is CancellationException) throw e
            Log.d("FirmwareVersionFrom", "$e")
        }
    }

    /**
     * Same steps as the dual kit for a single controller. Here simulation mode is set before the
     * settings lookup, and the firmware log entry is written only when a settings row exists.
     */
    private suspend fun updateFirmwareForSelriVelReceiver(
        selrivelReceiver: DeviceEntity.Receiver.SelriVelReceiver
    ) {
        try {
            val firmwareEcuVersion =
                this.selrivelApiFactory.provideApi(
                    FirmwareEcuRepository::class.java,
                    selrivelReceiver.controllerEntity
                )
                    .getFirmwareInfo().getOrThrow().version
            val firmwareImuVersion =
                this.selrivelApiFactory.provideApi(
                    FirmwareImuRepository::class.java,
                    selrivelReceiver.controllerEntity
                )
                    .getFirmwareInfo().getOrThrow()

            this.lanvilinSettings.updateDeviceSimulationModeStatus(
                firmwareEcuVersion.isSimulationMode
            )

            val equipmentSettings =
                this.database.equipmentSettingsDao()
                    .getBySerialNumberAndProviderType(
                        deviceSerial = selrivelReceiver.controllerEntity.serialNumber,
                        providerType = selrivelReceiver.controllerEntity.providerType
                    )

            equipmentSettings?.let {
                val equipmentsSettingsNew = it.copy(
                    espFirmwareVersion = firmwareEcuVersion.versionName,
                    imuFirmwareVersion = firmwareImuVersion?.versionName
                )
                this.database.equipmentSettingsDao().update(equipmentsSettingsNew)

                // A missing IMU version is logged as an empty string here, not as null.
                dynamicLogger.logDynamicEvent(
                    DynamicLoggerData.LogFirmwareVersion(
                        receiverID = selrivelReceiver.controllerEntity.serialNumber,
                        espVersion = firmwareEcuVersion.versionCode,
                        imuVersion = firmwareImuVersion?.versionCode.orEmpty()
                    )
                )
            }

            Log.d("FirmwareVersionFrom", "$firmwareEcuVersion, $firmwareImuVersion")
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.d("FirmwareVersionFrom", "$e")
        }
    }

    /**
     * RSSI comes from the same radio health stream; like radio mode, it is reset to null between
     * connections and kept as the latest value for late subscribers.
     */
    private fun internalObserveRadioRssiSignal(steeringHealthStateFlow: Flow<SteeringHealthStateEvent>) {
        connectionScope.launch {
            _radioRssiSignalFlow.emitAll(
                steeringHealthStateFlow.map { event -> event.toRadioRssiSignal() }
            )
        }
    }
}
