/*
 * Drives the devices dashboard screen. It turns UI events into use-case calls, feeds their results
 * back as reduce events that update the dashboard state, and sends one-off single actions for
 * dialogs, navigation and errors. Loading the saved devices is the main entry point: on success it
 * reconnects the active device when its connection is disabled and loads extra receiver data; on
 * failure it disconnects and falls back to the no-devices state. The connection, RSSI and
 * steer-ready collector jobs are shared mutable state, and cancelObserving stops all three before
 * every connect and disconnect. Most work runs in separate viewModelScope coroutines, so the order
 * in which their reduce events land is not fixed.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import android.util.Log
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionElement
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.asb_connect.presentation.steering_calibration.calibrationSquare
import com.lanvilin.domain.entity.base.Complete
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentProviderType
import com.lanvilin.domain.entity.steer_ajustment.ASBAdjustmentEntity
import com.lanvilin.domain.entity.steer_ajustment.AdvancedEntity
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.asb.ObserveRadioRssiSignalUseCase
import com.lanvilin.domain.usecase.asb.RemoveDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.DisconnectDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceEntitiesListUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceVehicleProfileElementsUseCase
import com.lanvilin.domain.usecase.asb.connection.ObserveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.asb.connection.ObserveParams
import com.lanvilin.domain.usecase.asb.connection.SetActiveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.asb.safety_dialog.GetSafetyGuidanceAcceptanceUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspFirmwareForPreciseCalibrationUseCase
import com.lanvilin.domain.usecase.firmware.CheckUpdateAbilityForAlgoV3UseCase
import com.lanvilin.domain.usecase.firmware.GetEspFirmwareUpdateOfActivePowersteerUseCase
import com.lanvilin.domain.usecase.firmware.SaveRemindMeLaterFirmwareUseCase
import com.lanvilin.domain.usecase.firmware.SaveReminderAlgoUpdateUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetAntennaNtripProviderUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAdvancedEntityUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.ReadParams
import com.lanvilin.domain.usecase.steer_ajustment.SetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.vehicle.CleanProfileOnDeviceUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.ui.android_components.mvi.BaseMviReduceViewModel
import com.selrivel.selrivel_sdk.model.RtcmSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Starts in NoDevices until loadDevices reduces a device list; the saved state handle goes to the
 * base class together with that initial state.
 */
