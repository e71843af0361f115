package com.lanvilin.domain

import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.repository.ntrip.NtripProvidersDataRepository
import com.lanvilin.domain.usecase.asb.GetActiveDeviceReceiverUseCase
import com.lanvilin.domain.usecase.asb.GetFirmwareVersionUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceNtripStateUseCase
import com.lanvilin.domain.usecase.asb.ObserveConnectedDeviceSteeringControllerUseCase
import com.lanvilin.domain.usecase.asb.RemoveDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.DisconnectDeviceUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceEntitiesListUseCase
import com.lanvilin.domain.usecase.asb.connection.GetDeviceVehicleProfileElementsUseCase
import com.lanvilin.domain.usecase.asb.connection.ObserveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.asb.connection.SetActiveDeviceConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.CheckBaseStationConnectionUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetAntennaNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetMountPointListUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripSourceTypeFromReceiverUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetProviderSourcesUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SetSourceNtripModeToReceiverUseCase
import org.koin.dsl.module

/**
 * Koin modules that provide the domain use cases for equipment and NTRIP
 * providers.
 */
object DomainKoinModule {

    /**
     * Every definition here uses factory, so each injection builds a new use case and no instance
     * is shared between callers.
     */
    private val myEquipmentUseCaseModule = module {
        factory {
            // The explicit type argument pins resolution to the SelrivelDevicesRepository binding.
            // Without it, Koin resolves by the constructor parameter type, which must then match a
            // registered definition exactly.
            GetDeviceEntitiesListUseCase(repository = get<SelrivelDevicesRepository>())
        }
        factory {
            GetActiveDeviceReceiverUseCase(repository = get<SelrivelDevicesRepository>())
        }
        factory {
            // Both dependencies are resolved by type when the use case is created. If either has
            // no definition in a loaded module, Koin throws at that point rather than at startup.
            ObserveDeviceConnectionUseCase(
                asbReceiverConnector = get(),
                checkConnectionRepository = get(),
            )
        }

        factory {
            ObserveConnectedDeviceSteeringControllerUseCase(asbReceiverConnector = get())
        }
        factory {
            RemoveDeviceUseCase(get<SelrivelDevicesRepository>())
        }

        factory {
            ObserveConnectedDeviceNtripStateUseCase(get<AsbReceiverConnector>())
        }

        factory {
            GetAntennaNtripProviderUseCase(get<NtripProvidersDataRepository>())
        }

        factory {
            SetActiveDeviceConnectionUseCase(repository = get<SelrivelDevicesRepository>())
        }

        factory {
            DisconnectDeviceUseCase(
                devicesRepository = get<SelrivelDevicesRepository>(),
                asbReceiverConnector = get(),
            )
        }

        factory {
            // All four repositories are looked up again on every injection, because factory never
            // caches the result.
            GetDeviceVehicleProfileElementsUseCase(
                firmwareUpdateRepository = get(),
                asbConfigRepository = get(),
                wheelCalibrationRepositoryProvider = get(),
                repository = get<SelrivelDevicesRepository>(),
            )
        }

        factory {
            GetFirmwareVersionUseCase(
                repository = get(),
                firmwareUpdateRepository = get(),
            )
        }
    }

    private val ntripProviderModule = module {
        factory {
            GetMountPointListUseCase(mountPointProvider = get())
        }
        factory {
            // This use case needs no dependencies but is still a factory, so each request returns
            // a fresh object.
            GetProviderSourcesUseCase()
        }

        factory{
            CheckBaseStationConnectionUseCase(get())
        }

        factory {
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

}
