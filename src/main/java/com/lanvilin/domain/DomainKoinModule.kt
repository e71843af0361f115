/*
 * Builds the domain layer's Koin dependency graph: feature-grouped modules that register use case
 * classes, and one parent module that includes them all so a Koin application can load them
 * together. Almost every definition is a factory, so each injection builds a new use case and
 * looks up its constructor arguments through get() at that moment. The only shared instance is the
 * ScanTypesMapper single. No repository, provider or converter is defined in this object, so every
 * one of them that get() asks for must come from other modules loaded into the same container.
 * Module values are initialised in declaration order, and parentModule is declared last so that
 * every module it includes already exists when it is built.
 */
package com.lanvilin.domain

import com.lanvilin.domain.mapper.ScanTypesMapper
import com.lanvilin.domain.mapper.ScanTypesMapperImpl
import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.FieldHeadLandRepository
import com.lanvilin.domain.repository.NetworkRepository
import com.lanvilin.domain.repository.SectionControlRepository
import com.lanvilin.domain.repository.SectionRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.repository.scan.EcusSearchRepository
import com.lanvilin.domain.repository.sim.SimulationRepositoryProvider
import com.lanvilin.domain.repository.subscription.SubscriptionRepository
import com.lanvilin.domain.repository.tasks.EasyStartTaskFlowRepository
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
import com.lanvilin.domain.usecase.LoadDictTranslationUseCase
import com.lanvilin.domain.usecase.apk.CheckApkLatestVersionReadyUseCase
import com.lanvilin.domain.usecase.apk.DownloadApkUseCase
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.asb.GetFirmwareVersionUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceNtripStateUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceSteeringControllerUseCase
import com.lanvilin.domain.usecase.asb.ObserveImuUseCase
import com.lanvilin.domain.usecase.asb.ObservePositionEventUseCase
import com.lanvilin.domain.usecase.asb.ObservePowerWheelStateUseCase
import com.lanvilin.domain.usecase.asb.ObserveRadioModeStatusUseCase
import com.lanvilin.domain.usecase.asb.ObserveRadioRssiSignalUseCase
import com.lanvilin.domain.usecase.asb.RemoveDeviceUseCase
import com.lanvilin.domain.usecase.asb.SaveAutoImplementUseCase
import com.lanvilin.domain.usecase.asb.UpdateSectionStateUseCase
import com.lanvilin.domain.usecase.asb.connection.CloseActiveConnectionUseCase
import com.lanvilin.domain.usecase.asb.connection.DisconnectDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceEntitiesListUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceVehicleProfileElementsUseCase
import com.lanvilin.domain.usecase.asb.connection.ObserveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.asb.connection.SetActiveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.auto_steer.ListenToNetworkAvailabilityUseCase
import com.lanvilin.domain.usecase.auto_steer.SearchEcusUseCase
import com.lanvilin.domain.usecase.bearing_calibration.GetBearingCalibrationStatusUseCase
import com.lanvilin.domain.usecase.bearing_calibration.ObserveHeadingStateUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationCommandUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.can.UpdateAsbCanInfoUseCase
import com.lanvilin.domain.usecase.can.UpdatePassCanInfoUseCase
import com.lanvilin.domain.usecase.contacts.CheckContactUseCase
import com.lanvilin.domain.usecase.controller.CheckRecentConnectionUseCase
import com.lanvilin.domain.usecase.controller.ConnectSelriVelReceiverUseCase
import com.lanvilin.domain.usecase.controller.ScanControllersUseCase
import com.lanvilin.domain.usecase.equipment.GetEquipmentTypesUseCase
import com.lanvilin.domain.usecase.equipment.SetInternalGpsSourceUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspFirmwareForPreciseCalibrationUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspVersionUseCase
import com.lanvilin.domain.usecase.firmware.CheckEspVersionWheelAngleCalibrationUseCase
import com.lanvilin.domain.usecase.firmware.CheckImplementCoefficientUseCase
import com.lanvilin.domain.usecase.firmware.CheckRealTimeShiftAvailabilityUseCase
import com.lanvilin.domain.usecase.firmware.CheckUpdateAbilityForAlgoV3UseCase
import com.lanvilin.domain.usecase.firmware.GetEspFirmwareUpdateOfActivePowersteerUseCase
import com.lanvilin.domain.usecase.firmware.SaveRemindMeLaterFirmwareUseCase
import com.lanvilin.domain.usecase.firmware.SaveReminderAlgoUpdateUseCase
import com.lanvilin.domain.usecase.firmware.UpdateFirmwareVersionUseCase
import com.lanvilin.domain.usecase.firmware.ValidateEspVersionForManualOverrideUseCase
import com.lanvilin.domain.usecase.firmware.ValidateEspVersionForRadioModeNtripUseCase
import com.lanvilin.domain.usecase.headland.DeleteHeadlandByFieldUseCase
import com.lanvilin.domain.usecase.headland.DeleteHeadlandUseCase
import com.lanvilin.domain.usecase.headland.HeadlandsShouldShowTutorialUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadLandUseCase
import com.lanvilin.domain.usecase.headland.LoadHeadlandsForFieldUseCase
import com.lanvilin.domain.usecase.headland.LoadPolygonOptionsUseCase
import com.lanvilin.domain.usecase.headland.LoadTrackHeadlandsUseCase
import com.lanvilin.domain.usecase.headland.SaveHeadLandUseCase
import com.lanvilin.domain.usecase.implement.GetImplementTypeByIdUseCase
import com.lanvilin.domain.usecase.implement.GetImplementTypesUseCase
import com.lanvilin.domain.usecase.implement.GetOperationTypeByIdUseCase
import com.lanvilin.domain.usecase.implement.GetOperationTypeWithImplementUseCase
import com.lanvilin.domain.usecase.implement.GetOperationTypesUseCase
import com.lanvilin.domain.usecase.implement.ImplementTypesMigrateTo1081VersionUseCase
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.domain.usecase.internet_source.GetInternetSourcesUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkNameUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkTypeUseCase
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import com.lanvilin.domain.usecase.ntrip_provider.CheckBaseStationConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.DeleteNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetAntennaNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetMountPointListUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripProvidersUseCase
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
import com.lanvilin.domain.usecase.precise_calibration.SendVehicleWheelDeadBandToASBUseCase
import com.lanvilin.domain.usecase.precise_calibration.StartAutomotivePreciseCalibrationFlowUseCase
import com.lanvilin.domain.usecase.precise_calibration.StopPresiceCalibrationUseCase
import com.lanvilin.domain.usecase.section.GetSectionsByImplementIdUseCase
import com.lanvilin.domain.usecase.section.SaveImplementSectionsUseCase
import com.lanvilin.domain.usecase.sim.GetSimulationSpeedUseCase
import com.lanvilin.domain.usecase.sim.ResetSimulationPositionUseCase
import com.lanvilin.domain.usecase.sim.SetSimulationSpeedUseCase
import com.lanvilin.domain.usecase.steer_ajustment.CheckDisengageAvailabilityUseCase
import com.lanvilin.domain.usecase.steer_ajustment.DeleteAdjustmentPresetUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAdvancedEntityUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAheadTimeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAsbAdjustmentPresetsUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetAutosteeringDisengageStatusUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.steer_ajustment.GetLowSpeedUseCase
import com.lanvilin.domain.usecase.steer_ajustment.LoadAsbAdjustmentFromDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SaveAsbAdjustmentToDeviceUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetAheadTimeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetAlgorithmTypeUseCase
import com.lanvilin.domain.usecase.steer_ajustment.SetImplementCoefficientUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpdateAutosteeringDisengageStatusUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpdateLowSpeedUseCase
import com.lanvilin.domain.usecase.steer_ajustment.UpsertAsbAdjustmentUseCase
import com.lanvilin.domain.usecase.steer_motor.CheckAvailabilityOfMotorAggressivenessUseCase
import com.lanvilin.domain.usecase.steer_motor.GetSteeringMotorModeUseCase
import com.lanvilin.domain.usecase.subdcription.CheckAsymmetricPremium
import com.lanvilin.domain.usecase.subdcription.CheckSectionControlPremiumUseCase
import com.lanvilin.domain.usecase.subdcription.CheckSteerReadyPremiumUseCase
import com.lanvilin.domain.usecase.subdcription.GetPurchasedStateUseCase
import com.lanvilin.domain.usecase.subdcription.GetSubscriptionStateUseCase
import com.lanvilin.domain.usecase.subdcription.SaveCloseSubscriptionView
import com.lanvilin.domain.usecase.sync.AuthorizeUseCase
import com.lanvilin.domain.usecase.sync.MigrateInstallationUseCase
import com.lanvilin.domain.usecase.sync.SyncServerUseCase
import com.lanvilin.domain.usecase.task.GetDateForTaskMovementUseCase
import com.lanvilin.domain.usecase.task.GetTaskForDoneUseCase
import com.lanvilin.domain.usecase.task.SetTaskAsDoneUseCase
import com.lanvilin.domain.usecase.tilt_calibration.CheckAvailableTiltUseCase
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
import com.lanvilin.domain.usecase.track.DeleteTrackUTurnParametersUseCase
import com.lanvilin.domain.usecase.track.DeleteUTurnParametersByTrackIdUseCase
import com.lanvilin.domain.usecase.track.ReadTrackUTurnParametersUseCase
import com.lanvilin.domain.usecase.track.UpsertTrackUTurnParametersUseCase
import com.lanvilin.domain.usecase.tram_line.CheckTramLineAvailabilityUseCase
import com.lanvilin.domain.usecase.u_turn.CheckUTurnAvailabilityUseCase
import com.lanvilin.domain.usecase.value_rate.SendISOXmlFileUseCase
import com.lanvilin.domain.usecase.value_rate.SendMapLayerFileUseCase
import com.lanvilin.domain.usecase.vehicle.ActivateAndSendAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.CheckRoofInstallationAvailabilityUseCase
import com.lanvilin.domain.usecase.vehicle.CleanProfileOnDeviceUseCase
import com.lanvilin.domain.usecase.vehicle.CreateNewAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.DeleteVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.GetAllVehiclesEntitiesUseCase
import com.lanvilin.domain.usecase.vehicle.GetAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.GetManufacturingYearsUseCase
import com.lanvilin.domain.usecase.vehicle.GetPowersteerProfileListUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleEntityWithProperInfoUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehicleWithActiveInstallationByVehicleIdUseCase
import com.lanvilin.domain.usecase.vehicle.GetVehiclesEntitiesWithRelatedInstallationsUseCase
import com.lanvilin.domain.usecase.vehicle.MigrateMinimalTurnRadiusUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertAsbInstallationUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDataUseCase
import com.lanvilin.domain.usecase.vehicle.UpsertVehicleDetailsUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateAsbInstallationEntityUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateProfilesMeasurementsUseCase
import com.lanvilin.domain.usecase.vehicle.ValidateVehicleDetailsEntityUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.CheckIsSteerReadyDeviceUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.GetRefBookSteerReadyBrandsUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.GetRefbookSteerReadyModelByBrandUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.GetRefbookVehicleByIdUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveAdditionalTractorParametersUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveTractorParametersUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.SyncRefbookVehicleUseCase
import com.lanvilin.domain.usecase.wheel.GetWheelOverrideUseCase
import com.lanvilin.domain.usecase.wheel.UpdateWheelOverrideUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.CalculateAndSendWheelAngleUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleCalibrationParamUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.SendWheelAngleParamsUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin modules that provide the domain use cases for equipment and NTRIP
 * providers.
 */
