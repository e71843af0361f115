/*
 * Builds the Koin definitions that create the presentation layer's ViewModels, the connection-flow
 * navigator and the barcode scanner, grouped into feature modules that parentModule gathers with
 * includes. Each entry is a factory, so every lookup constructs a fresh object and no instance is
 * shared between callers through these definitions. Dependencies are pulled with get() by the
 * constructor parameter's declared type. Values that vary per screen, such as ids, equipment and
 * vehicle types, selection modes, nav controllers, strings or a Context, arrive as positional
 * parameters that the caller must supply in the stated order and types. Loading parentModule
 * brings in every feature module.
 */
package com.lanvilin.asb_connect.presentation

import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController

import com.lanvilin.asb_connect.presentation.asb_adjustment.AsbAdjustmentViewModel
import com.lanvilin.asb_connect.presentation.bearing_calibration.BearingCalibrationViewModel
import com.lanvilin.asb_connect.presentation.calibration_tilt.CalibrationViewModel
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.CalibrationTurnAngleViewModel
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.asymmetricity_dialog.WheelCoeffDialogViewModel
import com.lanvilin.asb_connect.presentation.calibration_turn_angle.wheel_angle_dialog.WheelAngleDialogViewModel
import com.lanvilin.asb_connect.presentation.can_communication.CanCommunicationViewModel
import com.lanvilin.asb_connect.presentation.connection.ConnectionNavigator
import com.lanvilin.asb_connect.presentation.connection.ConnectionViewModel
import com.lanvilin.asb_connect.presentation.connection.JetpackConnectionNavigator
import com.lanvilin.asb_connect.presentation.connection.NeedHelpDialogViewModel
import com.lanvilin.asb_connect.presentation.connection.success.diagram.ConnectionSuccessDiagramViewModel
import com.lanvilin.asb_connect.presentation.dashboard.DevicesDashboardViewModel
import com.lanvilin.asb_connect.presentation.equipment_selector.EquipmentSelectorViewModel
import com.lanvilin.asb_connect.presentation.internet_connection.connectivity.InternetConnectionCheckViewModel
import com.lanvilin.asb_connect.presentation.internet_connection.internet_source.InternetSourceViewModel
import com.lanvilin.asb_connect.presentation.machinery.MachineryViewModel
import com.lanvilin.asb_connect.presentation.machinery.VehicleSelectionMode
import com.lanvilin.asb_connect.presentation.machinery.implement.MainAddImplementViewModel
import com.lanvilin.asb_connect.presentation.machinery.implement.details.ImplementDetailsViewModel
import com.lanvilin.asb_connect.presentation.machinery.installation.ScreenInitialData
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationViewModel
import com.lanvilin.asb_connect.presentation.machinery.steer_ready_profile.SteerReadyProfileViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.create.MainCreateVehicleViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.MainVehicleEditViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.EditAsbInstallationViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.UpsertAsbInstallationType
import com.lanvilin.asb_connect.presentation.machinery.vehicle.edit.installation.dialog_set_installation.DialogProgressSettingsDialogViewModel
import com.lanvilin.asb_connect.presentation.machinery.vehicle.setup.MainVehicleViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.NtripProvidersViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.base_station.CheckBaseStationConnectionViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.local.ManualConfigureNtripProviderViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.main.NavigationActionsViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.configure_provider.source.ChooseProviderSourceViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.hint.NtripProvidersHintViewModel
import com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider.SendNtripProviderToDeviceViewModel
import com.lanvilin.asb_connect.presentation.power_wheel.PowerWheelConnectionViewModel
import com.lanvilin.asb_connect.presentation.scan_controllers.ScanControllersViewModel
import com.lanvilin.asb_connect.presentation.scan_controllers.connect.ConnectReceiverViewModel
import com.lanvilin.asb_connect.presentation.steer_ready_can_connection.SteerReadyCanConnectionViewModel
import com.lanvilin.asb_connect.presentation.steering_calibration.SteeringCalibrationViewModel
import com.lanvilin.asb_connect.presentation.task_move_dialog.TaskMoveViewModel
import com.lanvilin.asb_connect.presentation.wheel_override.edit.ManualWheelOverrideViewModel
import com.lanvilin.asb_connect.presentation.wheel_override.load.WheelOverrideLoadViewModel
import com.lanvilin.domain.ConstantsModule
import com.lanvilin.domain.converter.LengthConverter
import com.lanvilin.domain.converter.SpeedConverter
import com.lanvilin.domain.entity.Endpoint
import com.lanvilin.domain.entity.device.DeviceEntity
import com.lanvilin.domain.entity.device.EquipmentType
import com.lanvilin.domain.entity.vehicle.VehicleType
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.asb.GetFirmwareVersionUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceNtripStateUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceSteeringControllerUseCase
import com.lanvilin.domain.usecase.asb.ObservePositionEventUseCase
import com.lanvilin.domain.usecase.asb.ObservePowerWheelStateUseCase
import com.lanvilin.domain.usecase.asb.ObserveRadioRssiSignalUseCase
import com.lanvilin.domain.usecase.asb.RemoveDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.DisconnectDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceEntitiesListUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceVehicleProfileElementsUseCase
import com.lanvilin.domain.usecase.asb.connection.ObserveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.asb.connection.SetActiveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.asb.safety_dialog.GetSafetyGuidanceAcceptanceUseCase
import com.lanvilin.domain.usecase.bearing_calibration.GetBearingCalibrationStatusUseCase
import com.lanvilin.domain.usecase.bearing_calibration.ObserveHeadingStateUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationCommandUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.contacts.CheckContactUseCase
import com.lanvilin.domain.usecase.controller.CheckRecentConnectionUseCase
import com.lanvilin.domain.usecase.controller.ConnectSelriVelReceiverUseCase
import com.lanvilin.domain.usecase.controller.ScanControllersUseCase
import com.lanvilin.domain.usecase.equipment.SetInternalGpsSourceUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspFirmwareForPreciseCalibrationUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspVersionUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspVersionWheelAngleCalibrationUseCase
import com.lanvilin.domain.usecase.firmware.CheckUpdateAbilityForAlgoV3UseCase
import com.lanvilin.domain.usecase.firmware.GetEspFirmwareUpdateOfActivePowersteerUseCase
import com.lanvilin.domain.usecase.firmware.SaveRemindMeLaterFirmwareUseCase
import com.lanvilin.domain.usecase.firmware.SaveReminderAlgoUpdateUseCase
import com.lanvilin.domain.usecase.firmware.UpdateFirmwareVersionUseCase
import com.lanvilin.domain.usecase.firmware.ValidateEspVersionForRadioModeNtripUseCase
import com.lanvilin.domain.usecase.implement.GetImplementTypeByIdUseCase
import com.lanvilin.domain.usecase.implement.GetOperationTypeWithImplementUseCase
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.domain.usecase.internet_source.GetInternetSourcesUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkNameUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkTypeUseCase
import com.lanvilin.domain.usecase.ntrip_provider.CheckBaseStationConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.DeleteNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetAntennaNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetMountPointListUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripSourceTypeFromReceiverUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetProviderSourcesUseCase
import com.lanvilin.domain.usecase.ntrip_provider.ObserveNtripProviderPresetsUsecase
import com.lanvilin.domain.usecase.ntrip_provider.ObserveNtripProvidersUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SaveNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SendNtripProviderToReceiverUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SetSourceNtripModeToReceiverUseCase
import com.lanvilin.domain.usecase.precise_calibration.GetSteerAsymmetricScaleCoeffUseCase
import com.lanvilin.domain.usecase.precise_calibration.SendDeadBandToASBUseCase
import com.lanvilin.domain.usecase.precise_calibration.SendSteerAsymmetricScaleCoeffUseCase
import com.lanvilin.domain.usecase.precise_calibration.StartAutomotivePreciseCalibrationFlowUseCase
import com.lanvilin.domain.usecase.precise_calibration.StopPresiceCalibrationUseCase
import com.lanvilin.domain.usecase.section.GetSectionsByImplementIdUseCase
import com.lanvilin.domain.usecase.section.SaveImplementSectionsUseCase
import com.lanvilin.domain.usecase.steer_ajustment.DeleteAdjustmentPresetUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAdvancedEntityUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAsbAdjustmentPresetsUseCase
import com.lanvilin.domain.usecase.steer_ajustment.LoadAsbAdjustmentFromDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SaveAsbAdjustmentToDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpsertAsbAdjustmentUseCase
import com.lanvilin.domain.usecase.subdcription.CheckAsymmetricPremium
import com.lanvilin.domain.usecase.subdcription.CheckSectionControlPremiumUseCase
import com.lanvilin.domain.usecase.subdcription.CheckSteerReadyPremiumUseCase
import com.lanvilin.domain.usecase.subdcription.GetPurchasedStateUseCase
import com.lanvilin.domain.usecase.sync.SyncServerUseCase
import com.lanvilin.domain.usecase.task.GetDateForTaskMovementUseCase
import com.lanvilin.domain.usecase.task.SetTaskAsDoneUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationParametersFromAsbUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetImuTypeUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltCompensationEntityFromDBUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.ObserveConnectionWithASB
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationStepUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationsParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetTiltCalibrationToAsbUseCase
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.CleanProfileOnDeviceUseCase
import com.lanvilin.domain.usecase.vehicle.CreateNewAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetManufacturingYearsUseCase
import com.lanvilin.domain.usecase.vehicle.GetPowersteerProfileListUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleEntityWithProperInfoUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehiclesEntitiesWithRelatedInstallationsUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateAsbInstallationEntityUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateProfilesMeasurementsUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.CheckIsSteerReadyDeviceUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.GetRefBookSteerReadyBrandsUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveTractorParametersUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.SyncRefbookVehicleUseCase
import com.lanvilin.domain.usecase.wheel.GetWheelOverrideUseCase
import com.lanvilin.domain.usecase.wheel.UpdateWheelOverrideUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.CalculateAndSendWheelAngleUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleCalibrationParamUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleUseCase
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.ui.common.barcode.BarcodeScanner
import com.lanvilin.ui.common.barcode.GoogleMLBarcodeScanner
import com.lanvilin.ui.extensions.isPortrait

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Holds each feature's definitions as a property. A Kotlin object initializes its properties once,
 * in declaration order, on first access, so every Module value here is built a single time and
 * then reused by whoever loads parentModule.
 */
