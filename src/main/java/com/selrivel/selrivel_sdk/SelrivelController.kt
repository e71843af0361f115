/*
 * Manages one device connection. An NmeaReceiver opens the link and hands back a SentenceReader,
 * and initProviders then starts 23 collectors that turn parsed NMEA sentences into typed events
 * and re-emit them on public SharedFlows. Connection status goes to the state StateFlow and errors
 * go to the throwable flow. Each error is answered with a reconnect until maxAttempts is used up,
 * and then with a disconnect. All connection work runs as children of connectionSupervisorJob, so
 * disconnect and reconnect can tear it down with cancelChildren while the scope stays usable for
 * the next connect. The optional NMEA, CAN and HTTP loggers are switched on by connect and
 * reconnect and off by disconnect.
 */
package com.selrivel.selrivel_sdk

import com.selrivel.selrivel_sdk.data.device.SelrivelClient
import com.selrivel.selrivel_sdk.data.device.SelrivelFirmwareClient
import com.selrivel.selrivel_sdk.data.nmea.AdditionalTractorParametersRepository
import com.selrivel.selrivel_sdk.data.nmea.ControlSwitchPanelRepository
import com.selrivel.selrivel_sdk.data.nmea.DeviceImuRepository
import com.selrivel.selrivel_sdk.data.nmea.DeviceStatusRepository
import com.selrivel.selrivel_sdk.data.nmea.PositionRepository
import com.selrivel.selrivel_sdk.data.nmea.PositioningAccuracyRepository
import com.selrivel.selrivel_sdk.data.nmea.PurePursuitRepository
import com.selrivel.selrivel_sdk.data.nmea.SectionControlRepository
import com.selrivel.selrivel_sdk.data.nmea.SteerReadyStatusesRepository
import com.selrivel.selrivel_sdk.data.nmea.SteeringABCurveRepository
import com.selrivel.selrivel_sdk.data.nmea.SteeringHealthStateRepository
import com.selrivel.selrivel_sdk.data.nmea.SteeringStateRepository
import com.selrivel.selrivel_sdk.data.nmea.SurveyStateRepository
import com.selrivel.selrivel_sdk.data.nmea.TiltCompensationRepository
import com.selrivel.selrivel_sdk.data.nmea.TiltedPositionRepository
import com.selrivel.selrivel_sdk.data.nmea.TractorParametersRepository
import com.selrivel.selrivel_sdk.data.nmea.tafe.DrivingFaultRepository
import com.selrivel.selrivel_sdk.data.nmea.tafe.DrivingWarningsRepository
import com.selrivel.selrivel_sdk.data.nmea.tafe.ImplementParamsRepository
import com.selrivel.selrivel_sdk.data.nmea.tafe.MissionPlannerRepository
import com.selrivel.selrivel_sdk.data.nmea.tafe.VehicleCalibrationParamsRepository
import com.selrivel.selrivel_sdk.data.nmea.tafe.VehicleParamsRepository
import com.selrivel.selrivel_sdk.data.nmea.tafe.VehicleSensorParamsRepository
import com.selrivel.selrivel_sdk.data.repository.DeviceRepository
import com.selrivel.selrivel_sdk.data.repository.factory.RepositoryFactory
import com.selrivel.selrivel_sdk.engine.ConnectionState
import com.selrivel.selrivel_sdk.engine.NmeaReceiver
import com.selrivel.model.DeviceType
import com.selrivel.model.VersionRest
import net.sf.lorvorio.nmea.event.SentenceEvent
import net.sf.lorvorio.nmea.io.SentenceReader
import com.selrivel.nmea_parser.provider.event.PositionEvent
import com.selrivel.nmea_parser.provider.event.control_switch_panel.ControlSwitchPanelEvent
import com.selrivel.nmea_parser.provider.event.efr.DeviceImuEvent
import com.selrivel.nmea_parser.provider.event.efr.DeviceStatusEvent
import com.selrivel.nmea_parser.provider.event.efr.PositioningAccuracyEvent
import com.selrivel.nmea_parser.provider.event.efr.PurePursuitEvent
import com.selrivel.nmea_parser.provider.event.efr.SectionControlEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringAbCurveEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringHealthStateEvent
import com.selrivel.nmea_parser.provider.event.efr.SteeringStateEvent
import com.selrivel.nmea_parser.provider.event.efr.SurveyStateEvent
import com.selrivel.nmea_parser.provider.event.efr.TiltCompensationEvent
import com.selrivel.nmea_parser.provider.event.efr.TiltedPositionEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.AdditionalTractorParametersEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.SteerReadyStatusesEvent
import com.selrivel.nmea_parser.provider.event.steer_ready.TractorParametersEvent
import com.selrivel.nmea_parser.provider.event.tf.DrivingFaultEvent
import com.selrivel.nmea_parser.provider.event.tf.DrivingWarningsEvent
import com.selrivel.nmea_parser.provider.event.tf.ImplementParamsEvent
import com.selrivel.nmea_parser.provider.event.tf.MissionPlannerEvent
import com.selrivel.nmea_parser.provider.event.tf.VehicleCalibrationParamsEvent
import com.selrivel.nmea_parser.provider.event.tf.VehicleParamsEvent
import com.selrivel.nmea_parser.provider.event.tf.VehicleSensorParamsEvent