object DomainKoinModule {

    /**
     * Device list, connection and firmware-version use cases. Every definition here is a factory,
     * so two callers that inject the same use case get separate objects. Any state they must share
     * has to live in the repositories or connectors they receive, which Koin hands out according
     * to those types' own definitions elsewhere.
     */
    private val myEquipmentUseCaseModule = module {
        factory {
            // The explicit type argument pins resolution to the SelrivelDevicesRepository binding.
            // Without it, Koin resolves by the constructor parameter type, which must then match a
            // registered definition exactly.
            GetDeviceEntitiesListUseCase(devicesRepository = get<SelrivelDevicesRepository>())
        }
        factory {
            // Named argument with an explicit type: the lookup key is SelrivelDevicesRepository,
            // and the object found must be assignable to the asbDevicesRepository parameter or
            // this line does not compile.
            GetActiveDeviceReceiverUseCase(asbDevicesRepository = get<SelrivelDevicesRepository>())
        }
        factory {
            // Both arguments use plain get(), so Koin infers each lookup type from the declared
            // type of the named parameter. Renaming a constructor parameter breaks this
            // named-argument call at compile time. Changing a parameter's type silently moves the
            // lookup to the new type.
            ObserveDeviceConnectionUseCase(
                asbDeviceConnector = get(),
                checkConnectionRepository = get(),
            )
        }

        factory {
            // healthRepository is resolved only when this factory runs. A missing definition for
            // its type therefore surfaces as a resolution error on the first injection of this use
            // case, not when the module is created or loaded.
            ObserveConnectedDeviceSteeringControllerUseCase(healthRepository = get())
        }
        factory {
            // Positional argument: the one get<SelrivelDevicesRepository>() fills the first
            // constructor parameter. If the constructor gains an earlier parameter of an
            // incompatible type, this call stops compiling.
            RemoveDeviceUseCase(get<SelrivelDevicesRepository>())
        }

        factory {
            // The connector is looked up under the AsbReceiverConnector key and passed
            // positionally as the first constructor argument.
            ObserveConnectedDeviceNtripStateUseCase(get<AsbReceiverConnector>())
        }

        factory {
            // The lookup is keyed explicitly on NtripProvidersDataRepository. Whatever object is
            // registered under that type is handed to the antenna provider use case on each
            // request.
            GetAntennaNtripProviderUseCase(get<NtripProvidersDataRepository>())
        }

        factory {
            // Same explicit SelrivelDevicesRepository key as the other device use cases here.
            // Whether they all receive one shared repository object depends on how that type is
            // defined elsewhere, not on these factories.
            SetActiveDeviceConnectionUseCase(selrivelDevicesRepository = get<SelrivelDevicesRepository>())
        }

        factory {
            // Two lookups run in the order the arguments are written, the explicitly typed devices
            // repository first and the inferred connector second, each time this use case is
            // requested.
            DisconnectDeviceUseCase(
                asbDevicesRepository = get<SelrivelDevicesRepository>(),
                asbDeviceConnector = get(),
            )
        }

        factory {
            // Four dependencies are gathered for each construction. If any one of them has no
            // definition, resolving this use case throws and no instance is produced.
            GetDeviceVehicleProfileElementsUseCase(
                firmwareUpdateRepository = get(),
                asbConfigRepository = get(),
                wheelCalibrationRepositoryProvider = get(),
                selrivelDevicesRepository = get<SelrivelDevicesRepository>(),
            )
        }

        factory {
            // Here selrivelDevicesRepository uses a plain get(), so its key is the constructor
            // parameter's declared type rather than SelrivelDevicesRepository named explicitly.
            // Both forms reach the same object only when that declared type is the one registered.
            GetFirmwareVersionUseCase(
                selrivelDevicesRepository = get(),
                firmwareUpdateRepository = get(),
            )
        }
    }