internal object PresentationKoinModule {
    /**
     * Dashboard definitions take no runtime parameters. Every constructor argument, including the
     * saved-state handle, is looked up by type, so the caller can resolve this ViewModel without
     * parametersOf.
     */
    private val devicesDashboardViewModelModule: Module = module {
        // A factory builds a new DevicesDashboardViewModel on every lookup and resolves its
        // dependencies at that moment. If any of them has no definition, the failure surfaces when
        // this screen asks for its ViewModel, not when the module is loaded.
        factory {
            // Named arguments tie each get() to a constructor parameter by name, so reordering the
            // constructor is harmless here, while renaming a parameter stops this block compiling.
            // The argument name never steers the lookup, which goes by the parameter's type.
            DevicesDashboardViewModel(
                stateHandle = get(),
                getDeviceEntitiesListUseCase = get(),
                removeDeviceUseCase = get(),
                getAntennaNtripProviderUseCase = get(),
                setActiveDeviceConnectionUseCase = get(),
                disconnectDeviceUseCase = get(),
                getEspFirmwareUpdateOfActivePowersteerUseCase = get(),
                saveRemindMeLaterFirmwareUseCase = get(),
                getDeviceVehicleProfileElementsUseCase = get(),
                observeDeviceConnectionUseCase = get(),
                checkUpdateAbilityForAlgoV3UseCase = get(),
                setAlgorithmTypeUseCase = get(),
                saveReminderAlgoUpdateUseCase = get(),
                getAdvancedEntityUseCase = get(),
                observeRadioRssiSignalUseCase = get(),
                checkEspFirmwareForPreciseCalibrationUseCase = get(),
                cleanProfileOnDeviceUseCase = get(),
                getSafetyGuidanceAcceptanceUseCase = get(),
                getAlgorithmTypeUseCase = get(),
                observeSteerReadyStatusesUseCase = get()
            )
        }
    }

