package com.lanvilin.domain

import com.lanvilin.domain.repository.ASBAdjustmentRepository
import com.lanvilin.domain.repository.AsbConfigRepository
import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.track.ImplementVehicleCoefficientRepository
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

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The definitions here take effect only once this module is loaded into Koin at startup.
 */
object DomainKoinModule {
    /**
     * ASB adjustment use cases, each registered as a factory.
     */
    val asbAdjustmentModule: Module = module {
        // factory builds a new use case on every injection, so callers never share a use case
        // instance; the repositories passed in keep whatever scope their own definitions give
        // them.
        factory { GetAsbAdjustmentPresetsUseCase(get<ASBAdjustmentRepository>()) }
        // get<T>() resolves when the factory runs, so if no definition for a repository is loaded,
        // the error shows up the first time this use case is requested, not when the module is
        // built.
        factory {
            LoadAsbAdjustmentFromDeviceUseCase(
                get<ASBAdjustmentRepository>(),
                get<SelrivelDevicesRepository>()
            )
        }
        factory { SaveAsbAdjustmentToDeviceUseCase(get<ASBAdjustmentRepository>()) }
        factory { UpsertAsbAdjustmentUseCase(get<ASBAdjustmentRepository>()) }
        factory { DeleteAdjustmentPresetUseCase(get<ASBAdjustmentRepository>()) }
        // Arguments are positional and must follow the constructor's parameter order; the two
        // repository types differ, so a swap fails to compile.
        factory {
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
        factory { GetLowSpeedUseCase(get<AsbConfigRepository>()) }
        factory { UpdateLowSpeedUseCase(get<AsbConfigRepository>()) }
        factory { GetAlgorithmTypeUseCase(get<ASBAdjustmentRepository>()) }
        factory { SetAlgorithmTypeUseCase(get<ASBAdjustmentRepository>()) }
        factory { GetAheadTimeUseCase(get<ASBAdjustmentRepository>()) }
        factory { SetAheadTimeUseCase(get<ASBAdjustmentRepository>()) }
        factory { GetAdvancedEntityUseCase(get<ASBAdjustmentRepository>()) }
        factory { SetImplementCoefficientUseCase(get<ImplementVehicleCoefficientRepository>()) }
        factory { GetImplementCoefficientUseCase(get<ImplementVehicleCoefficientRepository>()) }
    }
}