    /**
     * Mount point, provider source and base-station use cases. The NTRIP provider list, save and
     * delete use cases are registered in connectionFlowUseCaseModule instead. Loading parentModule
     * brings in both modules, but loading either one alone does not.
     */
    private val ntripProviderModule = module {
        factory {
            GetMountPointListUseCase(mountPointProvider = get())
        }
        factory {
            // No constructor arguments, so resolving this use case can never fail on a missing
            // dependency. Each request still creates a new object.
            GetProviderSourcesUseCase()
        }

        factory{
            // A single positional get(); its lookup type is the first constructor parameter of
            // CheckBaseStationConnectionUseCase.
            CheckBaseStationConnectionUseCase(get())
        }

        factory {
            // Reading and setting the receiver's source mode are separate use cases, and both look
            // up rtcmSourceRepositoryProvider. Whether they share one provider object depends on
            // that provider's own definition: a single gives one shared object, a factory gives
            // one per lookup.
            GetNtripSourceTypeFromReceiverUseCase(
                rtcmSourceRepositoryProvider = get()
            )
        }
        factory {
            SetSourceNtripModeToReceiverUseCase(
                rtcmSourceRepositoryProvider = get()
            )
        }
    }

    // Koin factory definitions for the connection flow use cases, collected
    // into a single module.
    private val connectionFlowUseCaseModule = module {
        // The connection flow definitions all use positional, inferred get() calls. Each call
        // takes its type from the constructor parameter in the same position, so reordering a
        // constructor's parameters changes which definition each get() fetches.
        factory { GetEquipmentTypesUseCase() }
        factory { SetInternalGpsSourceUseCase(get()) }

        factory { GetInternetSourcesUseCase() }
        // The internet check, the network name use case and the network type use case further down
        // each resolve their own dependency. None of them receives another use case from this
        // module.
        factory { CheckInternetConnectionUseCase(get()) }
        factory { GetNetworkNameUseCase(get()) }

        // Two dependencies are resolved separately, first argument before second. Each get() may
        // target a different definition because each takes its own parameter's type.
        factory { ScanControllersUseCase(get(), get()) }
        factory {
            // Same two-lookup pattern as the controller scan. The connected receiver comes from
            // whatever the two constructor parameter types are registered as elsewhere.
            ConnectSelriVelReceiverUseCase(
                get(),
                get(),
            )
        }

        factory { ObservePowerWheelStateUseCase(get()) }

        // NTRIP provider observation, listing and sending to the receiver. Sending takes two
        // dependencies, resolved in argument order.
        factory { ObserveNtripProvidersUseCase(get(), get()) }
        factory { GetNtripProvidersUseCase(get()) }
        factory { SendNtripProviderToReceiverUseCase(get(), get()) }

        // Presets, save and delete each receive their own lookup of one dependency. Changes made
        // through one instance are visible to another only if the underlying dependency is shared.
        factory { ObserveNtripProviderPresetsUsecase(get()) }
        factory { SaveNtripProviderUseCase(get()) }
        factory { DeleteNtripProviderUseCase(get()) }

        // Closing the active connection needs two dependencies. A missing definition for either
        // fails the whole resolution of this use case.
        factory { CloseActiveConnectionUseCase(get(), get()) }
        // Server sync and authorization sit in the connection flow module and resolve one inferred
        // dependency each.
        factory { SyncServerUseCase(get()) }
        factory { ObserveHeadingStateUseCase(get()) }

        // The radio mode, RSSI, position and IMU observers are all factories, so each collector
        // gets its own use case object over whatever source get() returns.
        factory { ObserveRadioModeStatusUseCase(get()) }
        factory { GetNetworkTypeUseCase(get()) }
        factory { ObserveRadioRssiSignalUseCase(get()) }
        factory { ObservePositionEventUseCase(get()) }

        factory { AuthorizeUseCase(get()) }

        factory { ObserveImuUseCase(get()) }
    }