    /**
     * Connection-flow screens. Most entries need only looked-up dependencies, but the connection,
     * controller-scan and receiver-connect ViewModels each expect one value passed in by the
     * caller.
     */
    private val connectionFlowViewModelsModule: Module = module {
        // The EquipmentType must be supplied as the first parameter when resolving, for example
        // parametersOf(type). An absent or differently typed value makes resolution throw instead
        // of falling back to a default.
        factory { (type: EquipmentType) ->
            ConnectionViewModel(
                equipmentType = type,
                stateHandle = get()
            )
        }
        factory {
            // All five arguments are plain type lookups, and unlike most of its neighbours this
            // ViewModel takes no saved-state handle.
            EquipmentSelectorViewModel(
                getPurchasedStateUseCase = get(),
                setInternalGpsSourceUseCase = get(),
                disconnectDeviceUseCase = get(),
                getDeviceEntitiesListUseCase = get(),
                checkSteerReadyPremiumUseCase = get()
            )
        }
        // The power-wheel and steer-ready CAN status screens share one shape: a saved-state handle
        // plus a single observation use case, both resolved by type.
        factory {
            PowerWheelConnectionViewModel(
                stateHandle = get(),
                observePowerWheelStateUseCase = get()
            )
        }
        factory {
            SteerReadyCanConnectionViewModel(
                stateHandle = get(),
                observeSteerReadyStatusesUseCase = get()
            )
        }
        factory {
            InternetSourceViewModel(
                stateHandle = get(),
                getInternetSourcesUseCase = get(),
            )
        }
        // This takes the same positional EquipmentType as ConnectionViewModel. The caller passes
        // it again here, because each factory receives only the parameters given to its own
        // lookup.
        factory { (type: EquipmentType) ->
            ScanControllersViewModel(
                equipmentType = type,
                scanControllersUseCase = get(),
                stateHandle = get()
            )
        }

        // The receiver picked from a scan is handed in as the sole parameter and becomes
        // scannedDeviceEntity. It must be a DeviceEntity.Receiver, so passing a value of any other
        // type fails at resolution.
        factory { (receiver: DeviceEntity.Receiver) ->
            ConnectReceiverViewModel(
                stateHandle = get(),
                scannedDeviceEntity = receiver,
                connectToControllerUseCase = get()
            )
        }
        factory {
            InternetConnectionCheckViewModel(
                stateHandle = get(),
                checkInternetConnectionUseCase = get(),
                getNetworkTypeUseCase = get(),
            )
        }
        // The internet-connection check is requested by type here and in
        // InternetConnectionCheckViewModel, NeedHelpDialogViewModel and
        // ChooseProviderSourceViewModel. All four resolve the same definition, so changing how
        // that use case is registered affects each of them.
        factory {
            NtripProvidersViewModel(
                stateHandle = get(),
                observeNtripProvidersUseCase = get(),
                deleteNtripProviderUseCase = get(),
                validateEspVersionForRadioModeNtripUseCase = get(),
                checkInternetConnectionUseCase = get(),
                getRtcmSourceUseCase = get(),
            )
        }
        // The hint, success-diagram and help-dialog ViewModels take neither saved state nor
        // parameters. They are assembled purely from use cases looked up by type.
        factory {
            NtripProvidersHintViewModel(
                observeSteeringControllerUseCase = get(),
                observeNtripStateUseCase = get(),
                observeRadioRssiSignalUseCase = get()
            )
        }
        factory {
            ConnectionSuccessDiagramViewModel(
                getCurrentDeviceUseCase = get(),
                getNetworkNameUseCase = get(),
                observeSteeringControllerUseCase = get()
            )
        }
        factory {
            NeedHelpDialogViewModel(
                checkContactUseCase = get(),
                checkInternetConnectionUseCase = get()
            )
        }
    }

