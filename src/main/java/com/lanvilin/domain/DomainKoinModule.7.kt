package com.lanvilin.domain

import com.lanvilin.domain.usecase.bearing_calibration.GetBearingCalibrationStatusUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationCommandUseCase
import com.lanvilin.domain.usecase.bearing_calibration.SetBearingCalibrationParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.precise_calibration.GetSteerAsymmetricScaleCoeffUseCase
import com.lanvilin.domain.usecase.precise_calibration.SendDeadBandToASBUseCase
import com.lanvilin.domain.usecase.precise_calibration.SendSteerAsymmetricScaleCoeffUseCase
import com.lanvilin.domain.usecase.precise_calibration.SendVehicleWheelDeadBandToASBUseCase
import com.lanvilin.domain.usecase.precise_calibration.StartAutomotivePreciseCalibrationFlowUseCase
import com.lanvilin.domain.usecase.precise_calibration.StopPresiceCalibrationUseCase
import com.lanvilin.domain.usecase.tilt_calibration.CheckAvailableTiltUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationParametersFromAsbUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetCalibrationStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetImuTypeUseCase
import com.lanvilin.domain.usecase.tilt_calibration.GetTiltStateUseCase
import com.lanvilin.domain.usecase.tilt_calibration.ObserveConnectionWithASB
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationStepUseCase
import com.lanvilin.domain.usecase.tilt_calibration.SetCalibrationsParamsToVehicleProfileUseCase
import com.lanvilin.domain.usecase.tilt_calibration.TurnOnOffCalibrationTiltUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.CalculateAndSendWheelAngleUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleCalibrationParamUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.GetWheelAngleUseCase
import com.lanvilin.domain.usecase.wheel_angle_calibration.SendWheelAngleParamsUseCase
import org.koin.dsl.module

// Koin module that registers the calibration use cases (tilt, bearing, wheel angle
// and precise steering) as factories.
object DomainKoinModule {

    /**
     * Every entry is a factory, so each injection builds a new use case instance and no state is
     * shared between callers. A dependency missing from the loaded modules fails only when a use
     * case is first resolved, not when this module is built.
     */
    private val calibrationModule = module {
        factory { GetCalibrationStateUseCase(get()) }
        factory { GetTiltStateUseCase(get()) }
        factory { TurnOnOffCalibrationTiltUseCase(get()) }
        factory { SetCalibrationStepUseCase(get()) }
        factory { GetCalibrationParametersFromAsbUseCase(get()) }
        factory { SetCalibrationsParamsToVehicleProfileUseCase(get()) }
        factory { ObserveConnectionWithASB(get()) }
        factory { GetImuTypeUseCase(get()) }
        // Each get() is resolved from the inferred type of the constructor parameter in its
        // position, so all three types must be bound in some loaded module.
        factory { CheckAvailableTiltUseCase(get(), get(), get()) }

        factory { SetBearingCalibrationCommandUseCase(get()) }
        factory { GetBearingCalibrationStatusUseCase(get()) }
        factory { SetBearingCalibrationParamsToVehicleProfileUseCase(get()) }

        factory { CalculateAndSendWheelAngleUseCase(get()) }
        factory { GetWheelAngleUseCase(get()) }
        factory { GetWheelAngleCalibrationParamUseCase(get()) }
        factory { SendWheelAngleParamsUseCase(get()) }

        factory { StartAutomotivePreciseCalibrationFlowUseCase(get()) }
        factory { StopPresiceCalibrationUseCase(get()) }
        factory { GetSteerAsymmetricScaleCoeffUseCase(get()) }
        factory { SendSteerAsymmetricScaleCoeffUseCase(get()) }
        // Takes two injected dependencies, unlike the other send use cases, so both types must be
        // bound before this one can be created.
        factory { SendVehicleWheelDeadBandToASBUseCase(get(), get()) }
        factory { SendDeadBandToASBUseCase(get()) }
    }

}