import java.util.logging.Logger

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * deviceIp and clientInfo are handed to the receiver once, at construction. deviceId is only
 * stored and logged, and deviceType is read by createRepository.
 */
class SelrivelController(
    deviceIp: String,
    deviceId: String,
    deviceType: DeviceType,
    clientInfo: String,
) {
    companion object {
        private const val TAG = "SelrivelController"
        private val LOGGER = Logger.getLogger(TAG)
        /**
         * Default reconnect budget: how many receiver errors in a row are answered with reconnect
         * before the controller gives up with disconnect.
         */
        private const val DEFAULT_CONNECTION_ATTEMPTS = 5
        /**
         * Pause in milliseconds, passed to delay, between stopping the old link and starting the
         * new one in reconnect.
         */
        private const val RECONNECT_DELAY = 2000L
    }

    /**
     * Public and writable, but assigning deviceIp here does not move the receiver. Only
     * reconnect(deviceIp, deviceId, deviceType) also updates nmeaReceiver.deviceAddress, while
     * createRepository reads whatever value is current.
     */
    var deviceIp: String = deviceIp
    var deviceId: String = deviceId
    var deviceType: DeviceType = deviceType

    /**
     * Parent of every connection coroutine: start, stop, reconnect and the collector group. As a
     * SupervisorJob, a failing direct child does not cancel its siblings, and cancelChildren
     * leaves this job active so later launches still run.
     */
    private val connectionSupervisorJob: CompletableJob = SupervisorJob()
    private val connectionScope = CoroutineScope(Dispatchers.Default + connectionSupervisorJob)
    /**
     * Main-dispatcher scope used only to emit errors. It is not tied to connectionSupervisorJob,
     * so cancelChildren never stops a pending error emission.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private var maxAttempts = DEFAULT_CONNECTION_ATTEMPTS
    /**
     * Counts reconnects since the last success. connect, a CONNECTED state and a successful
     * startNmea(true) in reconnect all reset it to zero.
     */
    private var connectionAttempt = 0

    var nmeaLogger: com.selrivel.Logger? = null
        private set

    /**
     * Attaches the logger to the receiver. It is enabled right away only when the state is already
     * CONNECTED; otherwise the next connect or reconnect enables it.
     */
    fun initNmeaLogger(logger: com.selrivel.Logger) {
        nmeaLogger = logger
        nmeaReceiver.setNmeaLogger(logger)
        if (state.value == ConnectionState.CONNECTED) {
            nmeaLogger?.enable()
        }
    }

    var canLogger: com.selrivel.Logger? = null
        private set

    /**
     * Only stores the logger. Unlike the other two, it is not enabled on the spot when connected,
     * and it is not handed to the receiver or to the clients here.
     */
    fun initCanLogger(logger: com.selrivel.Logger) {
        canLogger = logger
    }

    var httpLogger: com.selrivel.Logger? = null
        private set

    /**
     * Installs the logger through calls on the SelrivelClient and SelrivelFirmwareClient types
     * rather than on an instance, then enables it at once if already CONNECTED.
     */
    fun initHttpLogger(logger: com.selrivel.Logger) {
        httpLogger = logger
        SelrivelClient.setHttpFileLogger(logger)
        SelrivelFirmwareClient.setHttpFileLogger(logger)
        if (state.value == ConnectionState.CONNECTED) {
            httpLogger?.enable()
        }
    }

    /**
     * Arguments in order are the address, the client info, a callback given the SentenceReader, a
     * state callback, and the trailing error callback. The callbacks use _state and _throwable,
     * which are initialized further down, so they are meant to run only after construction is
     * complete.
     */
    private val nmeaReceiver: NmeaReceiver = NmeaReceiver(
        deviceIp,
        clientInfo,
        { initProviders(it) },
        {
            // StateFlow keeps only the latest value and skips equal repeats, so the same state
            // reported twice in a row reaches collectors once.
            _state.value = it
            if (it == ConnectionState.CONNECTED) {
                // A successful link refills the budget, so errors after it get the full
                // maxAttempts reconnects again.
                connectionAttempt = 0
            }
        }) {
        // The emission is launched rather than done inline because emit suspends and this callback
        // is not a suspend function. With no collector the throwable is lost, since the flow has
        // no replay.
        scope.launch {
            _throwable.emit(it)
        }
        // With maxAttempts 5, errors one to five find connectionAttempt at 0 to 4, raise it up to
        // 5 and reconnect. The sixth finds 5 < 5 false and disconnects. With maxAttempts 0, the
        // very first error disconnects.
        if (connectionAttempt < maxAttempts) {
            connectionAttempt++
            reconnect()
        } else {
            // The budget is spent: the link ends DISCONNECTED rather than RECONNECTING.
            disconnect()
        }
    }

    /**
     * Created once and reused: every SentenceReader passed to initProviders is read by these same
     * instances.
     */
    private val positionRepository = PositionRepository()
    private val tiltedPositionRepository = TiltedPositionRepository()
    private val accuracyRepository = PositioningAccuracyRepository()
    private val deviceStatusRepository = DeviceStatusRepository()
    private val deviceImuRepository = DeviceImuRepository()
    private val steeringStateRepository = SteeringStateRepository()
    private val steeringABCurveRepository = SteeringABCurveRepository()
    private val sectionControlRepository = SectionControlRepository()
    private val steeringHealthStateRepository = SteeringHealthStateRepository()
    private val surveyStateRepository = SurveyStateRepository()
    private val purePursuitRepository = PurePursuitRepository()
    private val tiltCompensationRepository = TiltCompensationRepository()
    private val controlSwitchPanelRepository = ControlSwitchPanelRepository()
    private val steerReadyStatusesRepository = SteerReadyStatusesRepository()
    private val tractorParametersRepository = TractorParametersRepository()
    private val additionalTractorParametersRepository = AdditionalTractorParametersRepository()

    private val drivingFaultRepository = DrivingFaultRepository()
    private val drivingWarningsRepository = DrivingWarningsRepository()
    private val implementParamsRepository = ImplementParamsRepository()
    private val missionPlannerRepository = MissionPlannerRepository()
    private val vehicleCalibrationParamsRepository = VehicleCalibrationParamsRepository()
    private val vehicleParamsRepository = VehicleParamsRepository()
    private val vehicleSensorParamsRepository = VehicleSensorParamsRepository()

    /**
     * Starts as IDLE before any connect; only the receiver's state callback writes it afterwards.
     */
    private val _state = MutableStateFlow<ConnectionState>(ConnectionState.IDLE)
    val state: StateFlow<ConnectionState> = _state.asStateFlow()

    /**
     * A MutableSharedFlow with no replay or buffer: emit suspends until every current collector
     * has taken the value, and values emitted while nobody collects are lost. The same holds for
     * each event flow below, so one slow collector of positionFlow holds up the repository
     * collector that feeds it.
     */
    private val _throwable = MutableSharedFlow<Throwable>()
    val throwable: SharedFlow<Throwable> = _throwable

    /**
     * The private flow is exposed read-only through a getter; each event flow below follows this
     * pattern.
     */
    private val position = MutableSharedFlow<PositionEvent>()
    val positionFlow: SharedFlow<PositionEvent> get() = position

    private val tiltedPosition = MutableSharedFlow<TiltedPositionEvent>()
    val tiltedPositionFlow: SharedFlow<TiltedPositionEvent> get() = tiltedPosition

    private val positioningAccuracy = MutableSharedFlow<PositioningAccuracyEvent>()
    val positioningAccuracyFlow: SharedFlow<PositioningAccuracyEvent> get() = positioningAccuracy

    private val deviceStatus = MutableSharedFlow<DeviceStatusEvent>()
    val deviceStatusFlow: SharedFlow<DeviceStatusEvent> get() = deviceStatus

    private val deviceImu = MutableSharedFlow<DeviceImuEvent>()
    val deviceImuFlow: SharedFlow<DeviceImuEvent> get() = deviceImu

    private val steeringState = MutableSharedFlow<SteeringStateEvent>()
    val steeringStateFlow: SharedFlow<SteeringStateEvent> get() = steeringState

    private val steeringABCurveEvents = MutableSharedFlow<SteeringAbCurveEvent>()
    val steeringABCurveEventsFlow: SharedFlow<SteeringAbCurveEvent> get() = steeringABCurveEvents

    private val sectionControl = MutableSharedFlow<SectionControlEvent>()
    val sectionControlFlow: SharedFlow<SectionControlEvent> get() = sectionControl

    private val steeringHealthState = MutableSharedFlow<SteeringHealthStateEvent>()
    val steeringHealthStateFlow: SharedFlow<SteeringHealthStateEvent> get() = steeringHealthState

    private val surveyState = MutableSharedFlow<SurveyStateEvent>()
    val surveyStateFlow: SharedFlow<SurveyStateEvent> get() = surveyState

    private val purePursuit = MutableSharedFlow<PurePursuitEvent>()
    val purePursuitFlow: SharedFlow<PurePursuitEvent> get() = purePursuit

    private val tiltCompensation = MutableSharedFlow<TiltCompensationEvent>()
    val tiltCompensationFlow: SharedFlow<TiltCompensationEvent> get() = tiltCompensation

    private val controlSwitchPanel = MutableSharedFlow<ControlSwitchPanelEvent>()
    val controlSwitchPanelFlow: SharedFlow<ControlSwitchPanelEvent> get() = controlSwitchPanel

    /**
     * Raw and parsed sentences come straight from the receiver and do not pass through the
     * repository collectors or the flows above.
     */
    val nmeaRawFlow: Flow<String> get() = nmeaReceiver.nmeaEventFlow

    val nmeaSentenceFlow: Flow<SentenceEvent> get() = nmeaReceiver.nmeaSentenceFlow

    private val drivingFault = MutableSharedFlow<DrivingFaultEvent>()
    val drivingFaultFlow: SharedFlow<DrivingFaultEvent> get() = drivingFault

    private val drivingWarnings = MutableSharedFlow<DrivingWarningsEvent>()
    val drivingWarningsFlow: SharedFlow<DrivingWarningsEvent> get() = drivingWarnings

    private val implementParams = MutableSharedFlow<ImplementParamsEvent>()
    val implementParamsFlow: SharedFlow<ImplementParamsEvent> get() = implementParams

    private val missionPlanner = MutableSharedFlow<MissionPlannerEvent>()
    val missionPlannerFlow: SharedFlow<MissionPlannerEvent> get() = missionPlanner

    private val vehicleCalibrationParams = MutableSharedFlow<VehicleCalibrationParamsEvent>()
    val vehicleCalibrationParamsFlow: SharedFlow<VehicleCalibrationParamsEvent> get() = vehicleCalibrationParams

    private val vehicleParams = MutableSharedFlow<VehicleParamsEvent>()
    val vehicleParamsFlow: SharedFlow<VehicleParamsEvent> get() = vehicleParams

    private val vehicleSensorParams = MutableSharedFlow<VehicleSensorParamsEvent>()
    val vehicleSensorParamsFlow: SharedFlow<VehicleSensorParamsEvent> get() = vehicleSensorParams

    private val steerReadyStatuses = MutableSharedFlow<SteerReadyStatusesEvent>()
    val steerReadyStatusesFlow: SharedFlow<SteerReadyStatusesEvent> get() = steerReadyStatuses

    private val tractorParameters = MutableSharedFlow<TractorParametersEvent>()
    val tractorParametersFlow: SharedFlow<TractorParametersEvent> get() = tractorParameters

    private val additionalTractorParameters =
        MutableSharedFlow<AdditionalTractorParametersEvent>()
    val additionalTractorParametersFlow: SharedFlow<AdditionalTractorParametersEvent>
        get() = additionalTractorParameters

    // One collector per repository, each forwarding its parsed events to the matching flow.
    private fun initProviders(reader: SentenceReader) {
        // All collectors are children of one launched coroutine, which is itself a child of
        // connectionSupervisorJob, so cancelChildren stops them all. The supervisor does not cover
        // these inner launches: if one collector throws, its siblings in this group are cancelled
        // too. Each call starts a new group, and an earlier group is stopped only by
        // cancelChildren.
        connectionScope.launch {
            launch { positionRepository.invoke(reader).collect { position.emit(it) } }
            launch { tiltedPositionRepository.invoke(reader).collect { tiltedPosition.emit(it) } }
            launch { accuracyRepository.invoke(reader).collect { positioningAccuracy.emit(it) } }
            launch { deviceStatusRepository.invoke(reader).collect { deviceStatus.emit(it) } }
            launch { deviceImuRepository.invoke(reader).collect { deviceImu.emit(it) } }
            launch { steeringStateRepository.invoke(reader).collect { steeringState.emit(it) } }
            launch { steeringABCurveRepository.invoke(reader).collect { steeringABCurveEvents.emit(it) } }
            launch { sectionControlRepository.invoke(reader).collect { sectionControl.emit(it) } }
            launch { steeringHealthStateRepository.invoke(reader).collect { steeringHealthState.emit(it) } }
            launch { surveyStateRepository.invoke(reader).collect { surveyState.emit(it) } }
            launch { purePursuitRepository.invoke(reader).collect { purePursuit.emit(it) } }
            launch { tiltCompensationRepository.invoke(reader).collect { tiltCompensation.emit(it) } }
            launch { controlSwitchPanelRepository.invoke(reader).collect { controlSwitchPanel.emit(it) } }
            launch { steerReadyStatusesRepository.invoke(reader).collect { steerReadyStatuses.emit(it) } }
            launch { tractorParametersRepository.invoke(reader).collect { tractorParameters.emit(it) } }
            launch {
                additionalTractorParametersRepository.invoke(reader)
                    .collect { additionalTractorParameters.emit(it) }
            }
            launch { drivingFaultRepository.invoke(reader).collect { drivingFault.emit(it) } }
            launch { drivingWarningsRepository.invoke(reader).collect { drivingWarnings.emit(it) } }
            launch { implementParamsRepository.invoke(reader).collect { implementParams.emit(it) } }
            launch { missionPlannerRepository.invoke(reader).collect { missionPlanner.emit(it) } }
            launch {
                vehicleCalibrationParamsRepository.invoke(reader)
                    .collect { vehicleCalibrationParams.emit(it) }
            }
            launch { vehicleParamsRepository.invoke(reader).collect { vehicleParams.emit(it) } }
            launch { vehicleSensorParamsRepository.invoke(reader).collect { vehicleSensorParams.emit(it) } }
        }
    }

    /**
     * The argument replaces maxAttempts until the next connect, and the counter restarts at zero.
     * Loggers are enabled before the link is up, and startNmea runs in a launched coroutine, so
     * connect may return before any state change.
     */
    fun connect(reconnectionAttempts: Int = DEFAULT_CONNECTION_ATTEMPTS) {
        LOGGER.info("connect, attempts: $reconnectionAttempts")
        maxAttempts = reconnectionAttempts
        connectionAttempt = 0
        nmeaLogger?.enable()
        httpLogger?.enable()
        canLogger?.enable()
        connectionScope.launch {
            nmeaReceiver.startNmea()
        }
    }

    /**
     * Stopping happens in a launched coroutine while the loggers are disabled straight away, so
     * they can be off before stopNmea finishes.
     */
    fun disconnect() {
        LOGGER.info("disconnect")
        connectionScope.launch {
            nmeaReceiver.stopNmea()
            // Runs after stopNmea so the link is closed first. It cancels this coroutine as well,
            // along with the collectors and any pending reconnect, and it is the last step.
            connectionSupervisorJob.cancelChildren()
        }
        nmeaLogger?.disable()
        httpLogger?.disable()
        canLogger?.disable()
    }

    /**
     * Public entry for switching devices. It updates the stored fields and the receiver address,
     * then runs the same teardown and restart as an error-driven reconnect, leaving
     * connectionAttempt and maxAttempts untouched.
     */
    fun reconnect(deviceIp: String, deviceId: String, deviceType: DeviceType) {
        LOGGER.info("reconnect, deviceIp: $deviceIp, deviceId: $deviceId")
        this.deviceIp = deviceIp
        this.deviceId = deviceId
        this.deviceType = deviceType
        nmeaReceiver.deviceAddress = deviceIp
        reconnect()
    }

    private fun reconnect() {
        LOGGER.info("reconnect")
        // Cancelling first stops the collectors bound to the old reader and any earlier reconnect
        // still waiting out its delay. Two reconnects in quick succession therefore end with only
        // the later one starting the link.
        connectionSupervisorJob.cancelChildren()
        connectionScope.launch {
            nmeaReceiver.internalStop(true)
            delay(RECONNECT_DELAY)
            // delay already aborts when cancelled; this check catches a cancellation that arrives
            // just as it returns, before startNmea is called.
            ensureActive()
            // startNmea(true) returns true on success. Resetting here restores the full budget
            // even if no CONNECTED state arrives.
            if (nmeaReceiver.startNmea(true)) {
                connectionAttempt = 0
            }
        }
        // Loggers are enabled at once, before the new link exists, the same way connect does it.
        nmeaLogger?.enable()
        httpLogger?.enable()
        canLogger?.enable()
    }

    /**
     * Builds a repository of type R for the current deviceIp and deviceType, with REST version
     * V1_0 and Dispatchers.IO. Values are read at call time, so a repository made before
     * reconnect(deviceIp, …) was built with the old address. The function must be inline with
     * reified R for R::class.java, which also requires the members it touches to be public.
     */
    inline fun <reified R : DeviceRepository> createRepository(): R {
        return RepositoryFactory.create(
            deviceIp,
            deviceType,
            VersionRest.V1_0,
            R::class.java,
            Dispatchers.IO
        )
    }

}