    private val autoSteerConnectionFlowUseCaseModule = module {
        // Both auto-steer definitions key their lookups explicitly on the repository interfaces
        // NetworkRepository and EcusSearchRepository.
        factory { ListenToNetworkAvailabilityUseCase(get<NetworkRepository>()) }
        factory { SearchEcusUseCase(get<EcusSearchRepository>()) }
    }

    /**
     * The module block below runs once,
     * when this object is first initialised. The factory lambdas inside it run only when a use case is
     * resolved.
     */
    // Factories for the vehicle, installation, tilt, tram-line and steer-ready use cases.
    private val vehicleProfileModule = module {

        // The no-argument definitions in this module, the manufacturing years use case and the
        // three validators, build plain objects without any lookup.
        factory {
            GetManufacturingYearsUseCase()
        }

        factory {
            // Most vehicle profile use cases take only asbInstallationRepository. Each factory
            // call fetches it afresh from the container instead of holding a copy made at module
            // creation.
            GetAsbInstallationUseCase(
                asbInstallationRepository = get(),
            )
        }

        factory {
            GetVehicleDetailsEntityUseCase(
                asbInstallationRepository = get(),
            )
        }

        factory {
            UpsertVehicleDataUseCase(
                asbInstallationRepository = get(),
            )
        }

        factory {
            UpsertAsbInstallationUseCase(
                asbInstallationRepository = get(),
            )
        }

        factory {
            // This is the widest constructor in this object. Eight repositories and providers are
            // resolved per construction, in the order written, and all eight must be registered
            // elsewhere before activation can be injected.
            ActivateAndSendAsbInstallationUseCase(
                asbInstallationRepository = get(),
                asbConfigRepository = get(),
                selrivelDevicesRepository = get(),
                wheelCalibrationRepositoryProvider = get(),
                firmwareUpdateRepository = get(),
                refbookRepository = get(),
                steerReadyConfigRepository = get(),
                preciseSteeringRepositoryProvider = get(),
            )
        }

        factory {
            // lengthConverter is resolved by its parameter type just like the repositories, and it
            // has no definition in this object either.
            CreateNewAsbInstallationUseCase(
                asbDevicesRepository = get(),
                lengthConverter = get(),
            )
        }

        factory {
            GetAllVehiclesEntitiesUseCase(
                asbInstallationRepository = get(),
            )
        }

        factory {
            // Gets vehicles together with their installations. It receives the devices repository
            // alongside the installation repository, so both must be available when it is built.
            GetVehiclesEntitiesWithRelatedInstallationsUseCase(
                asbInstallationRepository = get(),
                selrivelDevicesRepository = get(),
            )
        }

        factory {
            // Deletion receives sectionRepository as well as the installation repository. Removing
            // this argument would leave the use case without access to section data when it
            // deletes a vehicle.
            DeleteVehicleDataUseCase(
                asbInstallationRepository = get(),
                sectionRepository = get(),
            )
        }

        factory {
            DeleteAsbInstallationUseCase(
                asbInstallationRepository = get(),
            )
        }

        factory {
            UpsertVehicleDetailsUseCase(
                asbInstallationRepository = get(),
            )
        }

        factory {
            // The powersteer profile list resolves the same installation and devices repositories
            // as the related-installations lookup, each in its own factory call.
            GetPowersteerProfileListUseCase(
                asbInstallationRepository = get(),
                selrivelDevicesRepository = get(),
            )
        }

        factory {
            ValidateVehicleDetailsEntityUseCase()
        }

        factory {
            ValidateAsbInstallationEntityUseCase()
        }

        factory {
            ValidateProfilesMeasurementsUseCase()
        }

        factory {
            // Reads tilt compensation through the installation repository. The separate factory
            // below sends tilt calibration to the ASB through tiltRepositoryProvider.
            GetTiltCompensationEntityFromDBUseCase(
                asbInstallationRepository = get(),
            )
        }

        factory {
            SetTiltCalibrationToAsbUseCase(
                tiltRepositoryProvider = get(),
            )
        }

        factory {
            // Registered in the vehicle profile module although its class is in the controller
            // package. Module membership affects only which module must be loaded for it to
            // resolve, not how its arguments resolve.
            CheckRecentConnectionUseCase(
                asbDevicesRepository = get(),
                asbHealthRepository = get(),
            )
        }

        factory {
            // Roof installation availability needs three dependencies, including the
            // tiltRepositoryProvider that SetTiltCalibrationToAsbUseCase also requests. Each
            // factory does its own lookup of it.
            CheckRoofInstallationAvailabilityUseCase(
                selrivelDevicesRepository = get(),
                firmwareUpdateRepository = get(),
                tiltRepositoryProvider = get(),
            )
        }

        factory {
            // Migration use cases are factories like the rest. Any run-once guard has to be kept
            // by the use case or its repository, because the Koin definition creates a new object
            // on each request.
            MigrateInstallationUseCase(
                asbInstallationRepository = get(),
            )
        }

        factory {
            // Three lookups, including implementTypeRepository, which no other definition in this
            // module requests.
            GetVehicleEntityWithProperInfoUseCase(
                implementTypeRepository = get(),
                asbInstallationRepository = get(),
                selrivelDevicesRepository = get(),
            )
        }

        factory {
            GetVehicleWithActiveInstallationByVehicleIdUseCase(
                asbInstallationRepository = get(),
                selrivelDevicesRepository = get(),
            )
        }

        factory {
            MigrateMinimalTurnRadiusUseCase(
                asbInstallationRepository = get(),
            )
        }

        factory {
            // Depends on selrivelRemoteConfig rather than a repository, and it is the only
            // definition in this object that requests it.
            CheckTramLineAvailabilityUseCase(
                selrivelRemoteConfig = get(),
            )
        }

        factory {
            // Cleaning a profile on the device needs both the length converter and the config
            // repository. Both are resolved at construction, so a missing converter fails even if
            // the cleanup would not use it.
            CleanProfileOnDeviceUseCase(
                lengthConverter = get(),
                asbConfigRepository = get(),
            )
        }

        factory {
            CheckIsSteerReadyDeviceUseCase(
                selrivelDevicesRepository = get()
            )
        }

        factory {
            // The steer-ready brand, model, vehicle lookup and sync use cases all take
            // refbookRepository. ActivateAndSendAsbInstallationUseCase above also requests it.
            GetRefBookSteerReadyBrandsUseCase(
                refbookRepository = get()
            )
        }

        factory {
            GetRefbookSteerReadyModelByBrandUseCase(
                refbookRepository = get()
            )
        }

        factory {
            GetRefbookVehicleByIdUseCase(
                refbookRepository = get()
            )
        }

        factory {
            SyncRefbookVehicleUseCase(
                refbookRepository = get()
            )
        }

    }

