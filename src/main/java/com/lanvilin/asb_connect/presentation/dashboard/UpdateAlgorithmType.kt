/*
 * Sets the algorithm to PURE_PURSUIT_3 only for PowerSteerDualKit models and reports success or
 * failure through single actions.
 */
package com.lanvilin.asb_connect.presentation.dashboard

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.dashboard.model.DeviceDashboardModel
import com.lanvilin.domain.entity.steer_ajustment.AlgorithmType

internal suspend fun DevicesDashboardViewModel.updateAlgorithmType(deviceModel: DeviceDashboardModel) {
    // Other model types return without calling the use case.
    if (deviceModel !is DeviceDashboardModel.PowerSteerDualKit) return
    setAlgorithmTypeUseCase(AlgorithmType.PURE_PURSUIT_3)
        .onSuccess {
            sendSingleAction {
                DevicesDashboardSingleAction.ShowSuccessfullySetUpAlgo
            }
            // Passes forced = true so additional params are reloaded after the algorithm change.
            loadAdditionalParamsIfNeed(
                deviceModel.deviceEntity,
                forced = true
            )
        }
        .onFailure {
            // Failure only shows an error message, and params are not reloaded.
            sendSingleAction {
                DevicesDashboardSingleAction.ShowErrorMessage(
                    R.string.asb_dashboard_couldnt_set_algorithm_to_device
                )
            }
        }
}
