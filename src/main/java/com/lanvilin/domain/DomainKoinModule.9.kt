package com.lanvilin.domain

import com.lanvilin.domain.repository.SelrivelDevicesRepository
import com.lanvilin.domain.repository.firmware.FirmwareUpdateRepository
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
import org.koin.dsl.module

/**
 * Neither repository is declared here, so get() must find them in another module loaded alongside
 * this one, or resolution fails when a use case is first requested.
 */
object DomainKoinModule {

    // Factories for the firmware update use cases.
    val updateFirmwareModule = module {
        // factory builds a new use case on every injection, so none of these hold state between
        // callers; the repositories are shared or not according to how they are declared where
        // they come from.
        factory { SaveRemindMeLaterFirmwareUseCase(get<FirmwareUpdateRepository>()) }
        factory { UpdateFirmwareVersionUseCase(get<SelrivelDevicesRepository>(), get<FirmwareUpdateRepository>()) }
        factory { CheckEspVersionUseCase(get<SelrivelDevicesRepository>(), get<FirmwareUpdateRepository>()) }
        factory { CheckEspVersionWheelAngleCalibrationUseCase(get<SelrivelDevicesRepository>(), get<FirmwareUpdateRepository>()) }
        factory { GetEspFirmwareUpdateOfActivePowersteerUseCase(get<FirmwareUpdateRepository>()) }
        factory { ValidateEspVersionForManualOverrideUseCase(get<SelrivelDevicesRepository>(), get<FirmwareUpdateRepository>()) }
        factory { ValidateEspVersionForRadioModeNtripUseCase(get<SelrivelDevicesRepository>(), get<FirmwareUpdateRepository>()) }
        factory { SaveReminderAlgoUpdateUseCase(get<FirmwareUpdateRepository>()) }
        factory {
            val firmwareUpdateRepository = get<FirmwareUpdateRepository>()
            val selrivelDevicesRepository = get<SelrivelDevicesRepository>()
            CheckUpdateAbilityForAlgoV3UseCase(selrivelDevicesRepository, firmwareUpdateRepository)
        }
        factory {
            val firmwareUpdateRepository = get<FirmwareUpdateRepository>()
            val selrivelDevicesRepository = get<SelrivelDevicesRepository>()
            CheckEspFirmwareForPreciseCalibrationUseCase(selrivelDevicesRepository, firmwareUpdateRepository)
        }
        // These two constructors take FirmwareUpdateRepository first, unlike the others, so keep
        // get<T>() typed and in this order if either signature changes.
        factory { CheckRealTimeShiftAvailabilityUseCase(get<FirmwareUpdateRepository>(), get<SelrivelDevicesRepository>()) }
        factory { CheckImplementCoefficientUseCase(get<FirmwareUpdateRepository>(), get<SelrivelDevicesRepository>()) }
    }

}
