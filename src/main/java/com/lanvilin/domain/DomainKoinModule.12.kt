package com.lanvilin.domain

import com.lanvilin.domain.repository.SectionControlRepository
import com.lanvilin.domain.repository.SectionRepository
import com.lanvilin.domain.repository.connect.AsbReceiverConnector
import com.lanvilin.domain.repository.sim.SimulationRepositoryProvider
import com.lanvilin.domain.usecase.asb.UpdateSectionStateUseCase
import com.lanvilin.domain.usecase.section.GetSectionsByImplementIdUseCase
import com.lanvilin.domain.usecase.section.SaveImplementSectionsUseCase
import com.lanvilin.domain.usecase.sim.GetSimulationSpeedUseCase
import com.lanvilin.domain.usecase.sim.ResetSimulationPositionUseCase
import com.lanvilin.domain.usecase.sim.SetSimulationSpeedUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveAdditionalTractorParametersUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveSteerReadyStatusesUseCase
import com.lanvilin.domain.usecase.vehicle.steer_ready.ObserveTractorParametersUseCase
import org.koin.dsl.module

object DomainKoinModule {

    // Section use cases
    private val sectionModule = module {
        // factory builds a new use case on every injection. get() resolves the repository at that
        // moment, so it must be declared in some loaded module or resolution throws.
        factory { GetSectionsByImplementIdUseCase(sectionRepository = get()) }
        factory { SaveImplementSectionsUseCase(sectionRepository = get()) }
        factory { UpdateSectionStateUseCase(sectionControlRepository = get()) }

    }

    // Steer-Ready status observation
    private val steerReadyModule = module {
        // All three observers ask get() for the same AsbReceiverConnector type, so they share
        // whatever instance its own definition yields.
        factory { ObserveSteerReadyStatusesUseCase(asbReceiverConnector = get()) }
        factory { ObserveTractorParametersUseCase(asbReceiverConnector = get()) }
        factory { ObserveAdditionalTractorParametersUseCase(asbReceiverConnector = get()) }
    }

    private val simulationModule = module {
        factory { ResetSimulationPositionUseCase(simulationRepositoryProvider = get()) }
        factory { SetSimulationSpeedUseCase(simulationRepositoryProvider = get()) }
        factory { GetSimulationSpeedUseCase(simulationRepositoryProvider = get()) }
    }

    /**
     * Callers load only this module. The private section, steer-ready and simulation modules are
     * reachable only through this includes list, so dropping one here leaves its use cases
     * unresolvable.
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
