package com.lanvilin.domain

import com.lanvilin.domain.usecase.asb.ObserveImuUseCase
import com.lanvilin.domain.usecase.asb.ObservePositionEventUseCase
import com.lanvilin.domain.usecase.asb.ObservePowerWheelStateUseCase
import com.lanvilin.domain.usecase.asb.ObserveRadioModeStatusUseCase
import com.lanvilin.domain.usecase.asb.ObserveRadioRssiSignalUseCase
import com.lanvilin.domain.usecase.asb.connection.CloseActiveConnectionUseCase
import com.lanvilin.domain.usecase.bearing_calibration.ObserveHeadingStateUseCase
import com.lanvilin.domain.usecase.controller.ConnectSelriVelReceiverUseCase
import com.lanvilin.domain.usecase.controller.ScanControllersUseCase
import com.lanvilin.domain.usecase.equipment.GetEquipmentTypesUseCase
import com.lanvilin.domain.usecase.equipment.SetInternalGpsSourceUseCase
import com.lanvilin.domain.usecase.internet_source.CheckInternetConnectionUseCase
import com.lanvilin.domain.usecase.internet_source.GetInternetSourcesUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkNameUseCase
import com.lanvilin.domain.usecase.internet_source.GetNetworkTypeUseCase
import com.lanvilin.domain.usecase.ntrip_provider.DeleteNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.GetNtripProvidersUseCase
import com.lanvilin.domain.usecase.ntrip_provider.ObserveNtripProviderPresetsUsecase
import com.lanvilin.domain.usecase.ntrip_provider.ObserveNtripProvidersUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SaveNtripProviderUseCase
import com.lanvilin.domain.usecase.ntrip_provider.SendNtripProviderToReceiverUseCase
import com.lanvilin.domain.usecase.sync.AuthorizeUseCase
import com.lanvilin.domain.usecase.sync.SyncServerUseCase
import org.koin.dsl.module

// Koin factory definitions for the connection flow use cases, collected
// into a single module.
object DomainKoinModule {

    /**
     * Every entry is a factory, so each injection builds a new use case instance and no state held
     * inside one is shared between callers.
     */
    private val connectionFlowUseCaseModule = module {
        // Takes no arguments, so resolving it never depends on other modules.
        factory { GetEquipmentTypesUseCase() }
        // Each get() resolves its constructor argument by parameter type from definitions that
        // must come from other loaded modules. If no definition is loaded, Koin fails when this
        // use case is first requested, not when the module loads.
        factory { SetInternalGpsSourceUseCase(get()) }

        factory { GetInternetSourcesUseCase() }
        factory { CheckInternetConnectionUseCase(get()) }
        factory { GetNetworkNameUseCase(get()) }

        factory { ScanControllersUseCase(get(), get()) }
        // Both get() calls infer their type from the matching parameter, so two parameters of the
        // same type would receive the same definition.
        factory {
            ConnectSelriVelReceiverUseCase(
                get(),
                get(),
            )
        }

        factory { ObservePowerWheelStateUseCase(get()) }

        factory { ObserveNtripProvidersUseCase(get(), get()) }
        factory { GetNtripProvidersUseCase(get()) }
        factory { SendNtripProviderToReceiverUseCase(get(), get()) }

        factory { ObserveNtripProviderPresetsUsecase(get()) }
        factory { SaveNtripProviderUseCase(get()) }
        factory { DeleteNtripProviderUseCase(get()) }

        factory { CloseActiveConnectionUseCase(get(), get()) }
        factory { SyncServerUseCase(get()) }
        factory { ObserveHeadingStateUseCase(get()) }

        factory { ObserveRadioModeStatusUseCase(get()) }
        factory { GetNetworkTypeUseCase(get()) }
        factory { ObserveRadioRssiSignalUseCase(get()) }
        factory { ObservePositionEventUseCase(get()) }

        factory { AuthorizeUseCase(get()) }

        factory { ObserveImuUseCase(get()) }
    }

}
