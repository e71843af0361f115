/*
 * Stores a new field by spreading each property of a FieldDomainEntity into the repository's named
 * parameters, and returns the Long the repository gives back.
 */
package com.lanvilin.gps_guidance.domain.usecase

import com.lanvilin.domain.common.extention.success
import com.lanvilin.domain.usecase.base.UseCase
import com.lanvilin.gps_guidance.domain.entity.FieldDomainEntity
import com.lanvilin.gps_guidance.domain.repository.BoundaryFieldRepository

/**
 * The type arguments put the result first and the input second: a FieldDomainEntity goes in and a
 * Long comes back, as run's signature shows.
 */
class SaveFieldEntityUseCase(private val boundaryFieldRepository: BoundaryFieldRepository) :
    UseCase<Long, FieldDomainEntity>() {
    /**
     * Always wraps the Long from saveFieldEntity in success; nothing here turns a thrown exception
     * into a failure.
     */
    override suspend fun run(params: FieldDomainEntity): Result<Long> = success(
        boundaryFieldRepository.saveFieldEntity(
            fieldName = params.fieldName,
            description = params.description,
            geometrySource = params.geometrySource,
            polygonBuilder = params.polygonBuilder,
            groupId = params.groupId,
            cropId = params.cropId,
            area = params.area
        )
    )
}