    /**
     * factory<ConnectionNavigator> registers JetpackConnectionNavigator under the interface type.
     * Callers must therefore ask for ConnectionNavigator, because a lookup for
     * JetpackConnectionNavigator itself finds no definition.
     */
    private val connectionFlowNavigationModule: Module = module {
        // Three NavControllers arrive positionally: the first becomes parentNavController, the
        // second mainNavController and the third hintNavController. All three share one type, so
        // swapping them at the call site resolves without error and simply wires the wrong
        // controllers.
        factory<ConnectionNavigator> { (
                                           controllerRoot: NavController,
                                           controllerStart: NavController,
                                           controllerEnd: NavController
                                       ) ->
            JetpackConnectionNavigator(
                parentNavController = controllerRoot,
                mainNavController = controllerStart,
                hintNavController = controllerEnd
            )
        }
    }

    /**
     * NTRIP provider configuration screens. Only the base-station check below needs a qualified
     * lookup; every other dependency resolves by type alone.
     */
    private val ntripProviderModule: Module = module {
        factory {
            ManualConfigureNtripProviderViewModel(
                observeNtripProviderPresetsUseCase = get(),
                saveNtripProviderUseCase = get(),
                getMountPointListUseCase = get()
            )
        }
        // NavigationActionsViewModel has no dependencies, yet it is still a factory. Two lookups
        // therefore yield two independent instances rather than one shared object.
        factory {
            NavigationActionsViewModel()
        }
        factory {
            ChooseProviderSourceViewModel(
                getProviderSourcesUseCase = get(),
                checkInternetConnectionUseCase = get()
            )
        }
        // The endpoint lookup uses a named qualifier, so it takes the definition registered under
        // SELRIVEL_NTRIP_SERVER_ENDPOINT rather than an unqualified one of the same type. Dropping
        // the qualifier would point the lookup at a different definition.
        factory {
            CheckBaseStationConnectionViewModel(
                checkBaseStationConnectionUseCase = get(),
                saveNtripProviderUseCase = get(),
                ntripServerEndpoint = get(ConstantsModule.SELRIVEL_NTRIP_SERVER_ENDPOINT),
            )
        }
    }

