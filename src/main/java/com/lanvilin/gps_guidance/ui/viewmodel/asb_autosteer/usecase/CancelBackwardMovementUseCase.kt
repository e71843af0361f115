/*
 * Passes the cancel-backward flag to the navigation-state receiver and then returns Unit success,
 * so the result never carries a failure from this code.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataReceiver

class CancelBackwardMovementUseCase(
    private val navigationStateDataReceiver: NavigationStateDataReceiver
) : UseCase<Unit, Boolean>() {

    override suspend fun run(params: Boolean): Result<Unit> {

        navigationStateDataReceiver.receiveCancelBackwardsEvent(params)

        return Unit.success()
    }
}
