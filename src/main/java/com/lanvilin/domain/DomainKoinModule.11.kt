package com.lanvilin.domain

import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
import com.lanvilin.domain.usecase.apk.CheckApkLatestVersionReadyUseCase
import com.lanvilin.domain.usecase.apk.DownloadApkUseCase
import com.lanvilin.domain.usecase.can.UpdateAsbCanInfoUseCase
import com.lanvilin.domain.usecase.can.UpdatePassCanInfoUseCase
import com.lanvilin.domain.usecase.multi_headland.CheckMultiHeadlandAvailableUseCase
import com.lanvilin.domain.usecase.steer_motor.CheckAvailabilityOfMotorAggressivenessUseCase
import com.lanvilin.domain.usecase.steer_motor.GetSteeringMotorModeUseCase
import com.lanvilin.domain.usecase.track.DeleteTrackUTurnParametersUseCase
import com.lanvilin.domain.usecase.track.DeleteUTurnParametersByTrackIdUseCase
import com.lanvilin.domain.usecase.track.ReadTrackUTurnParametersUseCase
import com.lanvilin.domain.usecase.track.UpsertTrackUTurnParametersUseCase
import com.lanvilin.domain.usecase.u_turn.CheckUTurnAvailabilityUseCase
import com.lanvilin.domain.usecase.value_rate.SendISOXmlFileUseCase
import com.lanvilin.domain.usecase.value_rate.SendMapLayerFileUseCase
import org.koin.dsl.module

// Koin modules that register the U-turn, CAN, steering motor, value rate and app update use cases.
object DomainKoinModule {

    /**
     * Every use case here is a factory, so each injection builds a new instance and nothing is
     * shared between callers.
     */
    private val uTurnModule = module {
        factory {
            // Each get() takes its type from the matching constructor parameter, so the
            // constructor signature decides what Koin looks up.
            CheckUTurnAvailabilityUseCase(
                get(),
                get(),
                get()
            )
        }
        factory { UpsertTrackUTurnParametersUseCase(get()) }
        factory { ReadTrackUTurnParametersUseCase(get()) }
        factory { DeleteTrackUTurnParametersUseCase(get()) }
        factory { DeleteUTurnParametersByTrackIdUseCase(get()) }
        factory {
            // The firmware repository is resolved before the devices repository.
            val firmwareUpdateRepository = get<FirmwareUpdateRepository>()
            // Keeping the lookup in a local fixes its order; passing get() inline as the second
            // argument would resolve it after the first one.
            CheckMultiHeadlandAvailableUseCase(
                get(),
                firmwareUpdateRepository
            )
        }
    }

    private val canModule = module {
        factory {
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
            // A missing definition for any of these three dependencies fails when this factory is
            // requested, not when the module is built.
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
}