    /**
     * Sending a provider to the receiver sits in its own module but takes no parameters. Like the
     * others, it reaches Koin only through parentModule's includes list.
     */
    private val sendProviderToAntennaModule: Module = module {
        factory {
            SendNtripProviderToDeviceViewModel(
                sendProviderToReceiverUseCase = get(),
                getCurrentDeviceUseCase = get(),
                getNtripSourceTypeFromReceiverUseCase = get(),
                setSourceNtripModeToReceiverUseCase = get()
            )
        }
    }

    /**
     * Vehicle, implement and installation screens. Several entries take positional parameters
     * whose lambda names differ from the constructor arguments they feed. The lambda names are
     * local labels only; each value's position decides where it lands.
     */
    private val vehicleProfileModule: Module = module {
        // The first parameter, an Int, is passed on as vehicleId and the second, a Boolean, as
        // isSteerReady. For parametersOf(12, true) the ViewModel gets vehicleId 12 and
        // isSteerReady true. Reversing the two fails resolution because their types differ.
        factory { (paramsHash: Int, isEditMode: Boolean) ->
            MainVehicleViewModel(
                vehicleId = paramsHash,
                isSteerReady = isEditMode,
                getVehicleDetailsEntityUseCase = get(),
                createNewAsbInstallationUseCase = get(),
                upsertVehicleDataUseCase = get(),
                activateAndSendAsbInstallationUseCase = get(),
                getRefBookSteerReadyBrandsUseCase = get(),
                lengthConverter = get(),
                dynamicLogger = get()
            )
        }
        // Only one Int is expected here, and it is forwarded as vehicleId. The saved-state handle
        // and every use case are looked up by type.
        factory { (paramsHash: Int) ->
            MainVehicleEditViewModel(
                stateHandle = get(),
                vehicleId = paramsHash,
                getVehicleDetailsEntityUseCase = get(),
                getCurrentDeviceUseCase = get(),
                getPowersteerProfileListUseCase = get(),
                upsertVehicleDetailsUseCase = get(),
                deleteVehicleDetailsUseCase = get(),
                validateVehicleDetailsEntityUseCase = get(),
                deleteAsbInstallationUseCase = get(),
                getAlgorithmTypeUseCase = get(),
                getImplementTypeByIdUseCase = get(),
                getSectionsByImplementIdUseCase = get(),
                saveImplementSectionsUseCase = get(),
                getRefBookSteerReadyBrandsUseCase = get(),
                dynamicLogger = get()
            )
        }
        // Two parameters of distinct types: the upsert mode comes first and the vehicle type
        // second. The order must match at the call site, and a swap throws at resolution rather
        // than passing silently.
        factory { (type: UpsertAsbInstallationType, vehicleType: VehicleType) ->
            EditAsbInstallationViewModel(
                upsertAsbInstallationType = type,
                vehicleType = vehicleType,
                getAsbInstallationUseCase = get(),
                createNewAsbInstallationUseCase = get(),
                upsertAsbInstallationUseCase = get(),
                deleteAsbInstallationUseCase = get(),
                validateAsbInstallationEntityUseCase = get(),
                checkRecentConnectionUseCase = get(),
                checkIsSteerReadyDeviceUseCase = get(),
                dynamicLogger = get()
            )
        }

        // This dialog needs only the use case that activates and sends an installation.
        // MainVehicleViewModel, SelectInstallationViewModel and SteerReadyProfileViewModel resolve
        // that same use case.
        factory {
            DialogProgressSettingsDialogViewModel(
                activateAndSendAsbInstallationUseCase = get()
            )
        }
        // Vehicle type comes first and selection mode second. The lambda calls the second value
        // modalMode, but it is delivered to vehicleSelectionMode.
        factory { (vehicleType: VehicleType, modalMode: VehicleSelectionMode) ->
            MachineryViewModel(
                vehicleType = vehicleType,
                vehicleSelectionMode = modalMode,
                getAllVehiclesWithInfoUseCase = get(),
                deleteVehicleDataUseCase = get(),
                syncServerUseCase = get(),
                hasAsymmetricPremiumUseCase = get(),
                checkIsSteerReadyDeviceUseCase = get(),
                syncRefbookVehicleUseCase = get(),
                getRefBookSteerReadyBrandsUseCase = get()
            )
        }
        factory {
            // The isPortrait expression on the container's Context is evaluated once, when this
            // instance is built, and that result is what the ViewModel receives. A later
            // orientation is read only by a later lookup.
            MainAddImplementViewModel(
                isPortrait = get<Context>().isPortrait,
                upsertVehicleDetailsUseCase = get(),
                getOperationTypeWithImplementUseCase = get(),
                saveImplementSectionsUseCase = get(),
                checkSectionControlPremiumUseCase = get(),
                savedStateHandle = get(),
                lengthConverter = get()
            )
        }
        // A single Boolean is expected, and it reaches the constructor as isSteerReady.
        factory { (isEditMode: Boolean) ->
            MainCreateVehicleViewModel(
                savedStateHandle = get(),
                isSteerReady = isEditMode,
                upsertVehicleDetailsUseCase = get(),
                getActiveDeviceReceiverUseCase = get(),
                getRefBookSteerReadyBrandsUseCase = get(),
                dynamicLogger = get(),
                lengthConverter = get()
            )
        }
        factory {
            ImplementDetailsViewModel(
                savedStateHandle = get(),
                getManufacturingYearsUseCase = get()
            )
        }
        // The caller's ScreenInitialData is the only parameter. The orientation flag is read from
        // the container's Context at build time and passed as isPhone, the same expression
        // MainAddImplementViewModel receives as isPortrait.
        factory { (data: ScreenInitialData) ->
            SelectInstallationViewModel(
                isPhone = get<Context>().isPortrait,
                screenInitialData = data,
                checkIsProfileSelectedUseCase = get(),
                getVehiclesEntitiesWithRelatedInstallationsUseCase = get(),
                activateAndSendAsbInstallationUseCase = get(),
                setTiltCompensationParamToASB = get(),
                getTiltCompensationEntityFromDBUseCase = get(),
                validateProfilesMeasurementsUseCase = get(),
                deleteAsbInstallationUseCase = get()
            )
        }
        // This resolves the same installation and tilt-compensation use cases as
        // SelectInstallationViewModel, but it takes no screen data and no measurement validation.
        factory {
            SteerReadyProfileViewModel(
                isPhone = get<Context>().isPortrait,
                getVehiclesEntitiesWithRelatedInstallationsUseCase = get(),
                activateAndSendAsbInstallationUseCase = get(),
                setTiltCompensationParamToASB = get(),
                getTiltCompensationEntityFromDBUseCase = get(),
                deleteAsbInstallationUseCase = get()
            )
        }
        // Two Strings are passed in order: the first becomes deviceName and the second
        // vehicleInfo. Both have the same type, so reversing them at the call site is not detected
        // and the two texts simply trade places.
        factory { (profileName: String, serialNumber: String) ->
            CanCommunicationViewModel(
                deviceName = profileName,
                vehicleInfo = serialNumber,
                observeSteerReadyStatusesUseCase = get(),
                observeTractorParametersUseCase = get()
            )
        }
    }