    // Koin modules for the contacts and wheel override use cases.
    private val systemModule: Module = module {
        // The contacts check takes one inferred dependency, resolved per request.
        factory { CheckContactUseCase(get()) }
    }

    private val wheelModule: Module = module {
        // Reading and updating the wheel override are separate factories over the same inferred
        // lookup type. They see each other's changes only through that dependency.
        factory { GetWheelOverrideUseCase(get()) }
        factory { UpdateWheelOverrideUseCase(get()) }
    }

    /**
     * ASB adjustment use cases, each registered as a factory.
     */
    val asbAdjustmentModule: Module = module {
        // This module is public, unlike most modules here, so it can be loaded on its own as well
        // as through parentModule. Every lookup in it names its type explicitly.
        factory { GetAsbAdjustmentPresetsUseCase(get<ASBAdjustmentRepository>()) }
        factory {
            // Positional explicit types: the adjustment repository goes first and the devices
            // repository second, matching the constructor's parameter order. If the constructor
            // swaps them and the types are incompatible, this stops compiling.
            LoadAsbAdjustmentFromDeviceUseCase(
                get<ASBAdjustmentRepository>(),
                get<SelrivelDevicesRepository>()
            )
        }
        factory { SaveAsbAdjustmentToDeviceUseCase(get<ASBAdjustmentRepository>()) }
        factory { UpsertAsbAdjustmentUseCase(get<ASBAdjustmentRepository>()) }
        factory { DeleteAdjustmentPresetUseCase(get<ASBAdjustmentRepository>()) }
        factory {
            // The update and get use cases for disengage status take the same two repositories in
            // the same order. Both constructors need the config repository first.
            UpdateAutosteeringDisengageStatusUseCase(
                get<AsbConfigRepository>(),
                get<SelrivelDevicesRepository>()
            )
        }
        factory {
            GetAutosteeringDisengageStatusUseCase(
                get<AsbConfigRepository>(),
                get<SelrivelDevicesRepository>()
            )
        }
        factory { CheckDisengageAvailabilityUseCase(get<SelrivelDevicesRepository>()) }
        // Low-speed get and update both take AsbConfigRepository, while algorithm type, ahead time
        // and the advanced entity use ASBAdjustmentRepository.
        factory { GetLowSpeedUseCase(get<AsbConfigRepository>()) }
        factory { UpdateLowSpeedUseCase(get<AsbConfigRepository>()) }
        factory { GetAlgorithmTypeUseCase(get<ASBAdjustmentRepository>()) }
        factory { SetAlgorithmTypeUseCase(get<ASBAdjustmentRepository>()) }
        factory { GetAheadTimeUseCase(get<ASBAdjustmentRepository>()) }
        factory { SetAheadTimeUseCase(get<ASBAdjustmentRepository>()) }
        factory { GetAdvancedEntityUseCase(get<ASBAdjustmentRepository>()) }
        // Both implement coefficient use cases use ImplementVehicleCoefficientRepository, the only
        // definitions here keyed on that type.
        factory { SetImplementCoefficientUseCase(get<ImplementVehicleCoefficientRepository>()) }
        factory { GetImplementCoefficientUseCase(get<ImplementVehicleCoefficientRepository>()) }
    }

