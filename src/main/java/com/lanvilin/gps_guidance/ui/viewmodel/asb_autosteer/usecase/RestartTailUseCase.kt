/*
 * Use case that, when run, asks AsbSteeringStateRepository to put a restart-tail request; the Unit
 * params are ignored.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase

import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.repository.AsbSteeringStateRepository

class RestartTailUseCase(
    private val repository: AsbSteeringStateRepository,
) : UseCase<Unit, Unit>() {
    override suspend fun run(params: Unit) = repository.putRestartTail()
}
