package com.lanvilin.domain

import com.lanvilin.domain.usecase.controller.CheckRecentConnectionUseCase
import com.lanvilin.domain.usecase.sync.MigrateInstallationUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltCompensationEntityFromDBUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetTiltCalibrationToAsbUseCase
import com.lanvilin.domain.usecase.tram_line.CheckTramLineAvailabilityUseCase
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
import com.lanvilin.domain.usecase.vehicle.steer_ready.SyncRefbookVehicleUseCase

import org.koin.dsl.module

/**
 * The data object holds one instance with a readable toString. The module block below runs once,
 * when this object is first initialised. The factory lambdas inside it run only when a use case is
 * resolved.
 */
data object DomainKoinModule {

    // Factories for the vehicle, installation, tilt, tram-line and steer-ready use cases.
    private val vehicleProfileModule = module {

        // A factory builds a new instance on every injection, so no use case here shares state
        // between callers. A use case that has to keep state across callers would need single
        // instead.
        factory {
            GetManufacturingYearsUseCase()
        }

        // Each get() picks its binding by the constructor parameter's type, not by its name. Use
        // cases that all call their argument repository can therefore receive different
        // repositories.
        factory {
            GetAsbInstallationUseCase(
                repository = get(),
            )
        }

        factory {
            GetVehicleDetailsEntityUseCase(
                repository = get(),
            )
        }

        factory {
            UpsertVehicleDataUseCase(
                repository = get(),
            )
        }

        factory {
            UpsertAsbInstallationUseCase(
                repository = get(),
            )
        }

        // Each of these eight get() calls is resolved by the parameter's type when the factory
        // runs. Every repository type therefore needs a definition in a loaded module. A missing
        // one fails only when this use case is first requested, not at startup.
        factory {
            ActivateAndSendAsbInstallationUseCase(
                asbInstallationRepository = get(),
                asbConfigRepository = get(),
                selrivelDevicesRepository = get(),
                wheelCalibrationRepository = get(),
                firmwareUpdateRepository = get(),
                refbookRepository = get(),
                steerReadyConfigRepository = get(),
                preciseSteeringRepositoryProvider = get(),
            )
        }

        // lengthConverter is resolved here and again for CleanProfileOnDeviceUseCase. Both receive
        // whatever the graph binds for that type, which is a separate object each time if that
        // binding is itself a factory.
        factory {
            CreateNewAsbInstallationUseCase(
                selrivelDevicesRepository = get(),
                lengthConverter = get(),
            )
        }

        factory {
            GetAllVehiclesEntitiesUseCase(
                repository = get(),
            )
        }

        factory {
            GetVehiclesEntitiesWithRelatedInstallationsUseCase(
                repository = get(),
                selrivelDevicesRepository = get(),
            )
        }

        factory {
            DeleteVehicleDataUseCase(
                repository = get(),
                sectionRepository = get(),
            )
        }

        factory {
            DeleteAsbInstallationUseCase(
                repository = get(),
            )
        }

        factory {
            UpsertVehicleDetailsUseCase(
                repository = get(),
            )
        }

        factory {
            GetPowersteerProfileListUseCase(
                repository = get(),
                selrivelDevicesRepository = get(),
            )
        }

        // The validators take no dependencies, so resolving them never touches the graph and
        // cannot fail on a missing definition.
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
            GetTiltCompensationEntityFromDBUseCase(
                asbInstallationRepository = get(),
            )
        }

        factory {
            SetTiltCalibrationToAsbUseCase(
                tiltRepository = get(),
            )
        }

        factory {
            CheckRecentConnectionUseCase(
                selrivelDevicesRepository = get(),
                receiverConnector = get(),
            )
        }

        factory {
            CheckRoofInstallationAvailabilityUseCase(
                devicesRepository = get(),
                firmwareUpdateRepository = get(),
                tiltRepository = get(),
            )
        }

        factory {
            MigrateInstallationUseCase(
                repository = get(),
            )
        }

        factory {
            GetVehicleEntityWithProperInfoUseCase(
                implementTypeRepository = get(),
                asbInstallationRepository = get(),
                selrivelDevicesRepository = get(),
            )
        }

        factory {
            GetVehicleWithActiveInstallationByVehicleIdUseCase(
                repository = get(),
                devicesRepository = get(),
            )
        }

        factory {
            MigrateMinimalTurnRadiusUseCase(
                repository = get(),
            )
        }

        factory {
            CheckTramLineAvailabilityUseCase(
                remoteConfig = get(),
            )
        }

        factory {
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
            GetRefBookSteerReadyBrandsUseCase(
                repository = get()
            )
        }

        factory {
            GetRefbookSteerReadyModelByBrandUseCase(
                repository = get()
            )
        }

        factory {
            GetRefbookVehicleByIdUseCase(
                repository = get()
            )
        }

        factory {
            SyncRefbookVehicleUseCase(
                repository = get()
            )
        }

    }

}