    // Koin module that registers the calibration use cases (tilt, bearing, wheel angle
    // and precise steering) as factories.
    private val calibrationModule = module {
        // Every calibration definition uses positional, inferred get(). The lookup type of each
        // argument follows the constructor parameter in that position.
        factory { GetCalibrationStateUseCase(get()) }
        factory { GetTiltStateUseCase(get()) }
        factory { TurnOnOffCalibrationTiltUseCase(get()) }
        factory { SetCalibrationStepUseCase(get()) }
        factory { GetCalibrationParametersFromAsbUseCase(get()) }
        factory { SetCalibrationsParamsToVehicleProfileUseCase(get()) }
        factory { ObserveConnectionWithASB(get()) }
        factory { GetImuTypeUseCase(get()) }
        // Three dependencies are resolved separately, in argument order. Any missing one fails the
        // construction.
        factory { CheckAvailableTiltUseCase(get(), get(), get()) }

        // The bearing calibration command, status and profile-parameter use cases each take one
        // inferred dependency.
        factory { SetBearingCalibrationCommandUseCase(get()) }
        factory { GetBearingCalibrationStatusUseCase(get()) }
        factory { SetBearingCalibrationParamsToVehicleProfileUseCase(get()) }

        // The wheel angle calculate-and-send, read, parameter and send use cases each take one
        // inferred dependency.
        factory { CalculateAndSendWheelAngleUseCase(get()) }
        factory { GetWheelAngleUseCase(get()) }
        factory { GetWheelAngleCalibrationParamUseCase(get()) }
        factory { SendWheelAngleParamsUseCase(get()) }

        factory { StartAutomotivePreciseCalibrationFlowUseCase(get()) }
        factory { StopPresiceCalibrationUseCase(get()) }
        factory { GetSteerAsymmetricScaleCoeffUseCase(get()) }
        factory { SendSteerAsymmetricScaleCoeffUseCase(get()) }
        // The vehicle wheel dead band use case takes two dependencies, while the plain dead band
        // use case below takes one.
        factory { SendVehicleWheelDeadBandToASBUseCase(get(), get()) }
        factory { SendDeadBandToASBUseCase(get()) }
    }