    private val wheelOverrideModule: Module = module {
        // The single Int parameter is handed to the constructor as value, next to the use case
        // that writes the override.
        factory { (hash: Int) ->
            ManualWheelOverrideViewModel(
                value = hash,
                updateWheelOverrideUseCase = get()
            )
        }
        factory {
            WheelOverrideLoadViewModel(
                getWheelOverrideUseCase = get()
            )
        }
    }

    private val adjustmentParamsModule: Module = module {
        factory {
            // The Context here is looked up from the container rather than supplied by the caller.
            // The ViewModel therefore receives whatever Context definition is registered with
            // Koin, not a screen's own.
            AsbAdjustmentViewModel(
                stateHandle = get(),
                context = get(),
                loadAsbAdjustmentFromDeviceUseCase = get(),
                saveAsbAdjustmentToDeviceUseCase = get(),
                upsertAsbAdjustmentUseCase = get(),
                getAsbAdjustmentPresetsUseCase = get(),
                deleteAdjustmentPresetUseCase = get(),
                getFirmwareVersionUseCase = get()
            )
        }

    }

    private val utilsModule: Module = module {
        // The barcode scanner takes its Context as a caller-supplied parameter, unlike the
        // ViewModels that resolve Context by type, so each lookup must pass one, for example
        // parametersOf(context). Binding to BarcodeScanner means callers ask for the interface.
        factory<BarcodeScanner> { (context: Context) ->
            GoogleMLBarcodeScanner(context)
        }
    }

