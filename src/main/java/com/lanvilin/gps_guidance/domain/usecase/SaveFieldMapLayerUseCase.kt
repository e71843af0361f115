/*
 * Inserts field layer data through the map-layer repository and wraps the returned String in
 * success. There is no failure branch, so errors can only surface as exceptions.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.domain.usecase.base.UseCase

class SaveFieldMapLayerUseCase(private val fieldMapLayerRepository: FieldMapLayerRepository) :
    UseCase<String, FieldLayerData>() {
    override suspend fun run(params: FieldLayerData): Result<String> =
        success(fieldMapLayerRepository.insertFieldLayerData(params))
}