    // Koin modules that register the implement, operation type, auto-implement,
    // scan type mapper and dictionary translation use cases.
    private val implementModule: Module = module {
        // Implement and operation type lookups, plus auto-implement saving, each take one inferred
        // dependency.
        factory { GetImplementTypesUseCase(get()) }

        factory { GetOperationTypesUseCase(get()) }

        factory { GetOperationTypeWithImplementUseCase(get()) }

        factory { GetOperationTypeByIdUseCase(get()) }

        factory { GetImplementTypeByIdUseCase(get()) }

        factory { ImplementTypesMigrateTo1081VersionUseCase(get()) }

        factory { SaveAutoImplementUseCase(get()) }
    }

    private val mapperModules = module {
        // single means one ScanTypesMapperImpl per Koin container, created on first request and
        // then reused. It is bound under ScanTypesMapper, so requests must use that interface
        // type.
        single<ScanTypesMapper> { ScanTypesMapperImpl() }
    }

    private val translationModule: Module = module {
        factory {
            // The dictionary translation loader is a factory with one inferred dependency.
            LoadDictTranslationUseCase(get())
        }
    }

    /**
     * Neither repository is declared here, so get() must find them in another module loaded alongside
     * this one, or resolution fails when a use case is first requested.
     */
    // Factories for the firmware update use cases.
    val updateFirmwareModule = module {
        // Every definition in this public module names its types explicitly. Some constructors
        // take the devices repository first and others take the firmware repository first, so each
        // line must match its own constructor.
        factory { SaveRemindMeLaterFirmwareUseCase(get<FirmwareUpdateRepository>()) }
        factory { UpdateFirmwareVersionUseCase(get<SelrivelDevicesRepository>(), get<FirmwareUpdateRepository>()) }
        factory { CheckEspVersionUseCase(get<SelrivelDevicesRepository>(), get<FirmwareUpdateRepository>()) }
        factory { CheckEspVersionWheelAngleCalibrationUseCase(get<SelrivelDevicesRepository>(), get<FirmwareUpdateRepository>()) }
        factory { GetEspFirmwareUpdateOfActivePowersteerUseCase(get<FirmwareUpdateRepository>()) }
        factory { ValidateEspVersionForManualOverrideUseCase(get<SelrivelDevicesRepository>(), get<FirmwareUpdateRepository>()) }
        factory { ValidateEspVersionForRadioModeNtripUseCase(get<SelrivelDevicesRepository>(), get<FirmwareUpdateRepository>()) }
        factory { SaveReminderAlgoUpdateUseCase(get<FirmwareUpdateRepository>()) }
        factory {
            // The repositories are fetched into locals first, firmware then devices, and then
            // passed in constructor order, devices then firmware. The locals decide only the
            // lookup order, not the argument order.
            val firmwareUpdateRepository = get<FirmwareUpdateRepository>()
            val selrivelDevicesRepository = get<SelrivelDevicesRepository>()
            CheckUpdateAbilityForAlgoV3UseCase(selrivelDevicesRepository, firmwareUpdateRepository)
        }
        factory {
            val firmwareUpdateRepository = get<FirmwareUpdateRepository>()
            val selrivelDevicesRepository = get<SelrivelDevicesRepository>()
            CheckEspFirmwareForPreciseCalibrationUseCase(selrivelDevicesRepository, firmwareUpdateRepository)
        }
        // Firmware repository first, devices repository second, which is the reverse of the update
        // and ESP version checks above.
        factory { CheckRealTimeShiftAvailabilityUseCase(get<FirmwareUpdateRepository>(), get<SelrivelDevicesRepository>()) }
        factory { CheckImplementCoefficientUseCase(get<FirmwareUpdateRepository>(), get<SelrivelDevicesRepository>()) }
    }

    // Koin module definitions for subscription, headland and task use cases.
    private val subscriptionModule = module {
        // Every subscription and premium check is keyed on SubscriptionRepository and resolves it
        // afresh per construction.
        factory { GetSubscriptionStateUseCase(get<SubscriptionRepository>()) }
        factory { SaveCloseSubscriptionView(get<SubscriptionRepository>()) }
        factory { GetPurchasedStateUseCase(get<SubscriptionRepository>()) }
        factory { CheckAsymmetricPremium(get<SubscriptionRepository>()) }
        factory { CheckSectionControlPremiumUseCase(get<SubscriptionRepository>()) }
        factory { CheckSteerReadyPremiumUseCase(get<SubscriptionRepository>()) }
    }