    /**
     * Calibration screens. Every entry takes one Int, forwarded as installationId, so callers
     * resolve each of them with the installation's id.
     */
    private val calibrationModule: Module = module {
        // Tilt calibration pulls the widest set of use cases in this module. All of them come by
        // type, and the id is the only value the caller provides.
        factory { (paramsHash: Int) ->
            CalibrationViewModel(
                installationId = paramsHash,
                getCalibrationStateUseCase = get(),
                getTiltStateUseCase = get(),
                setCalibrationStepUseCase = get(),
                turnOnOffCalibrationTiltUseCase = get(),
                getCalibrationParametersFromAsbUseCase = get(),
                setCalibrationsParamsToVehicleProfileUseCase = get(),
                observeConnectionWithASB = get(),
                getImuTypeUseCase = get(),
                checkEspVersionUseCase = get(),
                updateFirmwareVersionUseCase = get(),
                getAsbInstallationUseCase = get(),
                observeHeadingStateUseCase = get(),
                dynamicLogger = get()
            )
        }

        // Bearing calibration follows the same convention: the Int is the installation id, and
        // vehicle details come from a use case looked up by type.
        factory { (paramsHash: Int) ->
            BearingCalibrationViewModel(
                installationId = paramsHash,
                getAsbInstallationUseCase = get(),
                getVehicleDetailsUseCase = get(),
                getBearingCalibrationStatusUseCase = get(),
                setBearingCalibrationCommandUseCase = get(),
                setBearingCalibrationParamsToVehicleProfileUseCase = get(),
                getCalibrationParametersFromAsbUseCase = get(),
                dynamicLogger = get()
            )

        }

        // Turn-angle calibration both reads and upserts vehicle details. Like the tilt calibration
        // above, it also resolves firmware check and update use cases.
        factory { (paramsHash: Int) ->
            CalibrationTurnAngleViewModel(
                installationId = paramsHash,
                getAsbInstallationUseCase = get(),
                getVehicleDetailsEntityUseCase = get(),
                upsertVehicleDetailsUseCase = get(),
                calculateAndSendWheelAngleUseCase = get(),
                getWheelAngleUseCase = get(),
                observeConnectionWithASB = get(),
                checkEspVersionWheelAngleCalibrationUseCase = get(),
                updateFirmwareVersionUseCase = get(),
                dynamicLogger = get()
            )
        }

        // Steering calibration is the only entry in this file that asks for a SpeedConverter.
        // Length conversion is resolved by the vehicle and implement screens instead.
        factory { (paramsHash: Int) ->
            SteeringCalibrationViewModel(
                installationId = paramsHash,
                speedConverter = get(),
                getAsbInstallationUseCase = get(),
                getVehicleDetailsUseCase = get(),
                startAutomotivePreciseCalibrationFlowUseCase = get(),
                upsertVehicleDetailsUseCase = get(),
                stopPresiceCalibrationUseCase = get(),
                getSteerAsymmetricScaleCoeffUseCase = get(),
                getWheelAngleCalibrationParamUseCase = get(),
                dynamicLogger = get(),
                observePositionEventUseCase = get()
            )
        }
    }

