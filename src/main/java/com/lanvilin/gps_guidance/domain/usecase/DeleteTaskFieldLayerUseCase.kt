/*
 * Removes a task field layer by its Int id through the layer repository and turns any ordinary
 * exception into a failed Result.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase
import java.util.concurrent.CancellationException

class DeleteTaskFieldLayerUseCase(
    private val fieldMapLayerRepository: FieldMapLayerRepository
) : UseCase<Unit, Int>() {

    override suspend fun run(params: Int): Result<Unit> {
        return try {
            fieldMapLayerRepository.deleteTaskFieldLayer(params)
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