    private val headlandModule = module {
        // Every headland use case takes FieldHeadLandRepository, so loading headlandModule
        // requires that one type to be registered elsewhere.
        factory { LoadPolygonOptionsUseCase(get<FieldHeadLandRepository>()) }
        factory { LoadHeadLandUseCase(get<FieldHeadLandRepository>()) }
        factory { SaveHeadLandUseCase(get<FieldHeadLandRepository>()) }
        factory { LoadHeadlandsForFieldUseCase(get<FieldHeadLandRepository>()) }
        factory { DeleteHeadlandUseCase(get<FieldHeadLandRepository>()) }
        factory { HeadlandsShouldShowTutorialUseCase(get<FieldHeadLandRepository>()) }
        factory { LoadTrackHeadlandsUseCase(get<FieldHeadLandRepository>()) }
        factory { DeleteHeadlandByFieldUseCase(get<FieldHeadLandRepository>()) }
    }

    private val taskModule = module {
        // The task use cases share the EasyStartTaskFlowRepository key.
        factory { GetTaskForDoneUseCase(get<EasyStartTaskFlowRepository>()) }
        factory { SetTaskAsDoneUseCase(get<EasyStartTaskFlowRepository>()) }
        factory { GetDateForTaskMovementUseCase(get<EasyStartTaskFlowRepository>()) }
    }

    // Koin modules that register the U-turn, CAN, steering motor, value rate and app update use cases.
    private val uTurnModule = module {
        factory {
            // Three inferred lookups, resolved in argument order, each keyed on its own
            // constructor parameter's type.
            CheckUTurnAvailabilityUseCase(
                get(),
                get(),
                get()
            )
        }
        // The U-turn parameter upsert, read and delete use cases each take one inferred
        // dependency.
        factory { UpsertTrackUTurnParametersUseCase(get()) }
        factory { ReadTrackUTurnParametersUseCase(get()) }
        factory { DeleteTrackUTurnParametersUseCase(get()) }
        factory { DeleteUTurnParametersByTrackIdUseCase(get()) }
        factory {
            // The firmware repository is resolved before the devices repository.
            val firmwareUpdateRepository = get<FirmwareUpdateRepository>()
            // The inferred get() fills the first parameter, and the local fills the second with an
            // explicitly typed FirmwareUpdateRepository.
            CheckMultiHeadlandAvailableUseCase(
                get(),
                firmwareUpdateRepository
            )
        }
    }

    private val canModule = module {
        factory {
            // The ASB and pass CAN info updates are separate factories, each with one inferred
            // dependency.
            UpdateAsbCanInfoUseCase(
                get()
            )
        }
        factory {
            UpdatePassCanInfoUseCase(
                get()
            )
        }
    }

    private val steeringMotorModule = module {
        factory {
            // Motor aggressiveness availability needs three dependencies. The mode use case below
            // needs one.
            CheckAvailabilityOfMotorAggressivenessUseCase(
                get(),
                get(),
                get(),
            )
        }
        factory {
            GetSteeringMotorModeUseCase(
                get(),
            )
        }
    }

    private val valueRateModule = module {
        factory {
            // The map layer and ISO-XML file senders each take one inferred dependency.
            SendMapLayerFileUseCase(
                get(),
            )
        }
        factory {
            SendISOXmlFileUseCase(
                get(),
            )
        }
    }

    private val appUpdateModule = module {
        factory {
            // The APK readiness check and download use cases each take one inferred dependency.
            CheckApkLatestVersionReadyUseCase(
                get(),
            )
        }
        factory {
            DownloadApkUseCase(
                get(),
            )
        }
    }

    // Section use cases
    private val sectionModule = module {
        // Reading and saving sections use sectionsRepository, while the state update uses
        // sectionControlRepository. These are separate lookups keyed by each parameter's type.
        factory { GetSectionsByImplementIdUseCase(sectionsRepository = get()) }
        factory { SaveImplementSectionsUseCase(sectionsRepository = get()) }
        factory { UpdateSectionStateUseCase(sectionControlRepository = get()) }

    }

    // Steer-Ready status observation
    private val steerReadyModule = module {
        // All three steer-ready observers receive a connector through the named connector
        // parameter.
        factory { ObserveSteerReadyStatusesUseCase(connector = get()) }
        factory { ObserveTractorParametersUseCase(connector = get()) }
        factory { ObserveAdditionalTractorParametersUseCase(connector = get()) }
    }

    private val simulationModule = module {
        // Reset takes simulationRepositoryProvider, while setting and getting the speed take a
        // parameter named provider. Each named argument must follow its own constructor.
        factory { ResetSimulationPositionUseCase(simulationRepositoryProvider = get()) }
        factory { SetSimulationSpeedUseCase(provider = get()) }
        factory { GetSimulationSpeedUseCase(provider = get()) }
    }

    /**
     * includes() pulls every listed module into this one, so loading parentModule registers all
     * definitions above. The listed modules must already be initialised when this list is built,
     * which their earlier declarations ensure.
     */
    val parentModule = module {
        includes(
            ntripProviderModule,
            myEquipmentUseCaseModule,
            connectionFlowUseCaseModule,
            autoSteerConnectionFlowUseCaseModule,
            vehicleProfileModule,
            systemModule,
            wheelModule,
            asbAdjustmentModule,
            calibrationModule,
            implementModule,
            mapperModules,
            translationModule,
            updateFirmwareModule,
            subscriptionModule,
            taskModule,
            uTurnModule,
            headlandModule,
            canModule,
            steeringMotorModule,
            valueRateModule,
            appUpdateModule,
            sectionModule,
            steerReadyModule,
            simulationModule
        )
    }
}