    /**
     * Unlike the feature modules above, this module and taskMoveViewModel are not private, so code
     * in the same compilation module can read them directly. Both are still listed in
     * parentModule's includes.
     */
    val wheelAngleDialogModule: Module = module {
        // The Int here is forwarded as installationId.
        factory { (paramsHash: Int) ->
            WheelAngleDialogViewModel(
                installationId = paramsHash,
                upsertVehicleDetailsUseCase = get(),
                getVehicleDetailsEntityUseCase = get(),
                getAsbInstallationUseCase = get()
            )
        }

        // Here the same-named Int is forwarded as vehicleId, not as an installation id. A caller
        // must pass the vehicle's id to this dialog and the installation's id to the wheel-angle
        // dialog above. Both are Int, so a mix-up is not caught at resolution.
        factory { (paramsHash: Int) ->
            WheelCoeffDialogViewModel(
                vehicleId = paramsHash,
                dynamicLogger = get(),
                getVehicleDetailsEntityUseCase = get(),
                upsertVehicleDetailsUseCase = get(),
                sendSteerAsymmetricScaleCoeffUseCase = get(),
                sendDeadBandToASBUseCase = get()
            )
        }
    }

    /**
     * The property holds a Module with one factory, for TaskMoveViewModel.
     */
    val taskMoveViewModel: Module = module {
        factory {
            TaskMoveViewModel(
                getDateForTaskMovementUseCase = get(),
                setTaskAsDoneUseCase = get()
            )
        }
    }

    /**
     * Object properties are initialized top to bottom on first access, so parentModule must stay
     * below every module it includes. Declared earlier, it would read them before they are
     * assigned.
     */
    val parentModule: Module = module {
        // includes brings every listed module's definitions in when parentModule is loaded, and a
        // module left off this list has its ViewModels fail at lookup. No two definitions in this
        // file share a type, so the listing order does not choose between rival definitions.
        includes(
            utilsModule,
            devicesDashboardViewModelModule,
            connectionFlowViewModelsModule,
            connectionFlowNavigationModule,
            ntripProviderModule,
            sendProviderToAntennaModule,
            vehicleProfileModule,
            wheelOverrideModule,
            adjustmentParamsModule,
            calibrationModule,
            wheelAngleDialogModule,
            taskMoveViewModel
        )
    }
}