class DevicesDashboardViewModel(
    stateHandle: SavedStateHandle,
    private val getDeviceEntitiesListUseCase: GetDeviceEntitiesListUseCase,
    internal val removeDeviceUseCase: RemoveDeviceUseCase,
    private val getAntennaNtripProviderUseCase: GetAntennaNtripProviderUseCase,
    private val setActiveDeviceConnectionUseCase: SetActiveDeviceConnectionUseCase,
    private val disconnectDeviceUseCase: DisconnectDeviceUseCase,
    private val getEspFirmwareUpdateOfActivePowersteerUseCase: GetEspFirmwareUpdateOfActivePowersteerUseCase,
    private val saveRemindMeLaterFirmwareUseCase: SaveRemindMeLaterFirmwareUseCase,
    private val getDeviceVehicleProfileElementsUseCase: GetDeviceVehicleProfileElementsUseCase,
    private val observeDeviceConnectionUseCase: ObserveDeviceConnectionUseCase,
    private val checkUpdateAbilityForAlgoV3UseCase: CheckUpdateAbilityForAlgoV3UseCase,
    internal val setAlgorithmTypeUseCase: SetAlgorithmTypeUseCase,
    private val saveReminderAlgoUpdateUseCase: SaveReminderAlgoUpdateUseCase,
    private val getAdvancedEntityUseCase: GetAdvancedEntityUseCase,
    private val checkEspFirmwareForPreciseCalibrationUseCase: CheckEspFirmwareForPreciseCalibrationUseCase,
    private val observeRadioRssiSignalUseCase: ObserveRadioRssiSignalUseCase,
    private val cleanProfileOnDeviceUseCase: CleanProfileOnDeviceUseCase,
    private val getSafetyGuidanceAcceptanceUseCase: GetSafetyGuidanceAcceptanceUseCase,
    private val getAlgorithmTypeUseCase: GetAlgorithmTypeUseCase,
    private val observeSteerReadyStatusesUseCase: ObserveSteerReadyStatusesUseCase,
) : BaseMviReduceViewModel<DevicesDashboardState, DevicesDashboardEvent, DevicesDashboardSingleAction, DashboardReduceEvent>(
    DevicesDashboardState.NoDevices, stateHandle
) {
    // Collector for radio RSSI values; replaced in observeRssiSignal, and cancelled by
    // loadNtripProvider when the provider is not in radio mode, and by cancelObserving.
    private var rssiSignalJob: Job? = null
    // Collector for the active device's connection flow; assigned in
    // startActiveDeviceConnectionObserving, which connect only reaches after cancelObserving has
    // stopped the previous one.
    private var connectionJob: Job? = null
    // Collector for steer-ready statuses; only set when the active receiver's first controller
    // uses the STEER_READY provider.
    private var steerReadyJob: Job? = null

    // Null both in NoDevices and in DevicesLoaded when no device is active, so callers cannot tell
    // those two cases apart from the result alone.
    internal fun getActiveDeviceDashboardModel(): DeviceDashboardModel? {
        return when (val state = currentState) {
            is DevicesDashboardState.DevicesLoaded -> state.activeDeviceDetails
            DevicesDashboardState.NoDevices -> null
        }
    }

    // Each event maps to exactly one handler; several handlers read currentState synchronously and
    // do nothing unless devices are loaded.
    override fun handleEvent(event: DevicesDashboardEvent) {
        when (event) {
            is DevicesDashboardEvent.LoadDevices -> loadDevices()
            is DevicesDashboardEvent.Connect -> handleConnectEvent()
            is DevicesDashboardEvent.Disconnect -> handleDisconnectEvent()
            is DevicesDashboardEvent.Remove -> handleRemoveSelectedDeviceEvent()
            is DevicesDashboardEvent.SelectDevice -> handleSelectedDeviceEvent(event.deviceDetails)
            is DevicesDashboardEvent.Click.OnVehicleProfileClick -> handleOnVehicleProfileClick(event)
            is DevicesDashboardEvent.Click.OnPowersteerProfileClick -> handleOnPowersteerProfileClick(
                event
            )

            is DevicesDashboardEvent.Click.OnChangeCredentialClick -> handleChangeCredentialsClick()
            is DevicesDashboardEvent.Click.OnDisconnectClick -> handelDisconnectClick()
            is DevicesDashboardEvent.Click.OnConnectClick -> handelConnectionClick()
            is DevicesDashboardEvent.SaveRemindMeLaterUpdate -> handleRemindMeLaterClick()
            is DevicesDashboardEvent.SaveReminderForUpdatingAlgoV3 -> handleSaveReminderAlgoVClick()
            is DevicesDashboardEvent.UpdateAlgoToV3 -> handleUpdateAlgoClick()
            is DevicesDashboardEvent.UpdateAdjutsmentItem -> updateAdvanceElements()
            is DevicesDashboardEvent.OnPreciseCalibrationClick -> handleOnPreciseCalibrationClick()
            is DevicesDashboardEvent.OnTurnAngleCalibrationClick -> handleOnTurnAngleCalibrationClick()
            is DevicesDashboardEvent.Click.OnCanCommunicationClick -> handleOnCanCommunicationClick()
        }
    }

    // The reduce must come first: connectActiveDeviceIfNeed and withActiveDevice read currentState
    // and would return early while it is still NoDevices.
    internal fun loadDevices() {
        viewModelScope.launch {
            getDeviceEntitiesListUseCase(Unit).onSuccess {
                reduceState(DashboardReduceEvent.OnDevicesLoaded(it))
                // Auto-reconnect uses false, so connect only loads the non-forced extras; the
                // forced load just below fills in the rest for the active device.
                connectActiveDeviceIfNeed(isNeedToSurveyDevice = false)
                withActiveDevice {
                    loadAdditionalParamsIfNeed(it.deviceEntity, true)
                }
            }.onFailure {
                // Disconnecting runs before the NoSavedDevices reduce because it looks up the
                // active device in the current state, which would be gone afterwards.
                disconnectActiveDeviceIfExist()
                reduceState(DashboardReduceEvent.NoSavedDevices)
            }
        }
    }

    // Non-receivers are ignored. Every call refreshes steer-ready observation, checks firmware
    // while ignoring its time limit, and reloads safety acceptance; forced calls also reload
    // vehicle profile, precise-calibration readiness, NTRIP provider and advanced settings. For
    // example, updateAdvanceElements passes false, so only the first three run.
    internal fun loadAdditionalParamsIfNeed(deviceEntity: DeviceEntity, forced: Boolean) {
        if (deviceEntity !is DeviceEntity.Receiver) return
        // Reads the active device from state rather than deviceEntity, so it acts on whichever
        // device is active at this moment.
        observeSteerReadyParameters()
        checkFirmwareUpdate(deviceEntity, true)
        loadSafetyAccept()

        if (!forced) return
        loadVehicleProfileElements(deviceEntity)
        checkDeviceConfigsForPreciseCalibration(deviceEntity)
        loadNtripProvider(deviceEntity)
        loadAdvancesElements(deviceEntity)
    }

    // A failure is only logged; the state keeps its previous safety-acceptance value.
    private fun loadSafetyAccept() {
        viewModelScope.launch {
            getSafetyGuidanceAcceptanceUseCase(Unit)
                .onSuccess {
                    reduceState(DashboardReduceEvent.OnSafetyAcceptLoad(it))
                }
                .onFailure {
                    Log.e(TAG, "Error getting safety acceptance $it")
                }
        }
    }

    // Connects the selected device, which may differ from the active one, with surveying enabled
    // so every extra is loaded after connecting.
    private fun handleConnectEvent() {
        val state = currentState
        if (state !is DevicesDashboardState.DevicesLoaded) return

        connect(state.selectedDeviceDetails.deviceEntity, true)
    }

    // When no device is active, disconnectActiveDeviceIfExist returns at once and the list is not
    // reloaded; on a failed disconnect an error action is sent instead of the reload.
    private fun handleDisconnectEvent() {
        viewModelScope.launch {
            disconnectActiveDeviceIfExist { loadDevices() }
        }
    }

    // Both ids may be null, and the receiver of ShowSelectVehicle gets them as they are.
    private fun handleOnVehicleProfileClick(event: DevicesDashboardEvent.Click.OnVehicleProfileClick) {
        sendSingleAction {
            DevicesDashboardSingleAction.ShowSelectVehicle(
                vehicleId = event.vehicleDetailsEntity?.id,
                asbInstallationId = event.asbInstallationEntity?.id
            )
        }
    }

    // Unlike the vehicle-profile click, the vehicle id is taken without a null check here; only
    // the installation id may be null.
    private fun handleOnPowersteerProfileClick(event: DevicesDashboardEvent.Click.OnPowersteerProfileClick) {
        sendSingleAction {
            DevicesDashboardSingleAction.ShowSelectProfile(
                vehicleId = event.vehicleDetailsEntity.id,
                asbInstallationId = event.asbInstallationEntity?.id
            )
        }
    }

    // Runs only for an active PowerSteerDualKit and needs at least one controller, because first()
    // throws on an empty list. Missing brand or model becomes "N/A", e.g. brand null and model "X"
    // gives "N/A, X".
    private fun handleOnCanCommunicationClick() {
        withActiveDevicePowerSteerDual { deviceDetails ->
            sendSingleAction {
                DevicesDashboardSingleAction.ShowCanCommunication(
                    deviceName = deviceDetails.deviceEntity.controllers.first().serialNumber,
                    vehicleInfo = (deviceDetails.selectedVehicle.vehicleDetailsEntity?.brand
                        ?: "N/A") + ", " + (deviceDetails.selectedVehicle.vehicleDetailsEntity?.model
                        ?: "N/A")
                )
            }
        }
    }

    // Only changes the selection and notifies the screen; it does not connect, disconnect or load
    // anything.
    private fun handleSelectedDeviceEvent(deviceEntity: DeviceDashboardModel) {
        viewModelScope.launch {
            reduceState(DashboardReduceEvent.OnDeviceSelected(deviceEntity.deviceEntity.id))
            sendSingleAction { DevicesDashboardSingleAction.OnSelectedDeviceChanged }
        }
    }

    // If another device is already active, the user is asked before switching; e.g. active id 1
    // and selected id 2 shows the dialog, while selected id 1 or no active device connects
    // straight away.
    private fun handelConnectionClick() {
        val state = currentState
        if (state !is DevicesDashboardState.DevicesLoaded) return

        val connectedDevice = state.selectedDeviceDetails.deviceEntity
        val needToAskAboutConnectionChanging = state.activeDeviceDetails?.deviceEntity != null
                && connectedDevice.id != state.activeDeviceDetails.deviceEntity.id

        if (needToAskAboutConnectionChanging) {
            // The check above ensures activeDeviceDetails is non-null here.
            val alreadyConnectedDevice = state.activeDeviceDetails!!.deviceEntity
            sendSingleAction { DevicesDashboardSingleAction.ShowConnectionChangeDialog(alreadyConnectedDevice, connectedDevice) }
        } else {
            handleConnectEvent()
        }
    }

    // Clears the firmware-update entry for the active dual kit in state before persisting the
    // reminder; the launched Job is returned but not used by handleEvent.
    private fun handleRemindMeLaterClick() = viewModelScope.launch {
        val deviceDetails = getActiveDeviceDashboardModel() ?: return@launch
        if (deviceDetails !is DeviceDashboardModel.PowerSteerDualKit) return@launch

        reduceState(DashboardReduceEvent.OnFirmawreUpdate(deviceDetails.deviceEntity, powerSteerUpdateEntity = null))
        saveRemindMeLaterFirmwareUseCase(Unit)
    }

    // Removes the selected device, not necessarily the active one, and reloads the list on success
    // so state reflects the removal.
    private fun handleRemoveSelectedDeviceEvent() {
        val state = currentState
        if (state !is DevicesDashboardState.DevicesLoaded) return

        viewModelScope.launch {
            removeDeviceUseCase(state.selectedDeviceDetails.deviceEntity)
                .onSuccess { loadDevices() }
                .onFailure { error ->
                    sendSingleAction { DevicesDashboardSingleAction.ShowError(error) }
                }
        }
    }

    // Only receivers are handled; the success of the provider lookup alone decides between opening
    // the provider screen and reporting that no provider was found.
    private fun handleChangeCredentialsClick() {
        val model = getActiveDeviceDashboardModel()?.deviceEntity

        when (model) {
            is DeviceEntity.Receiver -> viewModelScope.launch {
                val currentProvider = getAntennaNtripProviderUseCase(Unit)
                val isProviderExist = currentProvider.isSuccess
                sendSingleAction {
                    if (isProviderExist) {
                        DevicesDashboardSingleAction.ShowAddNtripProviderFragment(model)
                    } else {
                        DevicesDashboardSingleAction.CurrentProviderNotFound
                    }
                }
            }

            null -> return
        }
    }

    // A missing provider gives an empty mount point and NTRIP as source; RADIO is chosen only when
    // a provider exists and is in radio mode.
    private fun loadNtripProvider(deviceEntity: DeviceEntity.Receiver) {
        viewModelScope.launch {
            val ntripProvider = getAntennaNtripProviderUseCase(Unit).getOrNull()

            val ntripMountPoint = ntripProvider?.mountPoint ?: ""
            val rtcmSource =
                if (ntripProvider != null && ntripProvider.isRadioMode) RtcmSource.RADIO else RtcmSource.NTRIP
            val isReceiverConnectedToRadio = ntripProvider != null && ntripProvider.isRadioMode

            if (isReceiverConnectedToRadio) {
                observeRssiSignal()
            } else {
                // RSSI observing is started and stopped here depending on the provider's radio
                // mode; cancelObserving also stops it.
                rssiSignalJob?.cancel()
            }

            reduceState(
                DashboardReduceEvent.OnNtripItemUpdateUpdated(
                    deviceEntity = deviceEntity, mountPoint = ntripMountPoint, rtcmSource = rtcmSource
                )
            )
        }
    }

    // Without an active device nothing happens and onSuccess is not called. Observers are
    // cancelled before the disconnect call, so none of the three collectors keep updating state
    // for that device.
    internal suspend fun disconnectActiveDeviceIfExist(
        onSuccess: suspend (unit: Complete) -> Unit = {}
    ) {
        val activeDeviceDashboardModel = getActiveDeviceDashboardModel() ?: return
        cancelObserving()

        disconnectDeviceUseCase(activeDeviceDashboardModel.deviceEntity)
            .onSuccess { onSuccess(it) }
            .onFailure { error ->
                sendSingleAction { DevicesDashboardSingleAction.ShowError(error) }
            }
    }

    // Only a DISABLED connection triggers a reconnect, which always runs with surveying off.
    private fun connectActiveDeviceIfNeed(isNeedToSurveyDevice: Boolean) {
        withActiveDevice {
            if (it.deviceDashboardConnection.connectionState == ConnectionState.DISABLED) {
                connect(it.deviceEntity, false)
            }
        }
    }

    // On success the state is reduced first, because the observers started next find the device
    // through currentState. isNeedToSurveyDevice is reused as the forced flag, so a user connect
    // loads every extra while the auto-reconnect loads only the non-forced part.
    private fun connect(deviceEntity: DeviceEntity, isNeedToSurveyDevice: Boolean) {
        cancelObserving()

        viewModelScope.launch {
            setActiveDeviceConnectionUseCase(deviceEntity)
                .onSuccess {
                    reduceState(DashboardReduceEvent.OnStartDeviceConnection(deviceEntity))
                    startActiveDeviceConnectionObserving(isNeedToSurveyDevice)
                    loadAdditionalParamsIfNeed(deviceEntity, isNeedToSurveyDevice)
                }
                .onFailure {
                    // Setting the active connection failed, so no observers are started and the
                    // state is left unchanged.
                    sendSingleAction { DevicesDashboardSingleAction.ShowErrorMessage(R.string.asb_dashboard_couldnt_connect_device) }
                }
        }
    }

    // The use case is first invoked with its params, then its observe() flow is collected; every
    // emitted connection goes to observeActiveDeviceConnection.
    private fun startActiveDeviceConnectionObserving(isNeedToSurveyDevice: Boolean) {
        withActiveDevice {
            // Both dashboard models hold a receiver; the connection is observed for receivers only.
            val receiver = it.deviceEntity as? DeviceEntity.Receiver ?: return@withActiveDevice
            observeDeviceConnectionUseCase(
                ObserveParams(
                    forceConnect = isNeedToSurveyDevice, deviceEntity = receiver
                )
            )

            connectionJob =
                observeDeviceConnectionUseCase.observe()
                    .onEach { connection ->
                        observeActiveDeviceConnection(connection)
                    }
                    .launchIn(viewModelScope)
        }
    }

    // The use case is invoked before collecting its flow, and any earlier RSSI collector is
    // cancelled so that only one ever reduces RSSI values into state.
    private fun observeRssiSignal() {
        withActiveDevice { activeDevice ->
            val deviceEntity = activeDevice.deviceEntity as? DeviceEntity.Receiver
            if (deviceEntity != null) {
                observeRadioRssiSignalUseCase(Unit)
                rssiSignalJob?.cancel()
                rssiSignalJob =
                    observeRadioRssiSignalUseCase.observe()
                        .onEach { rssi ->
                            reduceRssiSignal(deviceEntity, rssi)
                        }
                        .launchIn(viewModelScope)
            }
        }
    }

    // An empty controller list gives a null provider, so steer-ready statuses are observed only
    // when the first controller is STEER_READY.
    private fun observeSteerReadyParameters() {
        withActiveDevice { activeDevice ->
            val deviceEntity = activeDevice.deviceEntity as? DeviceEntity.Receiver
            if (deviceEntity != null) {
                val usedProvider = deviceEntity.controllers.firstOrNull()?.providerType
                if (usedProvider == EquipmentProviderType.STEER_READY) {
                    observeSteerReadyStatusesUseCase(Unit)
                    steerReadyJob?.cancel()
                    steerReadyJob = observeSteerReadyStatusesUseCase.observe()
                        .onEach { statuses ->
                            reduceSteerReadyStatuses(deviceEntity, statuses)
                        }
                        .launchIn(viewModelScope)
                }
            }
        }
    }

    // Runs the block synchronously against the state at call time; it is skipped when devices are
    // not loaded or none is active.
    private fun withActiveDevice(block: (activeDeviceDetails: DeviceDashboardModel) -> Unit) {
        val lastState = currentState
        if (lastState !is DevicesDashboardState.DevicesLoaded) return

        val activeDeviceDetails = lastState.activeDeviceDetails
        if (activeDeviceDetails != null) {
            block(activeDeviceDetails)
        }
    }

    // Same as withActiveDevice but narrowed to PowerSteerDualKit; any other active model is
    // silently skipped.
    private fun withActiveDevicePowerSteerDual(block: (activeDeviceDetails: DeviceDashboardModel.PowerSteerDualKit) -> Unit) {
        val lastState = currentState
        if (lastState !is DevicesDashboardState.DevicesLoaded) return

        val activeDeviceDetails = lastState.activeDeviceDetails
        if (activeDeviceDetails is DeviceDashboardModel.PowerSteerDualKit) {
            block(activeDeviceDetails)
        }
    }

    // Stops all three collectors; a null job is skipped, and cancelling a finished job has no
    // effect.
    private fun cancelObserving() {
        connectionJob?.cancel()
        steerReadyJob?.cancel()
        rssiSignalJob?.cancel()
    }

    // Only shows a confirmation dialog; the actual disconnect happens on the Disconnect event.
    private fun handelDisconnectClick() {
        withActiveDevice { sendSingleAction { DevicesDashboardSingleAction.ShowDisconnectDialog(it.deviceEntity) } }
    }

    // Only SelriVel receivers are checked. A failed lookup yields null, which is still reduced, so
    // an earlier update entry in state is replaced by null.
    private fun checkFirmwareUpdate(
        deviceEntity: DeviceEntity.Receiver,
        forceIgnoreTimeLimit: Boolean = false,
    ) {
        when (deviceEntity) {
            is DeviceEntity.Receiver.SelriVelReceiver -> viewModelScope.launch {
                val powerSteerUpdateEntity = getEspFirmwareUpdateOfActivePowersteerUseCase(
                    Pair(deviceEntity, forceIgnoreTimeLimit)
                ).getOrNull()

                reduceState(
                    DashboardReduceEvent.OnFirmawreUpdate(
                        deviceEntity = deviceEntity, powerSteerUpdateEntity = powerSteerUpdateEntity
                    )
                )
            }

            else -> Unit
        }
    }

    // The result pair carries the vehicle and the installation; on failure both fields are reduced
    // as null.
    private fun loadVehicleProfileElements(deviceEntity: DeviceEntity.Receiver) {
        viewModelScope.launch {
            val result = getDeviceVehicleProfileElementsUseCase(Unit).getOrNull()

            reduceState(
                DashboardReduceEvent.OnVehicleUpdated(
                    deviceEntity = deviceEntity, vehicleDetailsEntity = result?.first, asbInstallationEntity = result?.second
                )
            )
        }
    }

    // Refresh after adjustments change: non-receivers are skipped, and the non-forced path leaves
    // the profile, NTRIP and advanced settings as they are.
    private fun updateAdvanceElements() {
        withActiveDevice {
            val deviceEntity = it.deviceEntity as? DeviceEntity.Receiver ?: return@withActiveDevice
            loadAdditionalParamsIfNeed(deviceEntity, false)
        }
    }

    // An adjustment result goes through the algorithm-upgrade check, an algorithm result is
    // reduced directly, and a failed read changes nothing.
    private fun loadAdvancesElements(deviceEntity: DeviceEntity.Receiver) {
        viewModelScope.launch {
            val advancedEntity = getAdvancedEntityUseCase(ReadParams.FromDevice(deviceEntity)).getOrNull()

            when (advancedEntity) {
                is AdvancedEntity.AdvancedAdjustmentEntity ->
                    updateWithAdjustment(deviceEntity, advancedEntity.adjustmentEntity)

                is AdvancedEntity.AdvancedAlgo -> reduceState(
                    DashboardReduceEvent.OnAdvancesParamsUpdatedWithAlgoType(
                        deviceEntity, advancedEntity.algorithmType
                    )
                )

                null -> Unit
            }
        }
    }

    // The upgrade dialog appears only when the ability check succeeds and the stored algorithm's
    // versionNumber is below that of PURE_PURSUIT_3; the adjustment is reduced in every case,
    // after the check returns.
    private fun updateWithAdjustment(deviceEntity: DeviceEntity.Receiver, adjustmentEntity: ASBAdjustmentEntity?) {
        viewModelScope.launch {
            checkUpdateAbilityForAlgoV3UseCase(Unit)
                .onSuccess {
                    val algorithmType = adjustmentEntity?.algorithmType
                    if (algorithmType != null &&
                        algorithmType.versionNumber < AlgorithmType.PURE_PURSUIT_3.versionNumber
                    ) {
                        sendSingleAction { DevicesDashboardSingleAction.ShowUpdateAlgoDialog }
                    }
                }

            reduceState(DashboardReduceEvent.OnAdvancesParamsUpdated(deviceEntity, adjustmentEntity))
        }
    }

    // After switching to PURE_PURSUIT_3, a forced reload refreshes every extra, including advanced
    // settings, so the upgrade dialog condition is evaluated again.
    private fun handleUpdateAlgoClick() {
        withActiveDevice { device ->
            viewModelScope.launch {
                setAlgorithmTypeUseCase(AlgorithmType.PURE_PURSUIT_3)
                    .onSuccess { loadAdditionalParamsIfNeed(device.deviceEntity, true) }
                    .onFailure { error ->
                        sendSingleAction { DevicesDashboardSingleAction.ShowError(error) }
                    }
            }
        }
    }

    // Only persists the reminder; no state change or action follows.
    private fun handleSaveReminderAlgoVClick() {
        viewModelScope.launch {
            saveReminderAlgoUpdateUseCase(Unit)
        }
    }

    // Readiness needs both a successful firmware check and an algorithm at or above PURE_PURSUIT_3
    // in its natural ordering; a failed algorithm read counts as unsupported.
    private fun checkDeviceConfigsForPreciseCalibration(deviceEntity: DeviceEntity.Receiver) {
        viewModelScope.launch {
            val isFileSupported = checkEspFirmwareForPreciseCalibrationUseCase(Unit).isSuccess
            val algorithmType = getAlgorithmTypeUseCase(Unit).getOrNull()
            val isAlgoSupported = algorithmType != null && algorithmType >= AlgorithmType.PURE_PURSUIT_3

            reduceState(DashboardReduceEvent.OnPreciseCalibrationUpdated(
                deviceEntity = deviceEntity,
                isCalibrationReady = isFileSupported && isAlgoSupported
            ))
        }
    }

    // Precise calibration needs a vehicle with calibrated wheel angle and a calibrated
    // installation. Otherwise a not-possible dialog is sent, with VEHICLE as the vehicle type when
    // the model has none.
    private fun handleOnPreciseCalibrationClick() {
        withActiveDevicePowerSteerDual { device ->
            val vehicleEntity = device.selectedVehicle.vehicleDetailsEntity
            val asbInstEntity = device.powerSteerProfile.asbInstallationEntity

            if (vehicleEntity == null || vehicleEntity.isWheelAngleCalibrated.not() || asbInstEntity == null || asbInstEntity.isCalibrated.not()) {
                sendSingleAction {
                    DevicesDashboardSingleAction.ShowNotPossiblePreciseCalibration(
                        vehicleType = device.vehicleType ?: VehicleType.VEHICLE
                    )
                }
            } else {
                sendSingleAction {
                    DevicesDashboardSingleAction.ShowPreciseCalibrationWarningInfo(
                        installationId = asbInstEntity.id,
                        isDualKit = device.deviceDashboardConnection.steeringController is ConnectionElement.SteeringController.DualKit,
                        calibrationSquare = vehicleEntity.calibrationSquare,
                        lengthUnits = vehicleEntity.lengthUnits,
                        vehicleType = vehicleEntity.type
                    )
                }
            }
        }
    }

    // Without an installation nothing happens. A vehicle whose steering is already calibrated gets
    // an attention dialog first; a null vehicle or a false flag navigates straight to turn-angle
    // calibration.
    private fun handleOnTurnAngleCalibrationClick() {
        withActiveDevicePowerSteerDual { device ->
            val asbInstEntity = device.powerSteerProfile.asbInstallationEntity

            if (asbInstEntity == null) return@withActiveDevicePowerSteerDual

            val vehicleEntity = device.selectedVehicle.vehicleDetailsEntity

            if (vehicleEntity?.isSteerCalibrated == true) {
                sendSingleAction {
                    DevicesDashboardSingleAction.ShowAttentionPreciseCalibrationDeleteDialog(
                        asbInstEntity.id,
                        device.vehicleType ?: VehicleType.VEHICLE
                    )
                }
            } else {
                sendSingleAction { DevicesDashboardSingleAction.NavigateToTurnAngleCalibration(asbInstEntity.id) }
            }
        }
    }

    // Tag used when logging failures of the safety-acceptance lookup.
    companion object {
        const val TAG = "DevicesDashboardViewModel"
    }
}
